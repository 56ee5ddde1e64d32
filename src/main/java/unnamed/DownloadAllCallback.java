package unnamed;

import android.os.Bundle;

/**
 * Runs after the download-all dialog is confirmed, and downloads every song under the album name.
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
			DownloadManager.getInstance().downloadAll(fragment.songs, fragment.album.name, 
					fragment.getSherlockActivity());
		}
	}
}
