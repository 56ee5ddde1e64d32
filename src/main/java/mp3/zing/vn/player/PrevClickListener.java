package mp3.zing.vn.player;

import android.view.View;

/** The previous button: the player moves back a song. */
final class PrevClickListener implements View.OnClickListener {
	final PlayerActivity activity;

	PrevClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSkipPrevious();
	}
}
