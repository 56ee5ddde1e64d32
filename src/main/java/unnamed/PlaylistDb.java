/*
 * Manages the artist rows that DownloadDb.deleteDownload removes through deletePlaylist once an
 * artist has no downloads left. Rows are inserted one at a time, listed or searched in title
 * order, and turned into RemoteSong objects by readPlaylist.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;

/**
 * Wraps the rows behind downloadedArtistUri; each row holds _id, title and thumbnail and is read
 * back as a RemoteSong (an artist).
 */
public final class PlaylistDb {
	public static void insertPlaylist(String id, String name, String thumb) {
		ContentValues v = new ContentValues();
		v.put("_id", id);
		v.put("title", name);
		v.put("thumbnail", thumb);

		final ZibaApp ma = ZibaApp.getAppContext();
		ma.getContentResolver().insert(ZingMp3ContentProvider.downloadedArtistUri, v);
	}

	/**
	 * Returns the number of rows removed, which is 0 when no row has this id.
	 */
	public static int deletePlaylist(String id) {
		final ZibaApp ma = ZibaApp.getAppContext();
		return ma.getContentResolver().delete(ZingMp3ContentProvider.downloadedArtistUri,
			"_id=?", new String[] { id });
	}

	public static ArrayList<RemoteSong> getPlaylists() {
		ArrayList<RemoteSong> list = new ArrayList<>();
		Cursor c = null;
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			// Returns an empty list, not null, when there are no rows.
			c = ma.getContentResolver().query(ZingMp3ContentProvider.downloadedArtistUri, null, null,
				null, "title");
			if (c != null && c.getCount() > 0) {
				int count = c.getCount();
				for (int i = 0; i < count; i++) {
					c.moveToPosition(i);
					RemoteSong p = readPlaylist(c);
					list.add(p);
				}
				return list;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * Example: keyword "son" builds the patterns "son%" and "% son%", so "sonata" and "blue
	 * sonnet" match but "mason" does not. Results are wrapped as Result type 2.
	 */
	public static ArrayList<Result> searchPlaylists(String keyword) {
		ArrayList<Result> r = new ArrayList<>();
		StringBuilder select = new StringBuilder();
		select.append("title").append(" like ?");
		select.append(" or ").append("title").append(" like ?");
		// match titles starting with the keyword or containing a word that starts with it
		String[] args = new String[] { keyword + "%", "% " + keyword + "%" };
		Cursor c = null;
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			c = ma.getContentResolver().query(ZingMp3ContentProvider.downloadedArtistUri, null,
				select.toString(), args, "title");
			if (c != null && c.getCount() > 0) {
				int count = c.getCount();
				for (int i = 0; i < count; i++) {
					c.moveToPosition(i);
					RemoteSong p = readPlaylist(c);
					r.add(new Result(2, p));
				}
				return r;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return r;
	}

	private static RemoteSong readPlaylist(Cursor c) {
		RemoteSong p = new RemoteSong();
		// The zid is rebuilt from getId() rather than copied from the column, so it reflects
		// however setIdFromString stored the value.
		p.setIdFromString(c.getString(c.getColumnIndex("_id")));
		p.setZid(p.getId() + "");
		p.setTitle(c.getString(c.getColumnIndex("title")));
		p.setThumbnailUrl(c.getString(c.getColumnIndex("thumbnail")));
		return p;
	}
}
