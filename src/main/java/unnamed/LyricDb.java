/*
 * Looks up one lyric by song zid in the lyrics table. Returns null when no row matches or the
 * query yields no cursor.
 */
package unnamed;

import android.database.Cursor;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;

public final class LyricDb {
	public static String getLyric(String zid) {
		String s = null;
		final ZibaApp ma = ZibaApp.getInstance();
		Cursor c = ma.getContentResolver().query(ZingMp3ContentProvider.lyricsUri, null,
			"_id=?", new String[] { zid }, null);
		if (c != null) {
			try {
				if (c.getCount() > 0 && c.moveToFirst()) {
					s = c.getString(c.getColumnIndex("lyric"));
				}
			} finally {
				c.close();
			}
		}
		return s;
	}
}
