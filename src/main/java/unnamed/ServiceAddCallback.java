/*
 * Creates a playlist named by the dialog's "result" string and adds selectedSong, reached through
 * owner.parent.fragment, to it. Nothing happens when the dialog reports failure.
 */
package unnamed;

import android.os.Bundle;

final class ServiceAddCallback implements ResultCallback {
	
	private static final long serialVersionUID = 1;
	final PlaylistSongPickCallback owner;

	ServiceAddCallback(PlaylistSongPickCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(boolean success, Bundle data) {
		if (success) {
			long playlistId = HistoryDb.insertGroup(data.getString("result"));
			HistoryDb.insertHistoryEntry(playlistId, owner.parent.fragment.selectedSong);
		}
	}

}
