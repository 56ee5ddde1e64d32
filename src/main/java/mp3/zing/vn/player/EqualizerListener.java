/*
 * Quick-action handler that closes the popup and starts EqualizerActivity, which loads its saved
 * band levels from the player's preferences when it is created.
 */
package mp3.zing.vn.player;

import android.content.Intent;
import android.view.View;

import mp3.zing.vn.equalizer.EqualizerActivity;
import zing.vn.android.quickaction.QuickAction;

/** Equalizer: opens the old player's equalizer screen. */
final class EqualizerListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final QuickAction qa;

	EqualizerListener(RemotePlayerActivity activity, QuickAction qa) {
		this.activity = activity;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		activity.startActivity(new Intent(activity, EqualizerActivity.class));
	}
}
