package mp3.zing.vn.data.synchronization;

import mp3.zing.vn.data.entities.SongItem;

/**
 * What DownloadThread reports of each song, on its own thread.
 */
interface DownloadObserver {
	void onDownloadStarted(SongItem song, int errorCode);

	void onDownloadProgress(SongItem item, int progress);

	void onSongDownloaded(SongItem song);

	void onDownloadFailed(SongItem song, int errorCode);
}
