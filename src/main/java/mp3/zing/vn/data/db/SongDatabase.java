package mp3.zing.vn.data.db;

import android.content.ContentProviderClient;
import android.content.Context;

import java.io.File;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.DownloadSong;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.data.entities.SongSource;
import mp3.zing.vn.db.ZingMp3ContentProvider;
import unnamed.DownloadDb;
import unnamed.DownloadState;
import unnamed.ZingMp3DbHelper;

/**
 * The songs saved on the device, the older generation's song database: one class for the old
 * data.db and data.database names and for DatabaseHelper. The songs are the app's downloads
 * (DownloadDb, in the app's provider and its ZingMp3DbHelper database); open and close hold the
 * provider while a caller works with it.
 */
public final class SongDatabase {
	final Context context;
	ContentProviderClient client;

	public SongDatabase() {
		this(ZibaApp.getAppContext());
	}

	public SongDatabase(Context context) {
		this.context = context;
	}

	public final void open() {
		if (client == null) {
			client = context.getContentResolver().acquireContentProviderClient(ZingMp3ContentProvider.downloadedsUri);
		}
	}

	public final void close() {
		if (client != null) {
			client.release();
			client = null;
		}
	}

	/** Brings the app's database to its current schema (its helper creates or upgrades the tables). */
	public final void upgradeSchema() {
		ZingMp3DbHelper helper = new ZingMp3DbHelper(context);
		helper.getWritableDatabase();
		helper.close();
	}

	/** The saved songs whose files are there, the newest first; each plays from its file. */
	public final PlaylistEntity loadSongs() {
		PlaylistEntity songs = new PlaylistEntity();
		for (DownloadSong s : DownloadDb.getDownloads(false)) {
			if (s.getFile() == DownloadState.COMPLETE && s.getPath128() != null && new File(s.getPath128()).exists()) {
				SongItem song = new SongItem();
				song.setId(s.getZid());
				song.setName(s.getTitle());
				song.setArtistName(s.getArtist());
				song.setAlbumName(s.getAlbum());
				song.setFilePath(s.getPath128());
				song.setSource(SongSource.Offline);
				song.setUri(s.getPath128());
				songs.add(song);
			}
		}
		return songs;
	}

	public final PlaylistEntity getSongs() {
		return loadSongs();
	}

	/**
	 * Records a song whose file is saved (its file path, else the path it plays from) among the
	 * app's downloads. Returns 1 when the downloads hold it, -1 when it could not be recorded.
	 */
	public final long insert(SongItem song) {
		if (song.getId() == null) {
			return -1;
		}
		if (DownloadDb.findDownload(song.getId()) == null) {
			ZingMp3 s = new ZingMp3();
			s.setId(song.getId());
			s.setZid(song.getId());
			s.setTitle(song.getName());
			s.setArtist(song.getArtistName());
			s.setAlbum(song.getAlbumName());
			String path = song.getFilePath() != null ? song.getFilePath() : song.getPlayUri();
			DownloadDb.insertDownload(s, DownloadState.COMPLETE, path);
		}
		return DownloadDb.findDownload(song.getId()) != null ? 1 : -1;
	}

	public final void save(SongItem song) {
		insert(song);
	}
}
