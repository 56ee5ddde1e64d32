/*
 * Creates a playlist from the typed title, then opens a song picker. AddSongsToPlaylistCallback
 * stores the picked songs under the new id, and the owning LocalPlaylistFragment is reset.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

import mp3.zing.vn.dao.ZingMp3;

final class CreatePlaylistCallback implements ResultCallback {

	final LocalPlaylistFragment owner;
	
	private static final long serialVersionUID = 1L;

	CreatePlaylistCallback(LocalPlaylistFragment owner) {
		this.owner = owner;
    }
	
	@Override
    public final void onResult(boolean ok, Bundle args) {
		if (ok) {
			String title = args.getString("result");
			
			// The id must exist before the picker opens, because the follow-up callback keeps it.
			long id = HistoryDb.insertGroup(title);
			
			// let the user pick songs for the new playlist
			SelectSongDialog dialog = SelectSongDialog.newInstance((ArrayList<ZingMp3>) null);
			dialog.setListener(new AddSongsToPlaylistCallback(this, id));
			dialog.show(owner.getFragmentManager(), null);
			
			// reload the playlist list
			owner.onReset();
		}
    }
}
