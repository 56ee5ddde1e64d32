package mp3.zing.vn;

import android.view.View;

/**
 * Back from the artist's full biography to the artist's page.
 */
final class BackClickListener implements View.OnClickListener {
	final ShowArtistIntro activity;

	BackClickListener(ShowArtistIntro activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showFrame2(0);
	}
}
