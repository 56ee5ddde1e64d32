/*
 * Caches a list of Track objects in the onlinePlaylistsUri table through the app's
 * ContentResolver. clearChart deletes every row and saveChart only inserts, so replacing the cache
 * means clearing first. getChart rebuilds Track objects from the same columns saveChart writes.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;

public final class ChartDb {
	public static void clearChart() {
		final ZibaApp ma = ZibaApp.getAppContext();
		ma.getContentResolver().delete(ZingMp3ContentProvider.onlinePlaylistsUri, null, null);
	}

	/**
	 * Builds one ContentValues per track and sends them all in a single bulkInsert.
	 */
	public static void saveChart(ArrayList<Track> list) {
		List<ContentValues> l = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			ContentValues v = new ContentValues();
			v.put("_id", list.get(i).getId());

			// A null thumbnail is stored as an empty string, so getChart returns "" rather than
			// null for it.
			if (list.get(i).getThumbnailUrl() != null) {
				v.put("thumbnail", list.get(i).getThumbnailUrl());
			} else {
				v.put("thumbnail", "");
			}

			v.put("title", list.get(i).getTitle());
			v.put("artist", list.get(i).getArtist());
			// File size, duration and bitrate go into the totalplay, totallike and totalcomment
			// columns, and getChart reads them back from those same columns, so both methods must
			// change together.
			v.put("totalplay", list.get(i).getFileSize());

			v.put("totallike", list.get(i).getDuration());
			v.put("totalcomment", list.get(i).getBitrate());

			l.add(v);
		}
		ZibaApp ma = ZibaApp.getAppContext();
		ma.getContentResolver().bulkInsert(ZingMp3ContentProvider.onlinePlaylistsUri,
			l.toArray(new ContentValues[0]));
	}

	public static ArrayList<Track> getChart() {
		Cursor c = null;
		ArrayList<Track> list = new ArrayList<>();
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			c = ma.getContentResolver().query(ZingMp3ContentProvider.onlinePlaylistsUri, null, null,
				null, null);
			if (c != null && c.getCount() > 0) {
				int count = c.getCount();
				for (int i = 0; i < count; i++) {
					c.moveToPosition(i);
					Track a = new Track();
					a.setTitle(c.getString(c.getColumnIndex("title")));
					a.setArtist(c.getString(c.getColumnIndex("artist")));
					a.setThumbnailUrl(c.getString(c.getColumnIndex("thumbnail")));
					a.setBitrate(c.getInt(c.getColumnIndex("totalcomment")));
					a.setDuration(c.getLong(c.getColumnIndex("totallike")));
					a.setFileSize(c.getLong(c.getColumnIndex("totalplay")));
					a.setId(c.getString(c.getColumnIndex("_id")));
					list.add(a);
				}
				return list;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// Returns null, not an empty list, when the query yields no cursor or no rows, so callers
		// must check for null.
		return null;
	}
}
