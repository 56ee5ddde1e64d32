package mp3.zing.vn.player;

import android.view.View;

/** The next button: the player moves on a song. */
final class NextClickListener implements View.OnClickListener {
	final PlayerActivity activity;

	NextClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSkipNext();
	}
}
