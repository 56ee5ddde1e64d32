/*
 * Receives the AddToPlaylistDialog result for the playlist screen's selected song. An index of -1
 * opens a TextInputDialog handled by ServiceAddCallback; any other index adds the song to that
 * playlist id through HistoryDb.
 */
package unnamed;

import android.os.Bundle;

final class PlaylistSongPickCallback implements ResultCallback {

	private static final long serialVersionUID = 1L;
	
	final PlaylistSongActionListener parent;
	
	PlaylistSongPickCallback(PlaylistSongActionListener parent){
		this.parent = parent;
	}

	@Override
	public final void onResult(final boolean accept, final Bundle result) {
		// A declined dialog does nothing.
		if(accept){
			long plId = result.getLong("index");
			if(plId == -1L){
				TextInputDialog dialog = new TextInputDialog();
				dialog.setListener(new ServiceAddCallback(this));
				dialog.show(parent.fragment.getFragmentManager(), null);
			}else{
				// selectedSong was set by PlaylistSongActionListener before the dialog opened.
				HistoryDb.insertHistoryEntry(plId, parent.fragment.selectedSong);
			}
		}
	}
}
