/*
 * Final step of the local add-to-new-playlist flow. It creates a playlist group from the typed
 * name and adds the selected item's album songs to it. It then asks the hosting LocalMusicActivity
 * to refresh tab 0.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import mp3.zing.vn.activity.LocalMusicActivity;
import mp3.zing.vn.dao.ZingMp3;

final class LocalAlbumNewPlaylistCallback implements ResultCallback {
	private static final long serialVersionUID = 1L;
	final LocalAlbumAddToPlaylistCallback parent;

	LocalAlbumNewPlaylistCallback(LocalAlbumAddToPlaylistCallback parent) {
		this.parent = parent;
	}

	public void onResult(boolean success, Bundle args) {
		if (success) {
			// insertGroup is called before the song lookup. If no songs are found, the new group
			// stays empty.
			long index = HistoryDb.insertGroup(args.getString("result"));
			List<ZingMp3> result = null;
			if (!this.parent.listener.fragment.selectedItem.hasTitle())
				result = MediaLibrary.getSongsByAlbum(this.parent.listener.fragment.selectedItem.id);
			else
				result = DownloadDb.getSongsByAlbum("" + this.parent.listener.fragment.selectedItem.id);
			if (result != null && result.size() > 0) {
				HistoryDb.insertSongs(result, index);
				FragmentActivity activity = this.parent.listener.fragment.getActivity();
				// The refresh is skipped under any other host activity, or when the fragment is
				// detached and getActivity is null.
				if (activity instanceof LocalMusicActivity)
					((LocalMusicActivity) activity).refreshTab(0);
			}
		}
	}
}
