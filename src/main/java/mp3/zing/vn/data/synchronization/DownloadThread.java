package mp3.zing.vn.data.synchronization;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import mp3.zing.vn.dao.DownloadSong;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.db.SongDatabase;
import mp3.zing.vn.data.entities.SongItem;
import sonph.lib.zing.vn.callback.PlaybackCallback;
import unnamed.ApiMethod;
import unnamed.DownloadDb;
import unnamed.DownloadManager;
import unnamed.RequestManager;

/**
 * Works through DownloadWorker's queue, one song after another. Each song's details (its download
 * rights and links) come from the web API, then the app's download manager downloads it into the
 * app's downloads; the song counts as downloaded once the downloads hold its file.
 */
final class DownloadThread extends Thread {
	/** How long one song may take before it counts as failed. */
	static final long SONG_TIMEOUT_MS = 120000;

	final DownloadWorker worker;
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	volatile boolean cancelled;

	DownloadThread(DownloadWorker worker) {
		super("DownloadThread");
		this.worker = worker;
	}

	final void cancel() {
		cancelled = true;
		interrupt();
	}

	@Override
	public final void run() {
		SongDatabase database = new SongDatabase(worker);
		database.open();
		worker.downloader = database;
		try {
			DownloadTask task;
			while (!cancelled && (task = worker.queue.poll()) != null) {
				download(task.song);
			}
		} finally {
			database.close();
		}
		if (cancelled) {
			worker.onCancelled();
		} else {
			worker.onAllSongsCompleted();
		}
	}

	private void download(final SongItem song) {
		worker.onDownloadStarted(song, 0);
		final ZingMp3[] info = new ZingMp3[1];
		final int[] error = new int[1];
		final CountDownLatch answered = new CountDownLatch(1);
		mainHandler.post(new Runnable() {
			public void run() {
				RequestManager.getInstance().getSongInfo(song.getId());
				DataManager.answer(ApiMethod.GET_SONG_INFO, song.getId(), new PlaybackCallback() {
					public void onDataLoaded(Object data) {
						info[0] = (ZingMp3) data;
						answered.countDown();
					}

					public void onError(int code) {
						error[0] = code;
						answered.countDown();
					}
				}, DataManager.DATA);
			}
		});
		try {
			answered.await();
		} catch (InterruptedException e) {
			return;
		}
		if (info[0] == null) {
			worker.onDownloadFailed(song, error[0]);
			return;
		}
		if (!info[0].getDownloadable()) {
			worker.onDownloadFailed(song, DataManager.ERROR_NOT_ALLOWED);
			return;
		}
		if (saved(song) == null) {
			mainHandler.post(new Runnable() {
				public void run() {
					DownloadManager.getInstance().download(info[0], null);
				}
			});
		}
		long end = System.currentTimeMillis() + SONG_TIMEOUT_MS;
		String path;
		while ((path = saved(song)) == null) {
			if (cancelled || System.currentTimeMillis() > end) {
				if (!cancelled) {
					worker.onDownloadFailed(song, DataManager.ERROR_SERVER);
				}
				return;
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
		}
		song.setFilePath(path);
		worker.onDownloadProgress(song, 100);
		worker.onSongDownloaded(song);
	}

	/** The file of the song in the app's downloads, or null while they don't hold it. */
	static String saved(SongItem song) {
		DownloadSong download = DownloadDb.findDownload(song.getId());
		return download != null && download.getPath128() != null && new File(download.getPath128()).exists()
				? download.getPath128() : null;
	}
}
