package mp3.zing.vn.player;

import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Add to playlist: the chosen song goes into a new local playlist. */
final class ItemAddToPlaylistListener extends QuickActionListener {
	ItemAddToPlaylistListener(RemotePlayerActivity activity, int position, QuickAction qa) {
		super(activity, position, qa);
	}

	@Override
	void onSong(SongItem song) {
		activity.songList = new PlaylistEntity();
		activity.songList.add(song);
		activity.showDialog(10);
	}
}
