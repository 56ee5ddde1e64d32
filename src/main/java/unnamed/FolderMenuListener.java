/*
 * Runs the actions of a folder row's item menu in OfflineFolderFragment. It resolves the row's
 * folder title to a song list: the root download directory reads from DownloadDb, and any other
 * path reads from MediaLibrary. Actions 0 and 1 hand that list to the player service. Action 2
 * records the row as selectedItem and opens AddToPlaylistDialog, whose FolderAddCallback reads it
 * back.
 */
package unnamed;

import android.os.RemoteException;

import java.util.List;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;

final class FolderMenuListener implements ItemActionListener {
	final OfflineFolderFragment fragment;

	FolderMenuListener(OfflineFolderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemAction(int position, int action) {
		// Positions outside the current items list are ignored, so a stale menu event cannot index
		// past the list.
		if (position >= 0 && position < this.fragment.items.size()) {
			List<ZingMp3> items = null;
			IPlayerControl player;
			switch (action) {
			case 0:
				// The root download directory reads from DownloadDb, as in FolderAddCallback.
				if (AppPaths.rootDir.equals(this.fragment.items.get(position).title))
					items = DownloadDb.getSongsByTitle();
				else
					items = MediaLibrary.searchSongsByPath(this.fragment.items.get(position).title);
				if (items != null && items.size() > 0) {
					// If there is no player, or the folder has no songs, the action does nothing.
					player = ZibaApp.getInstance().getPlayer();
					if (player != null)
						try {
							// Unlike action 1, this passes a start index of 0 with the list.
							player.setPlaylistAt(items, 0);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
				}
				break;
			case 1:
				// The root download directory reads from DownloadDb, as in FolderAddCallback.
				if (AppPaths.rootDir.equals(this.fragment.items.get(position).title))
					items = DownloadDb.getSongsByTitle();
				else
					items = MediaLibrary.searchSongsByPath(this.fragment.items.get(position).title);
				if (items != null && items.size() > 0) {
					player = ZibaApp.getInstance().getPlayer();
					if (player != null)
						try {
							player.setPlaylist(items);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
				}
				break;
			case 2:
				// Must be set before the dialog is shown, because the add and new-playlist
				// callbacks read fragment.selectedItem later rather than holding the position.
				this.fragment.selectedItem = this.fragment.items.get(position);
				AddToPlaylistDialog dialog = new AddToPlaylistDialog();
				dialog.setListener(new FolderAddCallback(this));
				dialog.show(this.fragment.getFragmentManager(), null);
			}
		}
	}
}
