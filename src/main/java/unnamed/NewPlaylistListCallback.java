/*
 * Finishes the new-playlist path for an album. The typed name creates a group, and the pending
 * album's songs are loaded from DownloadDb or MediaLibrary and inserted into it. Tab 0 of
 * LocalMusicActivity is refreshed only when songs were added.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import mp3.zing.vn.activity.LocalMusicActivity;
import mp3.zing.vn.dao.ZingMp3;

final class NewPlaylistListCallback implements ResultCallback {
	
	private static final long serialVersionUID = 1;
	final AddToPlaylistListCallback parent;

	NewPlaylistListCallback(AddToPlaylistListCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onResult(boolean success, Bundle data) {
		if (success) {
			String name = data.getString("result");
			// The group is created before the songs are fetched, so an album with no songs still
			// leaves an empty playlist, and tab 0 is not refreshed for it.
			long playlistId = HistoryDb.insertGroup(name);
			List<ZingMp3> songs;
			// The same title rule as in AddToPlaylistListCallback picks the source.
			if (parent.parent.fragment.pendingAlbum.hasTitle()) {
				songs = DownloadDb.getSongsByAlbum(parent.parent.fragment.pendingAlbum.getId() + "");
			} else {
				songs = MediaLibrary.getSongsByAlbum(parent.parent.fragment.pendingAlbum.id);
			}
			if (songs != null && songs.size() > 0) {
				HistoryDb.insertSongs(songs, playlistId);
				FragmentActivity a = parent.parent.fragment.getActivity();
				if (a instanceof LocalMusicActivity) {
					((LocalMusicActivity) a).refreshTab(0);
				}
			}
		}
	}

}
