package mp3.zing.vn.data.synchronization;

import mp3.zing.vn.data.entities.SongItem;

/** A song's download progress. Runs on the main thread and tells the worker's listener, if it still has one. */
final class DownloadProgressRunnable implements Runnable {
	final DownloadWorker worker;
	final SongItem song;
	final int progress;

	DownloadProgressRunnable(DownloadWorker worker, SongItem song, int progress) {
		this.worker = worker;
		this.song = song;
		this.progress = progress;
	}

	@Override
	public final void run() {
		DownloadListener listener = worker.listener;
		if (listener != null) {
			listener.onDownloadProgress(song, progress);
		}
	}
}
