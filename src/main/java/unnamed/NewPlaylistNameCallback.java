/*
 * Handles the new-playlist name entered after ArtistSongPickCallback chose index -1. It creates a
 * group named by the "result" string and adds the artist fragment's selectedSong to the new id.
 */
package unnamed;

import android.os.Bundle;

final class NewPlaylistNameCallback implements ResultCallback {

	private static final long serialVersionUID = 1L;
	
	final ArtistSongPickCallback parent;
	
	NewPlaylistNameCallback(ArtistSongPickCallback parent){
		this.parent = parent;
	}

	@Override
	public final void onResult(final boolean accept, final Bundle result) {
		if(accept){
			String playlistName = result.getString("result");
			long plId = HistoryDb.insertGroup(playlistName);
			// Reaches the song through the chain: callback, then action listener, then fragment.
			HistoryDb.insertHistoryEntry(plId, parent.parent.fragment.selectedSong);
		}
	}
}
