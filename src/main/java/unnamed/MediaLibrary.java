/*
 * Reads and updates the device's audio media store through the app context's content resolver,
 * turning rows into song, album, artist, playlist and folder items for listing, counting and
 * keyword search. Most song queries share one filter: rows flagged as music whose path does not
 * end in amr or ogg, after which rows with an empty artist id or path are dropped. Album and
 * artist lookups run in two steps: first the distinct ids used by filtered songs, then the album
 * or artist table restricted to those ids with a generated IN list of placeholders. Folders are
 * derived from path-sorted songs by counting runs of one parent directory and then merging entries
 * with equal names. All members are static and the only fields are fixed column lists, so each
 * call runs its own queries.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;

public final class MediaLibrary {

	/**
	 * Columns for the artist table, read by readArtist.
	 */
	private final static String[] artistProjection = new String[] {
		MediaStore.Audio.Artists._ID,
		MediaStore.Audio.Artists.ARTIST
	};

	/**
	 * Columns for the album table; readAlbum reads the id, name and artist from them.
	 */
	private final static String[] albumProjection = new String[] {
		MediaStore.Audio.Albums._ID,
		MediaStore.Audio.Albums.ALBUM,
		MediaStore.Audio.Albums.ALBUM_ART,
		MediaStore.Audio.Albums.ARTIST
	};

	/**
	 * Columns for song rows, matching the getters used by readSong.
	 */
	private final static String[] songProjection = new String[] {
		MediaStore.Audio.Media._ID,
		MediaStore.Audio.Media.ALBUM_ID,
		MediaStore.Audio.Media.ALBUM,						
		MediaStore.Audio.Media.ARTIST_ID,
		MediaStore.Audio.Media.ARTIST,
		MediaStore.Audio.Media.DATA,
		MediaStore.Audio.Media.DISPLAY_NAME,
		MediaStore.Audio.Media.TITLE
	};

	/**
	 * Columns for the playlist table; getPlaylists reads only the id and name.
	 */
	private final static String[] playlistProjection = new String[] {
		MediaStore.Audio.Playlists._ID,
		MediaStore.Audio.Playlists.NAME,
		MediaStore.Audio.Playlists.DATA,
	};

	/**
	 * Only the file path is needed to derive folders.
	 */
	private final static String[] folderProjection = new String[] {
        MediaStore.Audio.Media.DATA,
	};

	/**
	 * Builds a song object from the cursor's current row without moving it, so the caller owns
	 * iteration and closing; the cursor must include the song columns.
	 */
	private static ZingMp3 readSong(Cursor cursor) {
		ZingMp3 song = new ZingMp3();
		// Numeric ids are stored as strings, e.g. id 42 becomes "42".
		song.setId(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)) + "");
		song.setAlbumId(cursor.getLong(cursor.getColumnIndex(Audio.Media.ALBUM_ID)) + "");
		song.setAlbum(cursor.getString(cursor.getColumnIndex(Audio.Media.ALBUM)));
		song.setArtist(cursor.getString(cursor.getColumnIndex(Audio.Media.ARTIST)));
		song.setArtistId(cursor.getLong(cursor.getColumnIndex(Audio.Media.ARTIST_ID)) + "");
		// The file path goes into the path128 slot; the empty checks in callers and the ringtone
		// code rely on it.
		song.setPath128(cursor.getString(cursor.getColumnIndex(Audio.Media.DATA)));
		song.setTitle(cursor.getString(cursor.getColumnIndex(Audio.Media.TITLE)));		
		return song;
	}

	/**
	 * Returns the audio ids of one playlist's members in the provider's default member order; any
	 * exception is printed and the ids read so far are returned, so callers get an empty list
	 * rather than an error.
	 */
	public static List<Long> getPlaylistAudioIds(final long playlistId) {
		final ArrayList<Long> playlistAudioIds = new ArrayList<Long>();
		try {
			final String[] projection = new String[] {			
                Audio.Playlists.Members.AUDIO_ID
			};
			// Member rows live under a per-playlist URI on the external volume rather than in a
			// shared table.
			Uri uri = Audio.Playlists.Members.getContentUri("external", playlistId);
        	final Cursor cursor = ZibaApp.getAppContext().getContentResolver().query(uri, projection, null, null,
        	              Audio.Playlists.Members.DEFAULT_SORT_ORDER);
        	if (cursor != null) {
        		while (cursor.moveToNext()) {
        			playlistAudioIds.add(cursor.getLong(cursor.getColumnIndex(Audio.Playlists.Members.AUDIO_ID)));
        		}
        	    cursor.close();
        	}
        } catch (final Exception e) {
        	e.printStackTrace();
        }
		return playlistAudioIds;
	}
	
	/**
	 * Returns matching songs wrapped in results tagged with code 0, sorted by title key; a null
	 * keyword becomes the text "null" through String.valueOf.
	 */
	public static List<Result> searchSongs(String keyword) {
		List<Result> results = new ArrayList<Result>();
		// Doubling single quotes keeps the keyword inside the SQL string literal, e.g. Don't
		// becomes Don''t.
		String escapedKeyword = String.valueOf(keyword).replace("'", "''");
		// A title matches when it starts with the keyword or has a word starting with it after a
		// space, e.g. "lo" matches "Love Me" and "My Love" but not "Hello".
		Cursor cursor = ZibaApp.getAppContext().getContentResolver().query(
			Audio.Media.EXTERNAL_CONTENT_URI,
			songProjection,
			"(" + Audio.Media.TITLE + " like '" + escapedKeyword + "%' or " + Audio.Media.TITLE + " like '% "
			+ escapedKeyword + "%') and "
			+ Audio.Media.IS_MUSIC + " != 0 and " + Audio.Media.DATA + " not like '%amr'" + " and "
			+ Audio.Media.DATA + " not like '%ogg'",
			null,
			Audio.Media.TITLE_KEY + " COLLATE LOCALIZED");
		if (cursor != null) {
			ZingMp3 item;
			Result res;
			while (cursor.moveToNext()) {
				item = readSong(cursor);
				// Rows with an empty artist id or path are left out, as in addSongs.
				if (TextUtils.isEmpty(item.getArtistId()) || TextUtils.isEmpty(item.getPath128())) {
					continue;
				}
				res = new Result();
				res.code = 0;
				res.payload = item;
				results.add(res);
			}
			cursor.close();
		}
		return results;
	}

	/**
	 * Returns every filtered song sorted by title with localized collation; an exception while
	 * reading is printed and the songs read up to that point are returned.
	 */
	public static List<ZingMp3> getAllSongs() {
		List<ZingMp3> songs = new ArrayList<ZingMp3>();
		Cursor cursor = ZibaApp.getAppContext().getContentResolver().query(
				Audio.Media.EXTERNAL_CONTENT_URI,
				songProjection,
				Audio.Media.IS_MUSIC + " != 0 and " + Audio.Media.DATA + " not like '%amr'" + " and "
				+ Audio.Media.DATA + " not like '%ogg'",
				null,
				Audio.Media.TITLE + " COLLATE LOCALIZED");
		if (cursor != null) {
			try {
				addSongs(cursor, songs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return songs;
	}

	/**
	 * Appends each row with a non-empty artist id and path to the list and closes the cursor once
	 * the rows are exhausted.
	 */
	private static void addSongs(Cursor cursor, List<ZingMp3> songs) {
		ZingMp3 item;
		while (cursor.moveToNext()) {
			item = readSong(cursor);
			if (TextUtils.isEmpty(item.getArtistId()) || TextUtils.isEmpty(item.getPath128())) {
				continue;
			}
			songs.add(item);
		}
        cursor.close();
	}

	/**
	 * Counts filtered song rows with one aggregate column; returns 0 when the resolver returns no
	 * cursor. Unlike getAllSongs it applies no artist id or path check, so the two results can
	 * differ.
	 */
	public static int countSongs() {
		Cursor cursor = ZibaApp.getAppContext().getContentResolver().query(
				Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {
					"count(*) AS count"
				},
				Audio.Media.IS_MUSIC + " != 0 and " + Audio.Media.DATA + " not like '%amr'" + " and "
				+ Audio.Media.DATA + " not like '%ogg'",
				null,
				null);
		int count = 0;
		if (cursor != null) {
			// The aggregate query yields exactly one row, read at column 0.
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}
	
	/**
	 * Returns the filtered songs of one album sorted by title key; the album id is bound as a
	 * selection argument rather than written into the SQL.
	 */
	public static List<ZingMp3> getSongsByAlbum(long albumId) {
		List<ZingMp3> songs = new ArrayList<ZingMp3>();
		String[] selectionArgs = new String[] {
                String.valueOf(albumId)
            };
		Cursor cursor = ZibaApp.getAppContext().getContentResolver().query(
				Audio.Media.EXTERNAL_CONTENT_URI,
				songProjection,
				Audio.Media.ALBUM_ID + "=?" + " and " + Audio.Media.IS_MUSIC + " != 0 and "
				+ Audio.Media.DATA + " not like '%amr'" + " and " + Audio.Media.DATA + " not like '%ogg'",
				selectionArgs,
				Audio.Media.TITLE_KEY);
		if (cursor != null) {
			try {
				addSongs(cursor, songs);
			} catch (Exception e) {
				// addSongs closes the cursor only on normal completion, so the failure path closes
				// it here.
				cursor.close();
				e.printStackTrace();
			}
		}
		return songs;
	}

	/**
	 * Same as getSongsByAlbum but selects by artist id.
	 */
	public static List<ZingMp3> getSongsByArtist(long artistId) {
		List<ZingMp3> songs = new ArrayList<ZingMp3>();
		String[] selectionArgs = new String[] {
                String.valueOf(artistId)
            };
		Cursor cursor = ZibaApp.getAppContext().getContentResolver().query(
				Audio.Media.EXTERNAL_CONTENT_URI,
				songProjection,
				Audio.Media.ARTIST_ID + "=?" + " and " + Audio.Media.IS_MUSIC + " != 0 and "
				+ Audio.Media.DATA + " not like '%amr'" + " and " + Audio.Media.DATA + " not like '%ogg'",
				selectionArgs,
				Audio.Media.TITLE_KEY);
		if (cursor != null) {
			try {
				addSongs(cursor, songs);
			} catch (Exception e) {
				cursor.close();
				e.printStackTrace();
			}
		}
		return songs;
	}

	/**
	 * Returns songs whose path starts with the given path and that sit directly in that folder,
	 * sorted by title key; quotes in the path are doubled for the LIKE literal.
	 */
	public static List<ZingMp3> searchSongsByPath(String path) {
		// The prefix length tells where the folder part ends in each song path.
		int len = path.length();
		List<ZingMp3> songs = new ArrayList<ZingMp3>();
		Cursor cursor = ZibaApp.getAppContext().getContentResolver().query(
				Audio.Media.EXTERNAL_CONTENT_URI,
				songProjection,
				Audio.Media.DATA + " like '" + path.replace("'", "''") + "%' and "
				+ Audio.Media.IS_MUSIC
				+ " != 0 and " + Audio.Media.DATA + " not like '%amr'" + " and "
				+ Audio.Media.DATA + " not like '%ogg'",
				null, Audio.Media.TITLE_KEY);
		if (cursor != null) {
			try {
				ZingMp3 item;
				while (cursor.moveToNext()) {
					item = readSong(cursor);
					if (TextUtils.isEmpty(item.getArtistId())
							|| TextUtils.isEmpty(item.getPath128())) {
						continue;
					}
					// Only files directly inside the folder, not in its subfolders
					String itemPath = item.getPath128();
					// For path "/sdcard/Music" (length 13), "/sdcard/Music/a.mp3" has no separator
					// from index 14 on and is kept, while "/sdcard/Music/Sub/b.mp3" has one at 17
					// and is skipped.
					if (itemPath.indexOf(File.separator, len + 1) != -1) {
						continue;
					}
					songs.add(item);
				}
				cursor.close();
			} catch (Exception e) {
				cursor.close();
				e.printStackTrace();
			}
		}
		return songs;
	}
	
	/**
	 * Looks up one song by media id, with no music or extension filter; returns null when no row
	 * exists, when its artist id or path is empty, or when reading fails.
	 */
	public static ZingMp3 getSongById(long id) {
		ZingMp3 song = null;
		// The id is a long, so concatenating it yields a plain number in the selection.
		Cursor cursor = ZibaApp.getAppContext().getContentResolver().query(
				Audio.Media.EXTERNAL_CONTENT_URI, 
				songProjection, 
				Audio.Media._ID + "=" + id, 
				null, 
				null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					song = readSong(cursor);
					if (TextUtils.isEmpty(song.getArtistId())
							|| TextUtils.isEmpty(song.getPath128())) {
						song = null;
					}
				}
				cursor.close();
			} catch (Exception e) {
				cursor.close();
				e.printStackTrace();
			}
		}		
		return song;
	}
	
	/**
	 * Deletes the media row with this id; the file on disk is not touched by this call.
	 */
	public static void deleteSongById(long id) {
		ZibaApp.getAppContext().getContentResolver().delete(
				Audio.Media.EXTERNAL_CONTENT_URI, 
				Audio.Media._ID + "=" + id, 
				null);
	}
	
	/**
	 * Deletes media rows whose stored path equals the given path exactly, bound as a selection
	 * argument.
	 */
	public static void deleteSongByPath(String path) {
		ZibaApp.getAppContext().getContentResolver().delete(
				Audio.Media.EXTERNAL_CONTENT_URI, 
				Audio.Media.DATA + "=?", 
				new String[] {
					path
				});
	}

	/**
	 * Builds an album item of type LocalSong from the current album-table row.
	 */
	private static LocalSong readAlbum(Cursor cursor) {
		LocalSong album = new LocalSong();
	    album.setId(cursor.getLong(cursor.getColumnIndex(Audio.Albums._ID)));
	    album.setTitle(cursor.getString(cursor.getColumnIndex(Audio.Albums.ALBUM)));
	    album.setArtist(cursor.getString(cursor.getColumnIndex(Audio.Albums.ARTIST)));
	    return album;
	}

	/**
	 * Lists albums that have at least one filtered song, sorted by name with localized collation,
	 * skipping albums without a name or artist. If the first query finds no ids, no second query
	 * runs and the list is empty. Both cursors are closed in the finally block even when a query
	 * throws.
	 */
	public static List<LocalSong> getAlbums() {
		List<LocalSong> albums = new ArrayList<LocalSong>();
		Cursor cursor1 = null;
		Cursor cursor2 = null;
		try {
			// DISTINCT in the projection gives one row per album id used by qualifying songs.
			cursor1 = ZibaApp.getAppContext().getContentResolver().query(
					Audio.Media.EXTERNAL_CONTENT_URI, 
					new String[] {
						"DISTINCT " + Audio.Media.ALBUM_ID
					}, 
					Audio.Media.ALBUM_ID + " is not null and "
					+ Audio.Media.IS_MUSIC + " != 0 and " 
					+ Audio.Media.DATA + " not like '%amr'" + " and "
					+ Audio.Media.DATA + " not like '%ogg'", 
					null, 
					null);
			List<Long> ids = null;
			if (cursor1 != null) {
				ids = new ArrayList<Long>();
				while (cursor1.moveToNext()) {
					ids.add(cursor1.getLong(cursor1.getColumnIndex(Audio.Media.ALBUM_ID)));
				}				
			}
			if (ids != null && ids.size() > 0) {
				// There is one placeholder per id in one IN list, e.g. ids 5, 9, 12 give
				// "_id IN (?,?,?)" with arguments "5", "9", "12".
				StringBuilder sb = new StringBuilder(Audio.Albums._ID + " IN (?");
				String[] selectionArgs = new String[ids.size()];
				selectionArgs[0] = String.valueOf(ids.get(0));
				for (int i = 1; i < ids.size(); i++) {
					sb.append(",?");
					selectionArgs[i] = String.valueOf(ids.get(i)); 
				}
				sb.append(")");
				// The album table is queried with the collected ids, so albums whose songs are all
				// filtered out do not appear.
				cursor2 = ZibaApp.getAppContext().getContentResolver().query(
						Audio.Albums.EXTERNAL_CONTENT_URI, 
						albumProjection, 
						sb.toString(), 
						selectionArgs, 
						Audio.Albums.ALBUM + " COLLATE LOCALIZED");
				LocalSong album;
				if (cursor2 != null) {
					while (cursor2.moveToNext()) {
						album = readAlbum(cursor2);
						// Albums with an empty name or artist are skipped.
						if (TextUtils.isEmpty(album.getTitle())
								|| TextUtils.isEmpty(album.getArtist())) {
							continue;
						}
						albums.add(album);
					}
				}
			}
		} finally {
			if (cursor1 != null)
				cursor1.close();
			if (cursor2 != null)
				cursor2.close();
		}
		return albums;
	}

	/**
	 * Counts the same albums getAlbums would return by running the same two queries and applying
	 * the same name and artist checks, without building items.
	 */
	public static int countAlbums() {
		Cursor cursor1 = null;
		Cursor cursor2 = null;
		int count = 0;
		try {
			cursor1 = ZibaApp.getAppContext().getContentResolver().query(
					Audio.Media.EXTERNAL_CONTENT_URI, 
					new String[] {
						"DISTINCT " + Audio.Media.ALBUM_ID
					}, 
					Audio.Media.ALBUM_ID + " is not null and "
					+ Audio.Media.IS_MUSIC + " != 0 and " + Audio.Media.DATA
					+ " not like '%amr'" + " and " + Audio.Media.DATA
					+ " not like '%ogg'", 
					null,
					null);
			List<Long> ids = null;
			if (cursor1 != null) {
				ids = new ArrayList<Long>();
				while (cursor1.moveToNext()) {
					ids.add(cursor1.getLong(cursor1.getColumnIndex(Audio.Media.ALBUM_ID)));
				}				
			}
			if (ids != null && ids.size() > 0) {
				StringBuilder sb = new StringBuilder(Audio.Albums._ID + " IN (?");
				String[] selectionArgs = new String[ids.size()];
				selectionArgs[0] = String.valueOf(ids.get(0));
				for (int i = 1; i < ids.size(); i++) {
					sb.append(",?");
					selectionArgs[i] = String.valueOf(ids.get(i));
				}
				sb.append(")");
				cursor2 = ZibaApp.getAppContext().getContentResolver().query(
						Audio.Albums.EXTERNAL_CONTENT_URI, 
						albumProjection, 
						sb.toString(), 
						selectionArgs,
						Audio.Albums.ALBUM + " COLLATE LOCALIZED");
				if (cursor2 != null) {
					while (cursor2.moveToNext()) {
						// Same emptiness checks as getAlbums, read straight from the cursor.
						if (TextUtils.isEmpty(
								cursor2.getString(cursor2.getColumnIndex(Audio.Albums.ALBUM))) 
								|| TextUtils.isEmpty(
								cursor2.getString(cursor2.getColumnIndex(Audio.Albums.ARTIST)))) {
							continue;
						}
						count++;
					}
				}
			}
		} finally {
			if (cursor1 != null)
				cursor1.close();
			if (cursor2 != null)
				cursor2.close();
		}
		return count;
	}	

	/**
	 * Returns albums that have filtered songs and whose name matches the keyword, wrapped in
	 * results tagged with code 1.
	 */
	public static List<Result> searchAlbums(String keyword) {
		Cursor cursor1 = null;
		Cursor cursor2 = null;
		List<Result> albums = new ArrayList<Result>();
		try {
			cursor1 = ZibaApp.getAppContext().getContentResolver().query(
					Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] {
						"DISTINCT " + Audio.Media.ALBUM_ID
					},
					Audio.Media.ALBUM_ID + " is not null and "
					+ Audio.Media.IS_MUSIC + " != 0 and " 
					+ Audio.Media.DATA + " not like '%amr'" + " and "
					+ Audio.Media.DATA + " not like '%ogg'", 
					null,
					null);
			List<Long> ids = null;
			if (cursor1 != null) {
				ids = new ArrayList<Long>();
				while (cursor1.moveToNext()) {
					ids.add(cursor1.getLong(cursor1.getColumnIndex(Audio.Media.ALBUM_ID)));
				}				
			}
			if (ids != null && ids.size() > 0) {
				// The keyword is escaped only when ids exist, as no album query runs otherwise.
				String escapedKeyword = String.valueOf(keyword).replace("'", "''");
				// The keyword clause is written into the SQL text while the ids stay bound
				// arguments; e.g. keyword "best" with ids 3 and 7 gives a name test for "best%" or
				// "% best%" followed by "_id IN (?,?)".
				StringBuilder sb = new StringBuilder("(" + Audio.Albums.ALBUM + " like '" + escapedKeyword + "%' or "
						 + Audio.Albums.ALBUM + " like '% " + escapedKeyword + "%') and ");
				sb.append(Audio.Albums._ID + " IN (?");
				String[] selectionArgs = new String[ids.size()];
				selectionArgs[0] = String.valueOf(ids.get(0));
				for (int i = 1; i < ids.size(); i++) {
					sb.append(",?");
					selectionArgs[i] = String.valueOf(ids.get(i)); 
				}
				sb.append(")");
				cursor2 = ZibaApp.getAppContext().getContentResolver().query(
						Audio.Albums.EXTERNAL_CONTENT_URI,
						albumProjection,
						sb.toString(), 
						selectionArgs, 
						Audio.Albums.ALBUM + " COLLATE LOCALIZED");
				LocalSong album;
				Result res;
				if (cursor2 != null) {
					while (cursor2.moveToNext()) {
						album = readAlbum(cursor2);
						if (TextUtils.isEmpty(album.getTitle())
								|| TextUtils.isEmpty(album.getArtist())) {
							continue;
						}
						res = new Result();
						res.code = 1;
						res.payload = album;
						albums.add(res);
					}
				}
			}
		} finally {
			if (cursor1 != null)
				cursor1.close();
			if (cursor2 != null)
				cursor2.close();
		}
		return albums;
	}

	/**
	 * Lists all playlists sorted by name with localized collation; rows with a null name are
	 * skipped, and a failure while reading is printed with the list so far returned.
	 */
	public static List<PlainMediaItem> getPlaylists() {
		List<PlainMediaItem> playlists = new ArrayList<PlainMediaItem>();
		final Cursor cursor = ZibaApp.getAppContext().getContentResolver().query(
				Audio.Playlists.EXTERNAL_CONTENT_URI,
				playlistProjection,
				null,
				null, 
				Audio.Playlists.NAME + " COLLATE LOCALIZED");
		if (cursor != null) {
			try {
				PlainMediaItem item;
				while (cursor.moveToNext()) {
					item = new PlainMediaItem();
					item.setId(cursor.getLong(cursor.getColumnIndex(Audio.Playlists._ID)));
					item.setTitle(cursor.getString(cursor.getColumnIndex(Audio.Playlists.NAME)));
					if (item.getTitle() == null) {
						continue;
					}
					playlists.add(item);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return playlists;
	}

	/**
	 * Builds an artist item of type RemoteSong from the current artist-table row.
	 */
	private static RemoteSong readArtist(Cursor cursor) {
		RemoteSong artist = new RemoteSong();
		artist.setId(cursor.getLong(cursor.getColumnIndex(Audio.Artists._ID)));
		artist.setTitle(cursor.getString(cursor.getColumnIndex(Audio.Artists.ARTIST)));
		return artist;
	}

	/**
	 * Lists artists that have at least one filtered song, sorted by name with localized collation,
	 * using the same two-step id lookup as getAlbums.
	 */
	public static List<RemoteSong> getArtists() {
		Cursor cursor1 = null;
		Cursor cursor2 = null;
		List<RemoteSong> artists = new ArrayList<RemoteSong>();
		try {
			cursor1 = ZibaApp.getAppContext().getContentResolver().query(
					Audio.Media.EXTERNAL_CONTENT_URI, 
					new String[] {
						"DISTINCT " + Audio.Media.ARTIST_ID
					}, 
					Audio.Media.ARTIST_ID + " is not null and "
					+ Audio.Media.IS_MUSIC + " != 0 and "
					+ Audio.Media.DATA + " not like '%amr'" + " and "
					+ Audio.Media.DATA + " not like '%ogg'", 
					null, 
					null);
			List<Long> ids = null;
			if (cursor1 != null) {
				ids = new ArrayList<Long>();
				while (cursor1.moveToNext()) {
					ids.add(cursor1.getLong(cursor1.getColumnIndex(Audio.Media.ARTIST_ID)));
				}				
			}
			if (ids != null && ids.size() > 0) {
				StringBuilder sb = new StringBuilder(Audio.Artists._ID + " IN (?");
				String[] selectionArgs = new String[ids.size()];
				selectionArgs[0] = String.valueOf(ids.get(0));
				for (int i = 1; i < ids.size(); i++) {
					sb.append(",?");
					selectionArgs[i] = String.valueOf(ids.get(i)); 
				}
				sb.append(")");
				cursor2 = ZibaApp.getAppContext().getContentResolver().query(
						Audio.Artists.EXTERNAL_CONTENT_URI, 
						artistProjection, 
						sb.toString(), 
						selectionArgs, 
						Audio.Artists.ARTIST + " COLLATE LOCALIZED");
				RemoteSong artist;
				if (cursor2 != null) {
					while (cursor2.moveToNext()) {
						artist = readArtist(cursor2);
						// Artists with an empty name are skipped; there is no second field check
						// as for albums.
						if (TextUtils.isEmpty(artist.getTitle())) {
							continue;
						}
						artists.add(artist);
					}
				}
			}
		} finally {
			if (cursor1 != null)
				cursor1.close();
			if (cursor2 != null)
				cursor2.close();
		}
		return artists;
	}

	/**
	 * Counts the artists getArtists would return, without building items.
	 */
	public static int countArtists() {
		Cursor cursor1 = null;
		Cursor cursor2 = null;
		int count = 0;
		try {
			cursor1 = ZibaApp.getAppContext().getContentResolver().query(
					Audio.Media.EXTERNAL_CONTENT_URI, 
					new String[] {
						"DISTINCT " + Audio.Media.ARTIST_ID
					}, 
					Audio.Media.ARTIST_ID + " is not null and "
							+ Audio.Media.IS_MUSIC + " != 0 and " + Audio.Media.DATA
							+ " not like '%amr'" + " and " + Audio.Media.DATA
							+ " not like '%ogg'", 
							null, 
							null);
			List<Long> ids = null;
			if (cursor1 != null) {
				ids = new ArrayList<Long>();
				while (cursor1.moveToNext()) {
					ids.add(cursor1.getLong(
							cursor1.getColumnIndex(Audio.Media.ARTIST_ID)));
				}				
			}
			if (ids != null && ids.size() > 0) {
				StringBuilder sb = new StringBuilder(Audio.Artists._ID + " IN (?");
				String[] selectionArgs = new String[ids.size()];
				selectionArgs[0] = String.valueOf(ids.get(0));
				for (int i = 1; i < ids.size(); i++) {
					sb.append(",?");
					selectionArgs[i] = String.valueOf(ids.get(i));
				}
				sb.append(")");
				cursor2 = ZibaApp.getAppContext().getContentResolver().query(
						Audio.Artists.EXTERNAL_CONTENT_URI,
						artistProjection, 
						sb.toString(), 
						selectionArgs, 
						Audio.Artists.ARTIST + " COLLATE LOCALIZED");
				if (cursor2 != null) {
					while (cursor2.moveToNext()) {
						if (TextUtils.isEmpty(
								cursor2.getString(cursor2.getColumnIndex(
										Audio.Artists.ARTIST)))) {
							continue;
						}
						count++;
					}
				}
			}
		} finally {
			if (cursor1 != null)
				cursor1.close();
			if (cursor2 != null)
				cursor2.close();
		}
		return count;
	}

	/**
	 * Returns artists with filtered songs whose name matches the keyword, wrapped in results
	 * tagged with code 2.
	 */
	public static List<Result> searchArtists(String keyword) {
		Cursor cursor1 = null;
		Cursor cursor2 = null;
		List<Result> artists = new ArrayList<Result>();
		try {
			cursor1 = ZibaApp.getAppContext().getContentResolver().query(
					Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] {
						"DISTINCT " + Audio.Media.ARTIST_ID
					},
					Audio.Media.ARTIST_ID + " is not null and "
					+ Audio.Media.IS_MUSIC + " != 0 and " 
					+ Audio.Media.DATA + " not like '%amr'" + " and "
					+ Audio.Media.DATA + " not like '%ogg'", 
					null,
					null);
			List<Long> ids = null;
			if (cursor1 != null) {
				ids = new ArrayList<Long>();
				while (cursor1.moveToNext()) {
					ids.add(cursor1.getLong(cursor1.getColumnIndex(Audio.Media.ARTIST_ID)));
				}				
			}
			if (ids != null && ids.size() > 0) {
				String escapedKeyword = String.valueOf(keyword).replace("'", "''");
				// Same prefix and word-start matching as searchSongs, applied to the artist name.
				StringBuilder sb = new StringBuilder("(" + Audio.Artists.ARTIST + " like '" + escapedKeyword + "%' or "
						 + Audio.Albums.ARTIST + " like '% " + escapedKeyword + "%') and ");
				sb.append(Audio.Artists._ID + " IN (?");
				String[] selectionArgs = new String[ids.size()];
				selectionArgs[0] = String.valueOf(ids.get(0));
				for (int i = 1; i < ids.size(); i++) {
					sb.append(",?");
					selectionArgs[i] = String.valueOf(ids.get(i)); 
				}
				sb.append(")");
				cursor2 = ZibaApp.getAppContext().getContentResolver().query(
						Audio.Artists.EXTERNAL_CONTENT_URI, 
						artistProjection, 
						sb.toString(), 
						selectionArgs, 
						Audio.Artists.ARTIST + " COLLATE LOCALIZED");
				RemoteSong artist;
				Result res;
				if (cursor2 != null) {
					while (cursor2.moveToNext()) {
						artist = readArtist(cursor2);
						if (TextUtils.isEmpty(artist.getTitle())) {
							continue;
						}
						res = new Result();
						res.code = 2;
						res.payload = artist;
						artists.add(res);
					}
				}
			}
		} finally {
			if (cursor1 != null)
				cursor1.close();
			if (cursor2 != null)
				cursor2.close();
		}
		return artists;
	}
	
	/**
	 * Registers the song's file in the media store as a ringtone and makes it the default
	 * ringtone, then shows a confirmation; nothing happens when neither the insert nor the lookup
	 * yields a row URI.
	 */
	public static void setAsRingtone(ZingMp3 song) {
		File file = new File(song.getPath128());
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, song.getTitle());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		if (song.getArtist() != null)
			values.put(MediaStore.Audio.Media.ARTIST, song.getArtist());
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		// The file is marked ringtone-only, so a new row is not flagged as music.
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		// The content URI is chosen from the file path, so the row goes to the matching storage
		// volume.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		Uri newItem = ZibaApp.getAppContext().getContentResolver().insert(uri, values);
		if (newItem == null) {
			// Already in the media store: look up its existing row
			Cursor cursor = ZibaApp.getAppContext().getContentResolver()
					.query(uri, new String[] {				
								Audio.Media._ID
							}, 
							Audio.Media.DATA + "=?", 
							new String[] { file.getAbsolutePath() }, 
							null);
			if (cursor != null && cursor.moveToFirst()) {
				long id = cursor.getLong(cursor.getColumnIndex(Audio.Media._ID));
				// The row URI is the table URI followed by the id, e.g. table URI plus "/15".
				newItem = Uri.parse(uri.toString() + "/" + id);
			}
			if (cursor != null)
				cursor.close();
		}		
		if (newItem != null) {
			RingtoneManager.setActualDefaultRingtoneUri(
					ZibaApp.getAppContext(), RingtoneManager.TYPE_RINGTONE, newItem);
			ToastUtil.showToast(R.string.notif_ringtone_set);
		}		
	}
	
	/**
	 * Groups filtered songs by parent directory and returns one summary per folder, with the song
	 * count in duration, the folder name in id, the full path in title and the path without the
	 * external storage root in artist. An exception while reading closes the cursor and keeps the
	 * summaries built so far.
	 */
	public static List<SongSummary> getFolders() {
		ArrayList<SongSummary> folders = new ArrayList<SongSummary>(); 
		// Sorting by path puts files of one folder next to each other, which the run counting
		// below relies on.
		final Cursor cursor = ZibaApp.getAppContext().getContentResolver().query(
				Audio.Media.EXTERNAL_CONTENT_URI, 
				folderProjection, 
				Audio.Media.IS_MUSIC + " != 0 and " + Audio.Media.DATA + " not like '%amr'" + " and "
				+ Audio.Media.DATA + " not like '%ogg'", 
				null,
				Audio.Media.DATA); 
		if (cursor != null) {
			// The storage root is stripped from displayed paths, e.g. "/storage/emulated/0/Music"
			// becomes "/Music".
			String externalMountPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			try {
				// count is the length of the current run of rows sharing folder2, the folder of
				// the previous row.
				int count = 0;
				String folder, folder2 = null;
				while (cursor.moveToNext()) {
					String location = cursor.getString(cursor.getColumnIndex(Audio.Media.DATA));
					if (location == null)
						continue;
					int length = location.length(), typeLen = 0;
					// Skip a drive prefix such as "C:" on Windows-style paths
					if (File.separatorChar == '\\' && length > 2 && location.charAt(1) == ':') {
						typeLen = 2;
					}
                	int slash = location.lastIndexOf(File.separatorChar);
                	// With a drive prefix but no separator, the folder ends after the prefix.
                	if (slash == -1 && typeLen > 0)
                	    slash = 2; 
                	if (slash != -1) {
                	    if (location.charAt(length - 1) != File.separatorChar) {
                	        // When the only separator directly follows the prefix, the separator
                	        // is kept so a root file such as "/a.mp3" yields "/" instead of an
                	        // empty string; otherwise "/sdcard/Music/a.mp3" yields
                	        // "/sdcard/Music".
                	        if (location.indexOf(File.separatorChar) == slash
                	                && location.charAt(typeLen) == File.separatorChar)
                	            folder = location.substring(0, slash + 1);
                	        else
                	            folder = location.substring(0, slash);
                	    } else {
                	        // A path ending in a separator names a directory, not a file, so it is
                	        // skipped.
                	        folder = null;
                	    }
                	} else {
                	    folder = null;
                	}
                	if (folder == null)
                		continue;
                	// A folder change closes the previous run: its summary is added and counting
                	// restarts at 1 for the current row.
                	if (!folder.equals(folder2) && folder2 != null) {
                		SongSummary summary = new SongSummary();
                		summary.duration = count;
                		summary.id = getFolderName(folder2);
                		summary.title = folder2;
                		summary.artist = folder2.replace(externalMountPath, "");
                		folders.add(summary);
                		count = 1;
                	} else {
                		// The first row only starts the run; later rows in the same run keep the
                		// existing folder string.
                		if (folder2 != null) {
                			folder = folder2;
                		}
                		count++;
                	}
                	folder2 = folder;
				}
				// The last run never sees a folder change, so its summary is added after the loop.
				if (folder2 != null) {
				    SongSummary summary = new SongSummary();
			   		summary.duration = count;
			   		summary.id = getFolderName(folder2);
			   		summary.title = folder2;
			   		summary.artist = folder2.replace(externalMountPath, "");
	           		folders.add(summary);
				}
				cursor.close();
			} catch (Exception e) {
				cursor.close();
			}
		}
		// Merge folders that share the same name
		int size = folders.size();
		// A folder whose files are split by a subfolder's files in path order yields several runs;
		// entries with equal names are merged into the first, e.g. two "Music" entries with 4 and
		// 2 songs become one with 6, keeping the first path.
		for (int i = 0; i < size; i++) {
			SongSummary summary = folders.get(i);
			for (int j = i + 1; j < size; j++) {
				if (summary.id.equals(folders.get(j).id)) {
					int duration = summary.duration;
					summary.duration = folders.get(j).duration + duration;
					// After removing entry j the next entry shifts into index j, so size and j are
					// both reduced to examine it.
					folders.remove(j);
					size--;
					j--;
				}
			}
		}
		return folders;
	}

	/**
	 * Runs the full folder scan and merge just to count the result.
	 */
	public static int countFolders() {
		return getFolders().size();
	}
	
	/**
	 * Returns the text after the last separator, e.g. "/sdcard/Music" gives "Music" and "/" gives
	 * an empty string; returns null when there is no separator.
	 */
	private static String getFolderName(String folder) {
		String organizedName = null; 
	    int slash = folder.lastIndexOf(File.separator);
	    if (slash >= 0) {
	        organizedName = folder.substring(slash + 1);
	    } 
	    return organizedName;
	}
}
