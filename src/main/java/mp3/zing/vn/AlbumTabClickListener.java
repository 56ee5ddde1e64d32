package mp3.zing.vn;

import android.view.View;

/**
 * The artist's albums tab: highlighted, and the albums load.
 */
final class AlbumTabClickListener implements View.OnClickListener {
	final ShowArtistIntro activity;

	AlbumTabClickListener(ShowArtistIntro activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tabIndex = 0;
		activity.albumTabButton.setBackgroundResource(R.drawable.zingmp3_bt_artist_album_o);
		activity.songTabButton.setBackgroundResource(0);
		activity.loadAlbumsTab();
	}
}
