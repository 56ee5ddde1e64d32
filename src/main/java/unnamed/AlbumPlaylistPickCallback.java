/*
 * Creates a playlist from the typed name and adds the album fragment's selected song to it,
 * reached through AlbumMenuCallback and OfflineAlbumActionListener.
 */
package unnamed;

import android.os.Bundle;

final class AlbumPlaylistPickCallback implements ResultCallback {

	final AlbumMenuCallback owner;
	
	private static final long serialVersionUID = 1L;

	AlbumPlaylistPickCallback(AlbumMenuCallback owner) {
		this.owner = owner;
    }
	
	@Override
    public final void onResult(boolean ok, Bundle args) {
		
		if (ok) {
			String title = args.getString("result");

			long playlistId = HistoryDb.insertGroup(title);
			// The song entry is stored under the id that insertGroup just returned.
			HistoryDb.insertHistoryEntry(playlistId, owner.owner.owner.selectedSong);
		}
    }
}
