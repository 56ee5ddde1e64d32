package mp3.zing.vn.data.synchronization;

import mp3.zing.vn.data.entities.SongItem;

/** A song's file is saved and recorded. Runs on the main thread and tells the worker's listener, if it still has one. */
final class SongSavedRunnable implements Runnable {
	final DownloadWorker worker;
	final SongItem song;
	final long result;

	SongSavedRunnable(DownloadWorker worker, SongItem song, long result) {
		this.worker = worker;
		this.song = song;
		this.result = result;
	}

	@Override
	public final void run() {
		DownloadListener listener = worker.listener;
		if (listener != null) {
			listener.onSongSaved(song, result);
		}
	}
}
