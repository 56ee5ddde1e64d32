package mp3.zing.vn.data.synchronization;

import mp3.zing.vn.data.entities.SongItem;
import unnamed.DownloadDb;

/**
 * The songs downloaded to the device (old-data's class; old-base wrote the member that SongItem
 * calls: old-data extends this file).
 */
public final class SyncManager {

	/** True when the app's downloads hold the song. */
	public static boolean isDownloaded(SongItem song) {
		return song.getId() != null && DownloadDb.findDownload(song.getId()) != null;
	}
}
