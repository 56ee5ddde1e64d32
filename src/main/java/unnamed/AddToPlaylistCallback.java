/*
 * Handles the add-to-playlist dialog result for one track. On success it reads the chosen playlist
 * id and either opens a name prompt for a new playlist or stores the fragment's pending track in
 * that playlist.
 */
package unnamed;

import android.os.Bundle;

final class AddToPlaylistCallback implements ResultCallback {
	
	private static final long serialVersionUID = 1;
	final LocalItemMenuListener parent;

	AddToPlaylistCallback(LocalItemMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onResult(boolean success, Bundle data) {
		if (success) {
			long id = data.getLong("index");
			// -1 means the user asked for a new playlist
			if (id == -1) {
				TextInputDialog d = new TextInputDialog();
    			d.setListener(new NewPlaylistCallback(this));
    			d.show(parent.fragment.getFragmentManager(), null);
			} else {
				// pendingTrack was set by LocalItemMenuListener before the dialog was shown.
				HistoryDb.insertHistoryEntry(id, parent.fragment.pendingTrack);
			}
		}
	}

}
