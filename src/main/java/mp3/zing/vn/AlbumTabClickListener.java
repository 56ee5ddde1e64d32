/*
 * Switches ShowArtistIntro between its albums and songs tabs, recording the choice in tabIndex
 * before the chosen list loads.
 */
package mp3.zing.vn;

import android.view.View;
import android.widget.ImageButton;

/**
 * The artist's albums and songs tabs: the tapped one is highlighted, and its list loads.
 */
final class AlbumTabClickListener implements View.OnClickListener {
	final ShowArtistIntro activity;

	AlbumTabClickListener(ShowArtistIntro activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the songs button counts as the albums tab (tabIndex 0).
		boolean songs = v == activity.songTabButton;
		activity.tabIndex = songs ? 1 : 0;
		ImageButton tapped = songs ? activity.songTabButton : activity.albumTabButton;
		ImageButton other = songs ? activity.albumTabButton : activity.songTabButton;
		tapped.setBackgroundResource(R.drawable.zingmp3_bt_artist_album_o);
		// Background 0 removes the highlight from the other tab.
		other.setBackgroundResource(0);
		if (songs)
			activity.loadSongsTab();
		else
			activity.loadAlbumsTab();
	}
}
