package mp3.zing.vn.player;

import android.view.View;
import android.widget.Button;

import mp3.zing.vn.R;
import zing.vn.android.quickaction.QuickAction;

/** The share action of the player's quick actions: shares a link to the playing song. */
final class ExtraAction extends Button implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final QuickAction qa;

	ExtraAction(RemotePlayerActivity activity, QuickAction qa) {
		super(activity);
		this.activity = activity;
		this.qa = qa;
		setText(R.string.share);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		try {
			RemotePlayerActivity.shareSong(activity, activity.remote.getCurrentSong());
		} catch (Exception e) {
		}
	}
}
