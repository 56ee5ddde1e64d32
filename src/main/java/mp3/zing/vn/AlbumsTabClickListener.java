package mp3.zing.vn;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * The genre's albums tab: highlighted, and its first page loads.
 */
final class AlbumsTabClickListener implements View.OnClickListener {
	final ShowGenreContent activity;
	final Button songsButton;
	final Button albumsButton;

	AlbumsTabClickListener(ShowGenreContent activity, Button songsButton, Button albumsButton) {
		this.activity = activity;
		this.songsButton = songsButton;
		this.albumsButton = albumsButton;
	}

	@Override
	public void onClick(View v) {
		albumsButton.setBackgroundResource(R.drawable.zingmp3_tab_title1_o);
		albumsButton.setTextColor(Color.WHITE);
		songsButton.setBackgroundResource(R.drawable.zingmp3_tab_title3_o);
		songsButton.setTextColor(Color.LTGRAY);
		activity.loadAlbumsTab();
	}
}
