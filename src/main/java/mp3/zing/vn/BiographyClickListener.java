/*
 * Switches ShowArtistIntro's second frame to its full-biography view (1); BackClickListener
 * returns it to 0.
 */
package mp3.zing.vn;

import android.view.View;

/**
 * Shows the artist's full biography.
 */
final class BiographyClickListener implements View.OnClickListener {
	final ShowArtistIntro activity;

	BiographyClickListener(ShowArtistIntro activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showFrame2(1);
	}
}
