package mp3.zing.vn.player;

import android.view.View;

/** The more button shows the song's actions next to it. */
final class MoreClickListener implements View.OnClickListener {
	final PlayerActivity activity;

	MoreClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.createQuickAction(v).show();
	}
}
