package mp3.zing.vn.player;

import android.view.View;

/** The play button pauses a playing song and plays a paused one. */
final class PlayClickListener implements View.OnClickListener {
	final PlayerActivity activity;

	PlayClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.playerService.playPause();
		} catch (Exception e) {
		}
	}
}
