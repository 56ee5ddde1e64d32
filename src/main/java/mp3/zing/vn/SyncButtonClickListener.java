package mp3.zing.vn;

import android.view.View;

/**
 * The sync button of ShowAllLocalSongs, and the row around it: offers the listed songs for a playlist.
 */
final class SyncButtonClickListener implements View.OnClickListener {
	final ShowAllLocalSongs owner;

	SyncButtonClickListener(ShowAllLocalSongs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ShowAllLocalSongs.requestSync(owner);
	}
}
