package mp3.zing.vn.player;

import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Remove: the playing (or chosen) song leaves the local playlist the player shows. */
final class RemoveFromPlaylistListener extends QuickActionListener {
	RemoveFromPlaylistListener(RemotePlayerActivity activity, QuickAction qa) {
		super(activity, -1, qa);
	}

	RemoveFromPlaylistListener(RemotePlayerActivity activity, int position, QuickAction qa) {
		super(activity, position, qa);
	}

	@Override
	void onSong(SongItem song) {
		RemotePlayerActivity.requestRemoveFromPlaylist(activity, song);
	}
}
