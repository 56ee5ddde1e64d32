package mp3.zing.vn.data.synchronization;

/** Every song of the queue has been handled. Runs on the main thread and tells the worker's listener, if it still has one. */
final class AllCompletedRunnable implements Runnable {
	final DownloadWorker worker;

	AllCompletedRunnable(DownloadWorker worker) {
		this.worker = worker;
	}

	@Override
	public final void run() {
		DownloadListener listener = worker.listener;
		if (listener != null) {
			listener.onAllCompleted();
		}
	}
}
