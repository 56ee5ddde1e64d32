package mp3.zing.vn.data.synchronization;

import java.util.concurrent.ConcurrentLinkedQueue;

/** DownloadWorker's songs, in the order they are downloaded. */
final class DownloadQueue extends ConcurrentLinkedQueue<DownloadTask> {
	private static final long serialVersionUID = 1L;
}
