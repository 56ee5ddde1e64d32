/*
 * Handles the add-to-playlist choice for the song selected in LocalSongListFragment. Index -1
 * opens a name dialog handled by PlaylistPickCallback; any other index adds the song to that
 * playlist id.
 */
package unnamed;

import android.os.Bundle;

final class SongMenuCallback implements ResultCallback {

	final LocalSongActionListener owner;
	
	private static final long serialVersionUID = 1L;

	SongMenuCallback(LocalSongActionListener owner) {
		this.owner = owner;
    }
	
	@Override
    public final void onResult(boolean ok, Bundle args) {
		
		if (ok) {
			long index = args.getLong("index");
			
			if (index == -1L) {
				
				TextInputDialog dialog = new TextInputDialog();
				dialog.setListener(new PlaylistPickCallback(this));
				dialog.show(owner.owner.getFragmentManager(), null);
				
			} else {
				// The returned index is used directly as the playlist id for the new entry.
				HistoryDb.insertHistoryEntry(index, owner.owner.selectedSong);
			}
		}
    }
}
