/*
 * Per-row actions on LocalPlaylistFragment's playlists: 0 plays a playlist's songs from the first,
 * 1 hands them to the player with setPlaylist, 2 opens a rename dialog, 3 deletes the playlist.
 * Songs are fetched from HistoryDb by the playlist id as a string, and a null or empty result does
 * nothing.
 */
package unnamed;

import android.os.RemoteException;

import java.util.List;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;

final class PlaylistItemActionListener implements ItemActionListener {

	final LocalPlaylistFragment owner;
	
	PlaylistItemActionListener(LocalPlaylistFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onItemAction(int position, int action) {
		
		if (position < 0 || position >= owner.playlists.size()) {
			return;
		}
		
		switch (action) {
		case 0:
			List<ZingMp3> tracks = HistoryDb.getHistorySongs(owner.playlists.get(position).getId() + "");
			
			if (tracks != null && tracks.size() > 0) {
				// The player is fetched on each call and not cached on the fragment; a null player
				// skips playback.
				final IPlayerControl service = ZibaApp.getInstance().getPlayer();
				
				if (service != null) {
					try {
						service.setPlaylistAt(tracks, 0);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
			
			break;
			
		case 1:
			List<ZingMp3> tracks2 = HistoryDb.getHistorySongs(owner.playlists.get(position).getId() + "");
			
			if (tracks2 != null && tracks2.size() > 0) {
				final IPlayerControl service = ZibaApp.getInstance().getPlayer();
				
				if (service != null) {
					try {
						service.setPlaylist(tracks2);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
			
			break;

		case 2:
			// Recorded so that RenamePlaylistCallback knows which playlist to update after the
			// dialog.
			owner.selectedPlaylist = owner.playlists.get(position);
			
			// The dialog is prefilled with the current title.
			TextInputDialog dialog = TextInputDialog.newInstance(null, owner.playlists.get(position).getTitle());
			dialog.setListener(new RenamePlaylistCallback(this));
			dialog.show(owner.getFragmentManager(), null);
			break;
			
		case 3:
			final String id = owner.playlists.get(position).getId() + "";
			
			// Deletes rows matching the id in both the playlists and the members tables, then
			// drops the item from the list whatever the delete counts were.
			ZibaApp.getAppContext().getContentResolver().delete(ZingMp3ContentProvider.localPlaylistsUri, "_id=?", new String[] { id });
			ZibaApp.getAppContext().getContentResolver().delete(ZingMp3ContentProvider.localPlaylistMembersUri, "_id=?", new String[] { id });
			
			owner.playlists.remove(position);
			owner.adapter.notifyDataSetChanged();
			break;
		}
	}
}
