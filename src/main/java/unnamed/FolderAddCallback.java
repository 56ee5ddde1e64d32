/*
 * Handles the answer from the add-to-playlist dialog that FolderMenuListener opens for a folder.
 * An index of -1 opens a text dialog to name a new playlist, handled by FolderNewPlaylistCallback.
 * Any other index is taken as an existing playlist, and the selected folder's songs are added to
 * it.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

import mp3.zing.vn.dao.ZingMp3;

final class FolderAddCallback implements ResultCallback {
	private static final long serialVersionUID = 1L;
	final FolderMenuListener listener;

	FolderAddCallback(FolderMenuListener listener) {
		this.listener = listener;
	}

	public void onResult(boolean success, Bundle args) {
		if (success) {
			long index = args.getLong("index");
			// -1 is the dialog's choice for creating a new playlist.
			if (index == -1L) {
				TextInputDialog dialog = new TextInputDialog();
				dialog.setListener(new FolderNewPlaylistCallback(this));
				dialog.show(this.listener.fragment.getFragmentManager(), null);
			} else {
				List<ZingMp3> result = null;
				if (AppPaths.rootDir.equals(this.listener.fragment.selectedItem.title))
					result = DownloadDb.getSongsByTitle();
				else
					result = MediaLibrary.searchSongsByPath(this.listener.fragment.selectedItem.title);
				// An empty or null lookup writes nothing.
				if (result != null && result.size() > 0)
					HistoryDb.insertSongs(result, index);
			}
		}
	}
}
