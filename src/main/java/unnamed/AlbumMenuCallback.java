/*
 * Handles the add-to-playlist choice for the album fragment's selected song. Index -1 opens a name
 * dialog for a new playlist; any other index adds the song to that existing playlist.
 */
package unnamed;

import android.os.Bundle;

final class AlbumMenuCallback implements ResultCallback {

	final OfflineAlbumActionListener owner;
	
	private static final long serialVersionUID = 1L;

	AlbumMenuCallback(OfflineAlbumActionListener owner) {
		this.owner = owner;
    }
	
	@Override
    public final void onResult(boolean ok, Bundle args) {

		if (ok) {
			long index = args.getLong("index");
			
			// Here -1 means the user chose to create a new playlist; AlbumPlaylistPickCallback
			// finishes that path.
			if (index == -1L) {
				
				TextInputDialog dialog = new TextInputDialog();
				dialog.setListener(new AlbumPlaylistPickCallback(this));
				dialog.show(owner.owner.getFragmentManager(), null);
				
			} else {
				HistoryDb.insertHistoryEntry(index, owner.owner.selectedSong);
			}
		}
    }
}
