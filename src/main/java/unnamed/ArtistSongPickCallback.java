/*
 * Receives the AddToPlaylistDialog result for the artist list's selected song. An index of -1
 * opens a TextInputDialog whose NewPlaylistNameCallback creates a playlist; any other index adds
 * the song to that playlist id.
 */
package unnamed;

import android.os.Bundle;

final class ArtistSongPickCallback implements ResultCallback {

	private static final long serialVersionUID = 1L;
	
	final ArtistSongActionListener parent;
	
	ArtistSongPickCallback(ArtistSongActionListener parent){
		this.parent = parent;
	}

	@Override
	public final void onResult(final boolean accept, final Bundle result) {
		// A declined dialog does nothing.
		if(accept){
			long plId = result.getLong("index");
			if(plId == -1L){
				TextInputDialog dialog = new TextInputDialog();
				dialog.setListener(new NewPlaylistNameCallback(this));
				dialog.show(parent.fragment.getFragmentManager(), null);
			}else{
				// selectedSong was set by ArtistSongActionListener just before the dialog was
				// shown.
				HistoryDb.insertHistoryEntry(plId, parent.fragment.selectedSong);
			}
		}
	}
	
	

}
