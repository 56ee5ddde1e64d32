package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

import mp3.zing.vn.dao.ZingMp3;

/**
 * Runs after the download-all dialog is confirmed, and downloads the ticked songs under the album name.
 */
final class DownloadAllCallback implements ResultCallback {
	private static final long serialVersionUID = 1L;
	
	final AlbumDetailFragment fragment;
	
	DownloadAllCallback(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(boolean success, Bundle data) {
		if (success) {
			// Only the ticked songs are downloaded; index i of "result" is song i.
			boolean[] checked = data.getBooleanArray("result");
			ArrayList<ZingMp3> songs = new ArrayList<ZingMp3>();
			for (int i = 0; i < checked.length; i++) {
				if (checked[i]) {
					songs.add(fragment.songs.get(i));
				}
			}
			DownloadManager.getInstance().downloadAll(songs, fragment.album.getTitle(), 
					fragment.getSherlockActivity());
		}
	}
}
