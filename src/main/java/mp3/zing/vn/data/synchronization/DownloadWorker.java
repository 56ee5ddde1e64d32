/*
 * Runs a download playlist as a started Android service. onCreate takes the songs and listener
 * left in the static DownloadRequest fields, clears them, merges the songs with those loaded from
 * SongDatabase, queues one DownloadTask per merged song and starts a DownloadThread with this
 * service as its observer. Each observer callback is forwarded as a Runnable posted through
 * UiHandler.get(), and onDestroy cancels the thread.
 */
package mp3.zing.vn.data.synchronization;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import mp3.zing.vn.data.db.SongDatabase;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.util.AppLog;
import sonph.lib.zing.vn.util.UiHandler;

public class DownloadWorker extends Service implements DownloadObserver
{

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means the service can only be started, not bound.
		return null;
	}

	public SongDatabase downloader;
	public DownloadQueue queue;
	private DownloadThread worker;
	private PlaylistEntity songs;
	DownloadListener listener;

	@Override
	public void onCreate()
	{
		try
		{
			PlaylistEntity newSongs = DownloadRequest.songs;

			SongDatabase helper = new SongDatabase();

			PlaylistEntity oldSongs = new PlaylistEntity();
			helper.open();
			// A failed load leaves oldSongs as the empty PlaylistEntity, so the merge goes ahead
			// with the new songs only.
			try
			{
				oldSongs = helper.loadSongs();
			}
			catch (Exception e)
			{
			}
			helper.close();
			songs = SyncManager.merge(
					newSongs,
					oldSongs);
			UiHandler.get().post(
					new PlaylistReadyRunnable(this, songs));
		}
		catch (Exception e)
		{
		}
		// The static handoff fields are cleared even when merging failed, so a later start does
		// not pick them up again.
		DownloadRequest.songs = null;

		listener = DownloadRequest.listener;
		DownloadRequest.listener = null;
		queue = new DownloadQueue();
		try
		{
			// If merging failed, songs is still null, iteration throws, the catch swallows it and
			// the queue stays empty; the thread is started anyway.
			for (SongItem song : songs)
				queue.add(new DownloadTask(song));
		}
		catch (Exception e)
		{
		}

		worker = new DownloadThread(this);
		worker.start();
	}

	@Override
	public void onDestroy()
	{
		worker.cancel();
		listener = null;
	}

	final void postDownload(SongItem song, int errorCode)
	{
		UiHandler.get().post(
				new SongStatusRunnable(this, song,
						errorCode));
	}

	@Override
	public final void onSongDownloaded(SongItem song)
	{
		// update Database
		long result = this.downloader.insert(song);
		SyncManager.getInstance().register(song);
		UiHandler.get().post(
				new SongSavedRunnable(this, song,
						result));
	}

	@Override
	public final void onDownloadStarted(SongItem song, int errorCode)
	{
		postDownload(song, errorCode);
	}

	public final void onCancelled()
	{
		AppLog.info("Inside service: downloader is cancelled !");
		UiHandler.get().post(
				new CancelledRunnable(this));
	}

	@Override
	public final void onDownloadProgress(SongItem item, int progress)
	{
		UiHandler.get().post(
				new DownloadProgressRunnable(this, item,
						progress));
	}

	@Override
	public final void onDownloadFailed(SongItem song, int errorCode)
	{
		UiHandler.get().post(
				new DownloadFailedRunnable(this,
						song, errorCode));
	}

	public final void onAllSongsCompleted()
	{
		AppLog.info("Inside service: on Get all songs completed is called !");
		UiHandler.get().post(
				new AllCompletedRunnable(this));
	}

}
