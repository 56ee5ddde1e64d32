package mp3.zing.vn.data;

import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.data.entities.SongItem;
import sonph.lib.zing.vn.callback.PlaybackCallback;
import unnamed.ApiMethod;
import unnamed.ApiResponse;
import unnamed.RequestManager;
import unnamed.SongDetailLoader;

/**
 * Loads a song's playable link for the player. A song whose details the device already keeps
 * (SongDetailLoader's table) is answered from there; otherwise the web API's song info answers.
 * The link is the stream of the asked bit rate (320, else 128).
 */
public final class SongInfoLoader {
	private static SongInfoLoader instance;

	public static SongInfoLoader getInstance() {
		if (instance == null) {
			instance = new SongInfoLoader();
		}
		return instance;
	}

	public static void loadSongInfo(final PlaybackCallback callback, final String songId, final String bitRate) {
		final ApiResponse kept = SongDetailLoader.getSongDetail(songId);
		if (kept != null && kept.data != null && link((ZingMp3) kept.data, bitRate) != null) {
			DataManager.getInstance().mainHandler.post(new Runnable() {
				public void run() {
					callback.onDataLoaded(song((ZingMp3) kept.data, bitRate));
				}
			});
			return;
		}
		RequestManager.getInstance().getSongInfo(songId);
		DataManager.answer(ApiMethod.GET_SONG_INFO, songId, callback, new DataManager.Reader() {
			public Object read(ApiResponse r) {
				return song((ZingMp3) r.data, bitRate);
			}
		});
	}

	static String link(ZingMp3 song, String bitRate) {
		String link = "320".equals(bitRate) ? song.getPath320() : null;
		return link == null || link.length() == 0 ? song.getPath128() : link;
	}

	static SongItem song(ZingMp3 song, String bitRate) {
		SongItem item = DataManager.toSongItem(song);
		String link = link(song, bitRate);
		if (link != null) {
			item.fields.put("LinkDownload", link);
			item.setUri(link);
		}
		return item;
	}
}
