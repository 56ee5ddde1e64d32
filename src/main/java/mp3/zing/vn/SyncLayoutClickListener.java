package mp3.zing.vn;

import android.view.View;

/**
 * The row around ShowAllLocalSongs' sync button: a tap anywhere on it does what the button does.
 */
final class SyncLayoutClickListener implements View.OnClickListener {
	final ShowAllLocalSongs owner;

	SyncLayoutClickListener(ShowAllLocalSongs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ShowAllLocalSongs.requestSync(owner);
	}
}
