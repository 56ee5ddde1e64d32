/*
 * Keeps listening-history groups in localPlaylistsUri and their songs in localPlaylistMembersUri,
 * where each member row carries its group's id in _id. insertGroup creates a group and returns its
 * id for insertHistoryEntry or insertSongs. getHistorySongs resolves each member back to a
 * downloaded song through DownloadDb or to a device song through MediaLibrary, and skips any it
 * can no longer find.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.DownloadSong;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;

public final class HistoryDb {
	public static long insertGroup(String title) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("date", System.currentTimeMillis());
		ZibaApp a = ZibaApp.getAppContext();
		// Assumes the provider returns a Uri whose last segment is the new numeric row id; a null
		// Uri or a non-numeric segment throws.
		String id = a.getContentResolver().insert(ZingMp3ContentProvider.localPlaylistsUri, v)
				.getLastPathSegment();
		return Long.parseLong(id);
	}

	/**
	 * _id here is the group id, not a row key, so all members of one group share it. download is 1
	 * exactly when song.hasZid() is true; song_id is then the zid, else the MediaStore id.
	 */
	public static void insertHistoryEntry(long groupId, ZingMp3 song) {
		ContentValues v = new ContentValues();
		v.put("_id", groupId);
		v.put("song_id", song.hasZid() ? song.getZid() : song.getId());
		v.put("date", System.currentTimeMillis());
		v.put("download", song.hasZid() ? 1 : 0);
		ZibaApp a = ZibaApp.getAppContext();
		a.getContentResolver().insert(ZingMp3ContentProvider.localPlaylistMembersUri, v);
	}

	public static List<ZingMp3> getHistorySongs(String historyId) {
		List<ZingMp3> songs = new ArrayList<>();
		ZibaApp app = ZibaApp.getAppContext();
		// Members come back in insertion order through their date stamps.
		Cursor c = app.getContentResolver().query(ZingMp3ContentProvider.localPlaylistMembersUri,
			null, "_id=?", new String[] { historyId },
			"date");
		if (c != null) {
			while (c.moveToNext()) {
				String zid = c.getString(c
						.getColumnIndex("song_id"));
				int downloaded = c.getInt(c
						.getColumnIndex("download"));
				boolean isDownload = downloaded == 1;
				if (isDownload) {
					DownloadSong s = DownloadDb.findDownload(zid);
					if (s != null) {
						songs.add(s);
					}
				} else {
					// A song_id that is not a number leaves id at -1, so that row is skipped
					// instead of failing the whole load.
					long id = -1;
					try {
						id = Long.parseLong(zid);
					} catch (NumberFormatException e) {
					}
					if (id != -1) {
						ZingMp3 s = MediaLibrary.getSongById(id);
						if (s != null) {
							songs.add(s);
						}
					}
				}
			}
			c.close();
		}
		return songs;
	}

	public static ArrayList<PlainMediaItem> getGroups() {
		ArrayList<PlainMediaItem> groups = new ArrayList<>();
		ZibaApp app = ZibaApp.getAppContext();
		Cursor c = null;
		try {
			// Groups are listed alphabetically by title, and an empty list is returned when there
			// are none.
			c = app.getContentResolver().query(ZingMp3ContentProvider.localPlaylistsUri, null, null,
				null, "title");
			if (c != null && c.getCount() > 0) {
				int k = c.getCount();
				for (int j = 0; j < k; j++) {
					c.moveToPosition(j);
					PlainMediaItem group = new PlainMediaItem();
					group.setId(c.getLong(c.getColumnIndex("_id")));
					group.setTitle(c.getString(c
							.getColumnIndex("title")));
					groups.add(group);
				}
				return groups;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return groups;
	}

	/**
	 * Adds all the songs to group id in one bulkInsert, following the same song_id and download
	 * rules as insertHistoryEntry.
	 */
	public static void insertSongs(List<ZingMp3> songs, long id) {
		List<ContentValues> values = new ArrayList<>();
		for (int i = 0; i < songs.size(); i++) {
			ContentValues v = new ContentValues();
			v.put("_id", id);
			// Each row takes its own timestamp, so getHistorySongs, which orders by date, keeps
			// the list order except where rows share a millisecond.
			v.put("date", System.currentTimeMillis());
			v.put("song_id", songs.get(i).hasZid() ? songs.get(i).getZid() : songs.get(i).getId());
			v.put("download", songs.get(i).hasZid() ? 1 : 0);
			values.add(v);
		}
		ZibaApp.getAppContext().getContentResolver()
				.bulkInsert(ZingMp3ContentProvider.localPlaylistMembersUri, values.toArray(new ContentValues[0]));
	}
}
