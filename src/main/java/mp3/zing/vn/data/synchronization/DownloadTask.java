package mp3.zing.vn.data.synchronization;

import mp3.zing.vn.data.entities.SongItem;

/** One song waiting in DownloadWorker's queue. */
final class DownloadTask {
	final SongItem song;

	DownloadTask(SongItem song) {
		this.song = song;
	}
}
