package mp3.zing.vn.data;

import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.data.entities.SongItem;
import unnamed.DownloadManager;

/**
 * The older generation's data access (old-data's class; old-base wrote the two members that
 * SongItem calls: old-data extends this file).
 */
public final class DataManager {

	/** Starts the app's download manager (it binds the download service). */
	public static void prepare() {
		DownloadManager.getInstance();
	}

	/** Downloads the song as the app's downloads do. */
	public static void download(SongItem song, String id) {
		ZingMp3 track = new ZingMp3();
		track.setZid(id);
		track.setTitle(song.getName());
		track.setArtist(song.getArtistName());
		track.setAlbum(song.getAlbumName());
		track.setDownloadable(true);
		track.setDownloadUrl128(song.getLinkDownload());
		DownloadManager.getInstance().download(track, null);
	}
}
