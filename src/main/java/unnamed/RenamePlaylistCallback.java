/*
 * Renames the playlist held in LocalPlaylistFragment.selectedPlaylist. It writes the new title to
 * the local playlists table by id, then updates the in-memory item and the adapter.
 */
package unnamed;

import android.content.ContentValues;
import android.os.Bundle;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;

final class RenamePlaylistCallback implements ResultCallback {

	final PlaylistItemActionListener owner;
	
	private static final long serialVersionUID = 1L;

	RenamePlaylistCallback(PlaylistItemActionListener owner) {
		this.owner = owner;
    }
	
	@Override
    public final void onResult(boolean ok, Bundle args) {
		
		if (ok) {
			String title = args.getString("result");
			
			// An unchanged title skips the write; a null title throws here.
			if (title.equals(owner.owner.selectedPlaylist.title)) {
				return;
			}
			
			final String id = owner.owner.selectedPlaylist.id + "";
			
			ContentValues cv = new ContentValues();
			cv.put("title", title);
			ZibaApp.getAppContext().getContentResolver().update(ZingMp3ContentProvider.localPlaylistsUri, cv, "_id=?", new String[] { id });
			
			// The in-memory item is updated so the list shows the new name without a reload.
			owner.owner.selectedPlaylist.title = title;
			owner.owner.adapter.notifyDataSetChanged();
		}
    }
}
