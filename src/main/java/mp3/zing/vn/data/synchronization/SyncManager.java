package mp3.zing.vn.data.synchronization;

import java.util.HashSet;
import java.util.Set;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.db.SongDatabase;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.RequestType;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.SongItem;
import sonph.lib.zing.vn.callback.PlaybackCallback;
import unnamed.ApiMethod;
import unnamed.ApiResponse;
import unnamed.DownloadDb;
import unnamed.RequestManager;

/**
 * The songs synchronised to the device: the app's downloads (DownloadDb), and the account's
 * download quota from the web API.
 */
public final class SyncManager {
	private static SyncManager instance;

	/** Songs registered since the start, by id. */
	final Set<String> registered = new HashSet<String>();

	public static SyncManager getInstance() {
		if (instance == null) {
			instance = new SyncManager();
		}
		return instance;
	}

	/** True when the app's downloads hold the song. */
	public static boolean isDownloaded(SongItem song) {
		return song.getId() != null
				&& (getInstance().registered.contains(song.getId()) || DownloadDb.findDownload(song.getId()) != null);
	}

	/** The saved songs whose files are on the device. */
	public static PlaylistEntity getSyncedSongs() {
		return new SongDatabase().loadSongs();
	}

	/** The new songs that the old ones don't hold yet (by id), in their order: what is left to download. */
	public static PlaylistEntity merge(PlaylistEntity newSongs, PlaylistEntity oldSongs) {
		Set<String> saved = new HashSet<String>();
		for (SongItem song : oldSongs) {
			saved.add(song.getId());
		}
		PlaylistEntity songs = new PlaylistEntity();
		for (SongItem song : newSongs) {
			if (!saved.contains(song.getId())) {
				saved.add(song.getId());
				songs.add(song);
			}
		}
		return songs;
	}

	public final void register(SongItem song) {
		if (song.getId() != null) {
			registered.add(song.getId());
		}
	}

	/** GET_DOWNLOAD_QUOTA with the number of songs the logged-in account may still download. */
	public final void requestDownloadQuota(PlaybackCallback callback) {
		int rq = RequestManager.getInstance().getDownloadQuota();
		DataManager.answer(ApiMethod.GET_DOWNLOAD_QUOTA, rq, callback, new DataManager.Reader() {
			public Object read(ApiResponse r) {
				return new ResponseEvent(RequestType.GET_DOWNLOAD_QUOTA, r.data);
			}
		});
	}
}
