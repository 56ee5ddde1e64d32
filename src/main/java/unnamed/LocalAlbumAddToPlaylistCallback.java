/*
 * Handles the add-to-playlist dialog result for an item from LocalSongFragment's menu. -1 asks for
 * a new playlist name through LocalAlbumNewPlaylistCallback; other indexes add the item's album
 * songs to that playlist.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

import mp3.zing.vn.dao.ZingMp3;

final class LocalAlbumAddToPlaylistCallback implements ResultCallback {
	private static final long serialVersionUID = 1L;
	final LocalAlbumMenuListener listener;

	LocalAlbumAddToPlaylistCallback(LocalAlbumMenuListener listener) {
		this.listener = listener;
	}

	public void onResult(boolean success, Bundle args) {
		if (success) {
			long index = args.getLong("index");
			if (index == -1L) {
				TextInputDialog dialog = new TextInputDialog();
				dialog.setListener(new LocalAlbumNewPlaylistCallback(this));
				dialog.show(this.listener.fragment.getFragmentManager(), null);
			} else {
				List<ZingMp3> result = null;
				// An item without a title is looked up by album id in MediaLibrary. One with a
				// title is looked up in DownloadDb, with the id passed as a string.
				if (!this.listener.fragment.selectedItem.hasTitle())
					result = MediaLibrary.getSongsByAlbum(this.listener.fragment.selectedItem.id);
				else
					result = DownloadDb.getSongsByAlbum("" + this.listener.fragment.selectedItem.id);
				if (result != null && result.size() > 0)
					HistoryDb.insertSongs(result, index);
			}
		}
	}
}
