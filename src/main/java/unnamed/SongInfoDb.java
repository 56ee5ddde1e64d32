/*
 * Reads single columns from the localArtistUri row with a given _id: getThumbnail returns
 * thumbnail and getZid returns zid, each null when no row matches. Each call runs its own query,
 * so getting both values costs two queries.
 */
package unnamed;

import android.database.Cursor;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;

public final class SongInfoDb {
	public static String getThumbnail(String id) {
		String s = null;
		final ZibaApp ma = ZibaApp.getAppContext();
		Cursor c = ma.getContentResolver().query(ZingMp3ContentProvider.localArtistUri, null,
			"_id=?", new String[] { id }, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					s = c.getString(c.getColumnIndex("thumbnail"));
				}
			} finally {
				c.close();
			}
		}
		return s;
	}

	public static String getZid(String id) {
		String z = null;
		final ZibaApp ma = ZibaApp.getAppContext();
		Cursor c = ma.getContentResolver().query(ZingMp3ContentProvider.localArtistUri, null,
			"_id=?", new String[] { id }, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					z = c.getString(c.getColumnIndex("zid"));
				}
			} finally {
				c.close();
			}
		}
		return z;
	}
}
