package mp3.zing.vn.data.synchronization;

/** The downloads were cancelled. Runs on the main thread and tells the worker's listener, if it still has one. */
final class CancelledRunnable implements Runnable {
	final DownloadWorker worker;

	CancelledRunnable(DownloadWorker worker) {
		this.worker = worker;
	}

	@Override
	public final void run() {
		DownloadListener listener = worker.listener;
		if (listener != null) {
			listener.onCancelled();
		}
	}
}
