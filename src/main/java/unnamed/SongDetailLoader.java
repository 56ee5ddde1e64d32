/*
 * Builds an ApiResponse for one song from its cached row in localSongInfoUri, or returns null when
 * no row matches. The song carries artist and album details, with album_thumb used as its
 * thumbnail. The lyric travels separately in the extras under "lyric".
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;

public final class SongDetailLoader {

	public static ApiResponse getSongDetail(String zid) {
		ApiResponse response = null;
		ZibaApp app = ZibaApp.getAppContext();

		Cursor c = app.getContentResolver().query(ZingMp3ContentProvider.localSongInfoUri, null,
			"_id=?", new String[] { zid }, null);
		if (c != null && c.moveToFirst()) {
			// The finally block closes the cursor even if reading a column throws.
			try {
				response = new ApiResponse();
				ZingMp3 song = new ZingMp3();
				Bundle extras = new Bundle();
				song.setId(c.getString(c.getColumnIndex("_id")));
				song.setArtist(c.getString(c.getColumnIndex("artist")));
				song.setArtistThumb(c.getString(c
						.getColumnIndex("artist_thumb")));
				song.setArtistId(c.getString(c
						.getColumnIndex("artist_id")));
				song.setAlbumId(c.getString(c.getColumnIndex("album_id")));
				song.setThumbnailUrl(c.getString(c
						.getColumnIndex("album_thumb")));
				song.setAlbum(c.getString(c.getColumnIndex("album")));
				extras.putString("lyric",
					c.getString(c.getColumnIndex("lyric")));
				response.data = song;

				response.extras = extras;
			} finally {
				c.close();
			}
		} else {
			// The not-found path also closes any cursor it received.
			if (c != null) {
				c.close();
			}
		}
		return response;
	}
}
