package mp3.zing.vn;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * The genre's songs tab: highlighted, and its first page loads.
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
		songsButton.setBackgroundResource(R.drawable.zingmp3_tab_title1_o);
		songsButton.setTextColor(Color.WHITE);
		albumsButton.setBackgroundResource(R.drawable.zingmp3_tab_title3_o);
		albumsButton.setTextColor(Color.LTGRAY);
		activity.loadSongs();
	}
}
