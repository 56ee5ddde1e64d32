package mp3.zing.vn;

import android.content.DialogInterface;

/**
 * No to quitting the song list: the question goes away and the screen stays.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
	NegativeClickListener(HotSongListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
