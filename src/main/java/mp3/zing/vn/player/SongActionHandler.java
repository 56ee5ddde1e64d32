package mp3.zing.vn.player;

import mp3.zing.vn.data.entities.SongItem;

/** Shows the given song on the player screen: its title line and its cover. */
final class SongActionHandler {
	SongActionHandler(RemotePlayerActivity activity, SongItem song) {
		activity.updateUi();
		activity.refreshCoverView();
	}
}
