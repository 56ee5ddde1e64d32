package mp3.zing.vn.player;

import mp3.zing.vn.data.entities.SongItem;

/** Shows the given song on the player screen: its title line and its cover. */
final class SongActionHandler {
	final RemotePlayerActivity activity;
	final SongItem song;

	SongActionHandler(RemotePlayerActivity activity, SongItem song) {
		this.activity = activity;
		this.song = song;
		activity.updateUi();
		activity.refreshCoverView();
	}
}
