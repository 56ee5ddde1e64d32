/*
 * Handles the add-to-playlist dialog result for a whole album, the fragment's pendingAlbum. On
 * success it either opens a name prompt handled by NewPlaylistListCallback or loads the album's
 * songs and inserts them into the chosen playlist.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

import mp3.zing.vn.dao.ZingMp3;

final class AddToPlaylistListCallback implements ResultCallback {
	
	private static final long serialVersionUID = 1;
	final LocalItemMenuListener parent;

	AddToPlaylistListCallback(LocalItemMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onResult(boolean success, Bundle data) {
		if (success) {
			long id = data.getLong("index");
			// -1 means the user asked for a new playlist
			if (id == -1) {
				TextInputDialog d = new TextInputDialog();
    			d.setListener(new NewPlaylistListCallback(this));
    			d.show(parent.fragment.getFragmentManager(), null);
			} else {
				List<ZingMp3> songs;
    			// Albums with a title are looked up in DownloadDb by their id as a string; the
    			// others come from MediaLibrary by their id field.
    			if (parent.fragment.pendingAlbum.hasTitle()) {
    				songs = DownloadDb.getSongsByAlbum(parent.fragment.pendingAlbum.getId() + "");
    			} else {
    				songs = MediaLibrary.getSongsByAlbum(
    						parent.fragment.pendingAlbum.id);
    			}
    			// A null or empty song list inserts nothing.
    			if (songs != null && songs.size() > 0) {
    				HistoryDb.insertSongs(songs, id);
    			}
			}
		}
	}

}
