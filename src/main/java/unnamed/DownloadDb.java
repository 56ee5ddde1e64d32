/*
 * Stores and reads downloaded songs in the downloadedsUri table through the app's ContentResolver.
 * insertDownload writes a row, and every lookup or list method turns rows into DownloadSong
 * objects through readDownload, so the column names in both must match. deleteDownload removes a
 * row and then uses the private count helpers to drop the album through LocalSongDao and the
 * artist through PlaylistDb once no downloads point at them. The show column separates visible
 * rows from hidden ones, and the list methods return an empty list rather than null when nothing
 * matches.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.DownloadSong;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;

public final class DownloadDb {
	/**
	 * Status is stored as state.ordinal() and readDownload turns it back with
	 * DownloadState.fromCode, so the two must agree on the numbering. New rows are always visible
	 * (show=1) and stamped with the current time, which getDownloads uses to list the newest
	 * first.
	 */
	public static void insertDownload(ZingMp3 song, DownloadState state, String path) {
		ContentValues v = new ContentValues();
		v.put("_id", song.getZid());
		v.put("title", song.getTitle());
		v.put("artist", song.getArtist());
		v.put("path", path);
		v.put("album_id", song.getAlbumId());
		v.put("artist_id", song.getArtistId());
		v.put("thumbnail", song.getThumbnailUrl());
		v.put("link", song.getLink());
		v.put("status", state.ordinal());
		v.put("date", System.currentTimeMillis());
		v.put("show", 1);
		final ZibaApp ma = ZibaApp.getAppContext();
		ma.getContentResolver().insert(ZingMp3ContentProvider.downloadedsUri, v);
	}

	public static void deleteDownload(ZingMp3 s) {
		final ZibaApp ma = ZibaApp.getAppContext();
		int result = ma.getContentResolver().delete(ZingMp3ContentProvider.downloadedsUri,
			"_id=?", new String[] { s.getZid() });
		// Cleanup runs only when a row was actually removed. The counts run after the delete, so
		// the removed song is no longer counted. Example: an album with two downloads keeps its
		// entry after the first delete (count 1) and loses it after the second (count 0).
		if (result > 0) {
			// album không còn bài hát tải về nào
			if (!TextUtils.isEmpty(s.getAlbumId()) && countByAlbum(s.getAlbumId()) == 0) {
				LocalSongDao.delete(s.getAlbumId());
			}
			// ca sĩ không còn bài hát tải về nào
			if (!TextUtils.isEmpty(s.getArtistId()) && countByArtist(s.getArtistId()) == 0) {
				PlaylistDb.deletePlaylist(s.getArtistId());
			}
		}
	}

	/**
	 * Returns null when no row has this _id or the query yields no cursor; HistoryDb relies on
	 * this to skip songs that are no longer downloaded.
	 */
	public static DownloadSong findDownload(String zid) {
		DownloadSong s = null;
		Cursor c = null;
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			c = ma.getContentResolver().query(ZingMp3ContentProvider.downloadedsUri, null,
				"_id=?", new String[] { zid }, null);
			if (c != null && c.moveToFirst()) {
				s = readDownload(c);
				return s;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return s;
	}

	/**
	 * lấy toàn bộ bài hát tải về
	 */
	public static ArrayList<DownloadSong> getDownloads(boolean hidden) {
		String where = null;
		// With hidden true no filter is applied and every row is returned, hidden ones included;
		// otherwise only rows with show=1 are returned.
		if (!hidden) {
			where = "show=1";
		}
		ArrayList<DownloadSong> list = new ArrayList<>();
		Cursor c = null;
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			// Sorted by the insert timestamp, newest first.
			c = ma.getContentResolver().query(ZingMp3ContentProvider.downloadedsUri, null, where,
				null, "date DESC");
			if (c != null && c.getCount() > 0) {
				int count = c.getCount();
				for (int i = 0; i < count; i++) {
					c.moveToPosition(i);
					DownloadSong s = readDownload(c);
					list.add(s);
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

	public static ArrayList<ZingMp3> getSongsByTitle() {
		ArrayList<ZingMp3> list = new ArrayList<>();
		Cursor c = null;
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			// No show filter is applied here, so hidden downloads are included, and titles sort
			// with the LOCALIZED collation. The elements are DownloadSong objects typed as
			// ZingMp3.
			c = ma.getContentResolver().query(ZingMp3ContentProvider.downloadedsUri, null, null,
				null, "title COLLATE LOCALIZED");
			if (c != null && c.getCount() > 0) {
				int count = c.getCount();
				for (int i = 0; i < count; i++) {
					c.moveToPosition(i);
					ZingMp3 s = readDownload(c);
					list.add(s);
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
	 * đếm số bài hát tải về đang hiển thị
	 */
	public static int countVisibleDownloads() {
		Cursor c = null;
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			// The count(*) projection makes the provider return one row whose first column is the
			// count, read with getInt(0). Zero is returned when there is no cursor or no row.
			String[] proj = { "count(*) AS count" };
			c = ma.getContentResolver().query(ZingMp3ContentProvider.downloadedsUri, proj,
				"show=1", null, null);
			if (c != null && c.moveToFirst()) {
				int r = c.getInt(0);
				return r;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}

	/**
	 * đếm tất cả bài hát tải về
	 */
	public static int countAllDownloads() {
		Cursor c = null;
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			String[] proj = { "count(*) AS count" };
			c = ma.getContentResolver().query(ZingMp3ContentProvider.downloadedsUri, proj, null,
				null, null);
			if (c != null && c.moveToFirst()) {
				int r = c.getInt(0);
				return r;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}

	/**
	 * lấy bài hát theo ca sĩ
	 */
	public static ArrayList<ZingMp3> getSongsByArtist(String id) {
		ArrayList<ZingMp3> list = new ArrayList<>();
		Cursor c = null;
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			// Matches on the stored artist_id string and, like getSongsByTitle, ignores the show
			// flag.
			c = ma.getContentResolver().query(ZingMp3ContentProvider.downloadedsUri, null,
				"artist_id=?", new String[] { id },
				"title COLLATE LOCALIZED");
			if (c != null && c.getCount() > 0) {
				int count = c.getCount();
				for (int i = 0; i < count; i++) {
					c.moveToPosition(i);
					ZingMp3 s = readDownload(c);
					list.add(s);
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
	 * lấy bài hát theo album
	 */
	public static ArrayList<ZingMp3> getSongsByAlbum(String id) {
		ArrayList<ZingMp3> list = new ArrayList<>();
		Cursor c = null;
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			c = ma.getContentResolver().query(ZingMp3ContentProvider.downloadedsUri, null,
				"album_id=?", new String[] { id },
				"title COLLATE LOCALIZED");
			if (c != null && c.getCount() > 0) {
				int count = c.getCount();
				for (int i = 0; i < count; i++) {
					c.moveToPosition(i);
					ZingMp3 s = readDownload(c);
					list.add(s);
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
	 * Every column read here must be in the cursor's projection. The file path goes into path128,
	 * and the id is copied from the zid.
	 */
	private static DownloadSong readDownload(Cursor c) {
		DownloadSong s = new DownloadSong();
		s.setZid(c.getString(c.getColumnIndex("_id")));
		s.setId(s.getZid());
		int state = c.getInt(c.getColumnIndex("status"));
		s.setFile(DownloadState.fromCode(state));

		s.setTitle(c.getString(c.getColumnIndex("title")));
		s.setArtist(c.getString(c.getColumnIndex("artist")));
		s.setThumbnailUrl(c.getString(c.getColumnIndex("thumbnail")));
		s.setLink(c.getString(c.getColumnIndex("link")));
		s.setPath128(c.getString(c.getColumnIndex("path")));
		s.setArtistId(c.getString(c.getColumnIndex("artist_id")));
		s.setAlbumId(c.getString(c.getColumnIndex("album_id")));
		return s;
	}

	/**
	 * đếm số bài hát theo album. Dùng khi xóa bài hát
	 */
	private static int countByAlbum(String albumId) {
		Cursor c = null;
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			String[] proj = { "count(*) AS count" };
			c = ma.getContentResolver().query(ZingMp3ContentProvider.downloadedsUri, proj,
				"album_id=?", new String[] { albumId }, null);
			if (c != null && c.moveToFirst()) {
				int r = c.getInt(0);
				return r;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}

	/**
	 * Runs the same count(*) query as countByAlbum, keyed on artist_id; deleteDownload treats 0 as
	 * no downloads left for the artist.
	 */
	private static int countByArtist(String artistId) {
		Cursor c = null;
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			String[] proj = { "count(*) AS count" };
			c = ma.getContentResolver().query(ZingMp3ContentProvider.downloadedsUri, proj,
				"artist_id=?", new String[] { artistId }, null);
			if (c != null && c.moveToFirst()) {
				int r = c.getInt(0);
				return r;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}

	/**
	 * Example: keyword "em" gives the patterns "em%" and "% em%", so "em oi" and "noi em nhe"
	 * match but "them" does not. Any % or _ inside the keyword also acts as a wildcard. Results
	 * are ordered by date ascending and wrapped as Result type 0.
	 */
	public static ArrayList<Result> searchDownloads(String keyword) {
		ArrayList<Result> r = new ArrayList<>();
		StringBuilder select = new StringBuilder();
		select.append("title").append(" like ?");
		select.append(" or ").append("title").append(" like ?");
		// match titles starting with the keyword or containing a word that starts with it
		String[] args = new String[] { keyword + "%", "% " + keyword + "%" };
		Cursor c = null;
		try {
			final ZibaApp ma = ZibaApp.getAppContext();
			c = ma.getContentResolver().query(ZingMp3ContentProvider.downloadedsUri, null,
				select.toString(), args, "date");
			if (c != null && c.getCount() > 0) {
				int count = c.getCount();
				for (int i = 0; i < count; i++) {
					c.moveToPosition(i);
					DownloadSong song = readDownload(c);
					r.add(new Result(0, song));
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
}
