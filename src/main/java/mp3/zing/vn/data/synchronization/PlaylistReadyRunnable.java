package mp3.zing.vn.data.synchronization;

import mp3.zing.vn.data.entities.PlaylistEntity;

/** The merged songs are ready. Runs on the main thread and tells the worker's listener, if it still has one. */
final class PlaylistReadyRunnable implements Runnable {
	final DownloadWorker worker;
	final PlaylistEntity songs;

	PlaylistReadyRunnable(DownloadWorker worker, PlaylistEntity songs) {
		this.worker = worker;
		this.songs = songs;
	}

	@Override
	public final void run() {
		DownloadListener listener = worker.listener;
		if (listener != null) {
			listener.onPlaylistReady(songs);
		}
	}
}
