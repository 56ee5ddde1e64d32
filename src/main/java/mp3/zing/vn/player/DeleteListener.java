/*
 * Quick action that stores the target song on the activity, then opens the delete confirmation,
 * where DeleteOkListener reads that song back.
 */
package mp3.zing.vn.player;

import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Delete: asks before deleting the playing (or chosen) song (dialog 7). */
final class DeleteListener extends QuickActionListener {
	DeleteListener(RemotePlayerActivity activity, QuickAction qa) {
		super(activity, -1, qa);
	}

	DeleteListener(RemotePlayerActivity activity, int position, QuickAction qa) {
		super(activity, position, qa);
	}

	@Override
	void onSong(SongItem song) {
		// Set before the dialog opens, so the confirm handler deletes this song.
		activity.currentSong = song;
		activity.showDialog(7);
	}
}
