/*
 * In the background, checks that a downloaded song's file still exists and, if it does, gathers
 * all downloads into a playlist. A missing file also removes that download's record. On the UI
 * thread it then either shows a deleted-or-renamed toast or hands the playlist to the player at
 * position - 1.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.DownloadSong;
import mp3.zing.vn.dao.ZingMp3;

final class LoadDownloadsTask extends AsyncTask<Object, Object, Object> {
	String songId;
	int position;
	List<ZingMp3> songs;
	final DownloadFragment owner;

	private LoadDownloadsTask(DownloadFragment owner, String songId, int position) {
		super();
		this.owner = owner;
		this.songId = songId;
		this.position = position;
	}

	/**
	 * The byte parameter is ignored; it only selects this package-visible constructor over the
	 * private one.
	 */
	LoadDownloadsTask(DownloadFragment owner, String songId, int position, byte unused) {
		this(owner, songId, position);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		boolean hasError = false;
		DownloadSong searchSong = DownloadDb.findDownload(songId + "");
		if (searchSong != null) {
			if (!new File(searchSong.getPath128()).exists()) {
				DownloadDb.deleteDownload(searchSong);
				hasError = true;
			} else {
				// The player is fetched lazily and cached on the owner.
				if (owner.mediaService == null)
					owner.mediaService = ZibaApp.getInstance().getPlayer();
				if (owner.mediaService != null) {
					List<DownloadSong> tmpList = DownloadDb.getDownloads(false);
					songs = new ArrayList<ZingMp3>();
					for (DownloadSong downloadSong : tmpList) {
						// Cancellation ends the copy early with a false result.
						if (!isCancelled())
							songs.add(downloadSong);
						else
							return false;
					}
				}
			}
		}
		return hasError;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// When the song record is missing or no player is available, songs stays null and nothing
		// plays.
		if ((Boolean) result)
			ToastUtil.showToast(R.string.error_song_deleted_or_renamed);
		else if (songs != null && songs.size() > 0)
			try {
				owner.mediaService.setPlaylistAt(songs, position - 1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}

}
