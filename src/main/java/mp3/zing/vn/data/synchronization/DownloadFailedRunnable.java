package mp3.zing.vn.data.synchronization;

import mp3.zing.vn.data.entities.SongItem;

/** A song could not be downloaded. Runs on the main thread and tells the worker's listener, if it still has one. */
final class DownloadFailedRunnable implements Runnable {
	final DownloadWorker worker;
	final SongItem song;
	final int errorCode;

	DownloadFailedRunnable(DownloadWorker worker, SongItem song, int errorCode) {
		this.worker = worker;
		this.song = song;
		this.errorCode = errorCode;
	}

	@Override
	public final void run() {
		DownloadListener listener = worker.listener;
		if (listener != null) {
			listener.onDownloadFailed(song, errorCode);
		}
	}
}
