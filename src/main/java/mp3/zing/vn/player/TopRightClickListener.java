package mp3.zing.vn.player;

import android.view.View;

/** The top right corner switches between the cover and the play list. */
final class TopRightClickListener implements View.OnClickListener {
	final PlayerActivity activity;

	TopRightClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleLyricPanel();
	}
}
