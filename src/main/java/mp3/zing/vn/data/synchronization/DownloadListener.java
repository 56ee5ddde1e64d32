package mp3.zing.vn.data.synchronization;

import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;

/**
 * Hears DownloadWorker's progress on the main thread.
 */
public interface DownloadListener {
	/** The songs that will be downloaded (those not saved yet). */
	void onPlaylistReady(PlaylistEntity songs);

	void onDownloadStarted(SongItem song, int errorCode);

	void onDownloadProgress(SongItem song, int progress);

	/** The song's file is in the app's downloads; result is 1, or -1 when it could not be recorded. */
	void onSongSaved(SongItem song, long result);

	void onDownloadFailed(SongItem song, int errorCode);

	void onCancelled();

	void onAllCompleted();
}
