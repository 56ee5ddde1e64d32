/*
 * Receives the songs picked for a newly created playlist and stores each one under that playlist's
 * id. It then asks the playlist fragment to reset.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

import mp3.zing.vn.dao.ZingMp3;

final class AddSongsToPlaylistCallback implements ResultCallback {

	final CreatePlaylistCallback owner;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Id returned by HistoryDb.insertGroup when the playlist was created; the picked songs are
	 * inserted under it.
	 */
	private final long playlistId;

	AddSongsToPlaylistCallback(CreatePlaylistCallback owner, long playlistId) {
		this.owner = owner;
		this.playlistId = playlistId;
    }
	
	@Override
    public final void onResult(boolean ok, Bundle args) {

		if (ok) {
			ArrayList<ZingMp3> songs = args.getParcelableArrayList("result");
			HistoryDb.insertSongs(songs, playlistId);
			// Reset is requested after the insert, through the CreatePlaylistCallback that created
			// this callback.
			owner.owner.onReset();
		}
    }
}
