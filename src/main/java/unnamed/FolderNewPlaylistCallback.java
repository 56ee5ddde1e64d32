/*
 * After the user names a new playlist, creates that playlist group and fills it with the songs of
 * the folder chosen earlier. The folder is read from OfflineFolderFragment.selectedItem through
 * the parent callback chain.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

import mp3.zing.vn.dao.ZingMp3;

final class FolderNewPlaylistCallback implements ResultCallback {
	private static final long serialVersionUID = 1L;
	final FolderAddCallback parent;

	FolderNewPlaylistCallback(FolderAddCallback parent) {
		this.parent = parent;
	}

	public void onResult(boolean success, Bundle args) {
		if (success) {
			// The id returned by insertGroup is used as the playlist index for insertSongs.
			long index = HistoryDb.insertGroup(args.getString("result"));
			List<ZingMp3> result = null;
			if (AppPaths.rootDir.equals(this.parent.listener.fragment.selectedItem.title))
				result = DownloadDb.getSongsByTitle();
			else
				result = MediaLibrary.searchSongsByPath(this.parent.listener.fragment.selectedItem.title);
			if (result != null && result.size() > 0)
				HistoryDb.insertSongs(result, index);
		}
	}
}
