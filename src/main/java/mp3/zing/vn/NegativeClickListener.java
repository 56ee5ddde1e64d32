package mp3.zing.vn;

import android.content.DialogInterface;

/**
 * No to quitting the song list: the question goes away and the screen stays.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
	final HotSongListActivity activity;

	NegativeClickListener(HotSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
