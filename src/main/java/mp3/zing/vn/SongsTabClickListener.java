/*
 * Serves both tab buttons with one listener; the clicked view decides which tab is chosen, styled
 * and loaded.
 */
package mp3.zing.vn;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * The genre's songs and albums tabs: the tapped one is highlighted, and its first page loads.
 */
final class SongsTabClickListener implements View.OnClickListener {
	final ShowGenreContent activity;
	final Button songsButton;
	final Button albumsButton;

	SongsTabClickListener(ShowGenreContent activity, Button songsButton, Button albumsButton) {
		this.activity = activity;
		this.songsButton = songsButton;
		this.albumsButton = albumsButton;
	}

	@Override
	public void onClick(View v) {
		// Any view other than albumsButton counts as the songs tab.
		boolean albums = v == albumsButton;
		Button tapped = albums ? albumsButton : songsButton;
		Button other = albums ? songsButton : albumsButton;
		// The chosen tab gets the title1 background with white text and the other the title3
		// background with light gray; styling runs before the load starts.
		tapped.setBackgroundResource(R.drawable.zingmp3_tab_title1_o);
		tapped.setTextColor(Color.WHITE);
		other.setBackgroundResource(R.drawable.zingmp3_tab_title3_o);
		other.setTextColor(Color.LTGRAY);
		// Albums load through loadAlbumsTab, songs through loadSongs.
		if (albums)
			activity.loadAlbumsTab();
		else
			activity.loadSongs();
	}
}
