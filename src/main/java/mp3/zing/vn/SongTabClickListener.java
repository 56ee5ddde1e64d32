package mp3.zing.vn;

import android.view.View;

/**
 * The artist's songs tab: highlighted, and the songs load.
 */
final class SongTabClickListener implements View.OnClickListener {
	final ShowArtistIntro activity;

	SongTabClickListener(ShowArtistIntro activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tabIndex = 1;
		activity.songTabButton.setBackgroundResource(R.drawable.zingmp3_bt_artist_album_o);
		activity.albumTabButton.setBackgroundResource(0);
		activity.loadSongsTab();
	}
}
