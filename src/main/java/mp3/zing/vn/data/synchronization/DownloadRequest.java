package mp3.zing.vn.data.synchronization;

import mp3.zing.vn.data.entities.PlaylistEntity;

/**
 * The work handed to DownloadWorker: set these, then start the service; it takes and clears them.
 */
public final class DownloadRequest {
	public static PlaylistEntity songs;
	public static DownloadListener listener;
}
