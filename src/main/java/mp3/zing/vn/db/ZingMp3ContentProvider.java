/*
 * Exposes the app's SQLite tables to other components as content URIs and routes each request to
 * one table. A static UriMatcher turns the URI into a match code: a bare table path addresses the
 * whole table, and a path ending in digits addresses one row of it. delete, update and query turn
 * a row code into an extra WHERE term on that table. insert and bulkInsert accept only table
 * paths. Every write except bulkInsert calls notifyChange on the request URI, and query registers
 * its cursor on that URI, so cursors opened on a path hear about writes that name the same path.
 * All work goes through the database object that dbHelper hands back from getWritableDatabase.
 */
package mp3.zing.vn.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import unnamed.DbTables;
import unnamed.ZingMp3DbHelper;

public class ZingMp3ContentProvider extends ContentProvider {

	/**
	 * Each public URI names one table path under the provider's authority. Appending "/" and a
	 * number, as in downloadedsUri plus "/42", addresses a single row of that table.
	 */
	public static final Uri onlinePlaylistsUri = Uri
			.parse("content://mp3.zing.vn.provider/my_online_playlists");

	public static final Uri downloadedsUri = Uri
			.parse("content://mp3.zing.vn.provider/downloadeds");

	public static final Uri downloadedAlbumsUri = Uri
			.parse("content://mp3.zing.vn.provider/dl_albums");

	public static final Uri downloadedArtistUri = Uri
			.parse("content://mp3.zing.vn.provider/dl_artist");

	public static final Uri lyricsUri = Uri
			.parse("content://mp3.zing.vn.provider/lyrics");

	public static final Uri localArtistUri = Uri
			.parse("content://mp3.zing.vn.provider/local_artist");

	public static final Uri localPlaylistsUri = Uri
			.parse("content://mp3.zing.vn.provider/my_local_playlists");

	/**
	 * The dot is part of one path segment, so the matcher treats "my_local_playlists.members" as a
	 * path separate from "my_local_playlists".
	 */
	public static final Uri localPlaylistMembersUri = Uri
			.parse("content://mp3.zing.vn.provider/my_local_playlists.members");

	public static final Uri localSongInfoUri = Uri
			.parse("content://mp3.zing.vn.provider/local_song_info");

	public static final Uri presetUri = Uri
			.parse("content://mp3.zing.vn.provider/preset");

	/**
	 * Row URIs under this path are compared against the keyword column rather than _id.
	 */
	public static final Uri searchHistoryUri = Uri
			.parse("content://mp3.zing.vn.provider/search_history");

	/**
	 * Assigned in onCreate and used by every operation to get the database.
	 */
	private ZingMp3DbHelper dbHelper;

	/**
	 * Match codes come in pairs: each odd code means a whole table, and the even code after it
	 * means one row of the same table. For example, 3 is every downloaded song and 4 is one
	 * downloaded song selected by id.
	 */
	private static final int TABLE_MY_PLAYLIST = 1;

	private static final int ROW_MY_PLAYLIST = 2;

	private static final int TABLE_DOWNLOADED_SONG = 3;

	private static final int ROW_DOWNLOADED_SONG = 4;

	private static final int TABLE_DOWNLOADED_ALBUM = 5;

	private static final int ROW_DOWNLOADED_ALBUM = 6;

	private static final int TABLE_DOWNLOADED_ARTIST = 7;

	private static final int ROW_DOWNLOADED_ARTIST = 8;

	private static final int TABLE_LYRIC = 9;

	private static final int ROW_LYRIC = 10;

	private static final int TABLE_LOCAL_ARTIST = 11;

	private static final int ROW_LOCAL_ARTIST = 12;

	private static final int TABLE_LOCAL_PLAYLIST = 13;

	private static final int ROW_LOCAL_PLAYLIST = 14;

	private static final int TABLE_LOCAL_PLAYLIST_MEMBERS = 15;

	private static final int ROW_LOCAL_PLAYLIST_MEMBERS = 16;

	private static final int TABLE_LOCAL_SONG_INFO = 17;

	private static final int ROW_LOCAL_SONG_INFO = 18;

	private static final int TABLE_PRESET = 19;

	private static final int ROW_PRESET = 20;

	private static final int TABLE_SEARCH_HISTORY = 21;

	/**
	 * The only row code whose last segment is matched against keyword instead of _id.
	 */
	private static final int ROW_SEARCH_KEYWORD = 22;

	/**
	 * URIs that were never registered match as NO_MATCH, which no case label uses, so each
	 * operation's default branch throws IllegalArgumentException for them.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// "#" matches only a segment made of digits. "downloadeds/42" gives 4
		// (ROW_DOWNLOADED_SONG), while "downloadeds/abc" gives no match and is rejected by the
		// operations.
		uriMatcher.addURI("mp3.zing.vn.provider", "my_online_playlists",
				TABLE_MY_PLAYLIST);
		uriMatcher.addURI("mp3.zing.vn.provider", "my_online_playlists/#",
				ROW_MY_PLAYLIST);
		uriMatcher.addURI("mp3.zing.vn.provider", "downloadeds",
				TABLE_DOWNLOADED_SONG);
		uriMatcher.addURI("mp3.zing.vn.provider", "downloadeds/#",
				ROW_DOWNLOADED_SONG);

		uriMatcher.addURI("mp3.zing.vn.provider", "dl_albums",
				TABLE_DOWNLOADED_ALBUM);
		uriMatcher.addURI("mp3.zing.vn.provider", "dl_albums/#",
				ROW_DOWNLOADED_ALBUM);

		uriMatcher.addURI("mp3.zing.vn.provider", "dl_artist",
				TABLE_DOWNLOADED_ARTIST);
		uriMatcher.addURI("mp3.zing.vn.provider", "dl_artist/#",
				ROW_DOWNLOADED_ARTIST);

		uriMatcher.addURI("mp3.zing.vn.provider", "lyrics", TABLE_LYRIC);
		uriMatcher.addURI("mp3.zing.vn.provider", "lyrics/#", ROW_LYRIC);

		uriMatcher.addURI("mp3.zing.vn.provider", "local_artist",
				TABLE_LOCAL_ARTIST);
		uriMatcher.addURI("mp3.zing.vn.provider", "local_artist/#",
				ROW_LOCAL_ARTIST);

		uriMatcher.addURI("mp3.zing.vn.provider", "my_local_playlists",
				TABLE_LOCAL_PLAYLIST);
		uriMatcher.addURI("mp3.zing.vn.provider", "my_local_playlists/#",
				ROW_LOCAL_PLAYLIST);

		uriMatcher.addURI("mp3.zing.vn.provider",
				"my_local_playlists.members", TABLE_LOCAL_PLAYLIST_MEMBERS);
		uriMatcher.addURI("mp3.zing.vn.provider",
				"my_local_playlists.members/#", ROW_LOCAL_PLAYLIST_MEMBERS);

		uriMatcher.addURI("mp3.zing.vn.provider", "local_song_info",
				TABLE_LOCAL_SONG_INFO);
		uriMatcher.addURI("mp3.zing.vn.provider", "local_song_info/#",
				ROW_LOCAL_SONG_INFO);

		uriMatcher.addURI("mp3.zing.vn.provider", "preset", TABLE_PRESET);
		uriMatcher.addURI("mp3.zing.vn.provider", "preset/#", ROW_PRESET);

		uriMatcher.addURI("mp3.zing.vn.provider", "search_history",
				TABLE_SEARCH_HISTORY);
		// This pattern also uses "#", so only a keyword segment written wholly in digits reaches
		// ROW_SEARCH_KEYWORD.
		uriMatcher.addURI("mp3.zing.vn.provider", "search_history/#",
				ROW_SEARCH_KEYWORD);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int affected;
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriType) {
		case TABLE_MY_PLAYLIST:
			affected = db.delete(DbTables.tableMyPlaylist, selection,
					selectionArgs);
			break;
		case ROW_MY_PLAYLIST:
			// The id is spliced into the WHERE text as it stands. For "downloadeds/42" with
			// selection "title=?", dlSongId is "42" and the clause becomes "_id=42 and title=?".
			String myPlaylistId = uri.getLastPathSegment();
			// A null or empty selection leaves only the id filter, and selectionArgs is replaced
			// by null because no placeholders remain.
			if (TextUtils.isEmpty(selection))
				affected = db.delete(DbTables.tableMyPlaylist,
						"_id=" + myPlaylistId, null);
			else
				affected = db.delete(DbTables.tableMyPlaylist,
						"_id=" + myPlaylistId + " and "
								+ selection, selectionArgs);
			break;
		case TABLE_DOWNLOADED_SONG:
			affected = db.delete(DbTables.tableDownloadedSong, selection,
					selectionArgs);
			break;
		case ROW_DOWNLOADED_SONG:
			String dlSongId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.delete(DbTables.tableDownloadedSong,
						"_id=" + dlSongId, null);
			else
				affected = db.delete(DbTables.tableDownloadedSong,
						"_id=" + dlSongId + " and "
								+ selection, selectionArgs);
			break;
		case TABLE_DOWNLOADED_ALBUM:
			affected = db.delete(DbTables.tableDownloadedAlbum, selection,
					selectionArgs);
			break;
		case ROW_DOWNLOADED_ALBUM:
			String dlAlbumId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.delete(DbTables.tableDownloadedAlbum,
						"_id=" + dlAlbumId, null);
			else
				affected = db.delete(DbTables.tableDownloadedAlbum,
						"_id=" + dlAlbumId + " and "
								+ selection, selectionArgs);
			break;
		case TABLE_DOWNLOADED_ARTIST:
			affected = db.delete(DbTables.tableDownloadedArtist, selection,
					selectionArgs);
			break;
		case ROW_DOWNLOADED_ARTIST:
			String dlArtistId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.delete(DbTables.tableDownloadedArtist,
						"_id=" + dlArtistId, null);
			else
				affected = db.delete(DbTables.tableDownloadedArtist,
						"_id=" + dlArtistId
								+ " and " + selection, selectionArgs);
			break;
		case TABLE_LYRIC:
			affected = db.delete(DbTables.tableLyric, selection, selectionArgs);
			break;
		case ROW_LYRIC:
			String songId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.delete(DbTables.tableLyric, "_id=" + songId, null);
			else
				affected = db
						.delete(DbTables.tableLyric, "_id=" + songId
								+ " and " + selection,
								selectionArgs);
			break;
		case TABLE_LOCAL_ARTIST:
			affected = db.delete(DbTables.tableLocalArtist, selection,
					selectionArgs);
			break;
		case ROW_LOCAL_ARTIST:
			String artistId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.delete(DbTables.tableLocalArtist,
						"_id=" + artistId, null);
			else
				affected = db.delete(DbTables.tableLocalArtist,
						"_id=" + artistId + " and "
								+ selection, selectionArgs);
			break;
		case TABLE_LOCAL_PLAYLIST:
			affected = db.delete(DbTables.tableLocalPlaylist, selection,
					selectionArgs);
			break;
		case ROW_LOCAL_PLAYLIST:
			String localPlaylistId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.delete(DbTables.tableLocalPlaylist,
						"_id=" + localPlaylistId,
						null);
			else
				affected = db.delete(DbTables.tableLocalPlaylist,
						"_id=" + localPlaylistId
								+ " and " + selection, selectionArgs);
			break;
		case TABLE_LOCAL_PLAYLIST_MEMBERS:
			affected = db.delete(DbTables.tableLocalPlaylistMember, selection,
					selectionArgs);
			break;
		case ROW_LOCAL_PLAYLIST_MEMBERS:
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.delete(DbTables.tableLocalPlaylistMember,
						"_id=" + id, null);
			else
				affected = db.delete(DbTables.tableLocalPlaylistMember,
						"_id=" + id + " and "
								+ selection, selectionArgs);
			break;
		case TABLE_LOCAL_SONG_INFO:
			affected = db.delete(DbTables.tableLocalSongInfo, selection,
					selectionArgs);
			break;
		case ROW_LOCAL_SONG_INFO:
			String songInfoPlaylistId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.delete(DbTables.tableLocalSongInfo,
						"_id=" + songInfoPlaylistId,
						null);
			else
				affected = db.delete(DbTables.tableLocalSongInfo,
						"_id=" + songInfoPlaylistId
								+ " and " + selection, selectionArgs);
			break;
		case TABLE_PRESET:
			affected = db.delete(DbTables.tableCustomizedPreset, selection,
					selectionArgs);
			break;
		case ROW_PRESET:
			String presetId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.delete(DbTables.tableCustomizedPreset,
						"_id=" + presetId, null);
			else
				affected = db.delete(DbTables.tableCustomizedPreset,
						"_id=" + presetId + " and "
								+ selection, selectionArgs);
			break;
		case TABLE_SEARCH_HISTORY:
			affected = db.delete(DbTables.tableSearchHistory, selection,
					selectionArgs);
			break;
		case ROW_SEARCH_KEYWORD:
			// sqlEscapeString wraps the segment in single quotes and doubles any quote inside it,
			// so "123" becomes the SQL literal '123'.
			String keyword = DatabaseUtils.sqlEscapeString(uri
					.getLastPathSegment());
			if (TextUtils.isEmpty(selection))
				affected = db.delete(DbTables.tableSearchHistory,
						"keyword=" + keyword, null);
			else
				affected = db.delete(DbTables.tableSearchHistory,
						"keyword=" + keyword
								+ " and (" + selection + ")", selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// Observers are notified even when no row was deleted. An unknown URI throws before
		// reaching this point, so it never notifies.
		getContext().getContentResolver().notifyChange(uri, null);
		return affected;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long itemId;
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriType) {
		// With CONFLICT_REPLACE, SQLite deletes any existing row that clashes on a unique or
		// primary key before writing the new one. That makes the insert act as an upsert.
		case TABLE_MY_PLAYLIST:
			itemId = db.insertWithOnConflict(DbTables.tableMyPlaylist, null,
					values,SQLiteDatabase.CONFLICT_REPLACE);
			break;
		case TABLE_DOWNLOADED_SONG:
			itemId = db.insertWithOnConflict(DbTables.tableDownloadedSong, null,
					values,SQLiteDatabase.CONFLICT_REPLACE);
			break;
		case TABLE_DOWNLOADED_ALBUM:
			itemId = db.insertWithOnConflict(DbTables.tableDownloadedAlbum, null,
					values,SQLiteDatabase.CONFLICT_REPLACE);
			break;
		case TABLE_DOWNLOADED_ARTIST:
			itemId = db.insertWithOnConflict(DbTables.tableDownloadedArtist, null,
					values,SQLiteDatabase.CONFLICT_REPLACE);
			break;
		case TABLE_LYRIC:
			itemId = db.insertWithOnConflict(DbTables.tableLyric, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
			break;
		case TABLE_LOCAL_ARTIST:
			itemId = db.insertWithOnConflict(DbTables.tableLocalArtist, null,
					values, SQLiteDatabase.CONFLICT_REPLACE);
			break;
		case TABLE_LOCAL_PLAYLIST:
			itemId = db.insertWithOnConflict(DbTables.tableLocalPlaylist, null,
					values, SQLiteDatabase.CONFLICT_REPLACE);
			break;
		case TABLE_LOCAL_PLAYLIST_MEMBERS:
			// Playlist members use CONFLICT_IGNORE instead. A duplicate leaves the existing row in
			// place and nothing is written, and insertWithOnConflict then returns -1.
			itemId = db.insertWithOnConflict(DbTables.tableLocalPlaylistMember,
					null, values, SQLiteDatabase.CONFLICT_IGNORE);
			break;
		case TABLE_LOCAL_SONG_INFO:
			itemId = db.insertWithOnConflict(DbTables.tableLocalSongInfo,
					null, values, SQLiteDatabase.CONFLICT_REPLACE);
			break;
		case TABLE_PRESET:
			itemId = db.insertWithOnConflict(DbTables.tableCustomizedPreset, null,
					values,SQLiteDatabase.CONFLICT_REPLACE);
			break;
		case TABLE_SEARCH_HISTORY:
			itemId = db.insertWithOnConflict(DbTables.tableSearchHistory,
					null, values, SQLiteDatabase.CONFLICT_REPLACE);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		// The new row id is appended to the request URI. Inserting into "downloadeds" with id 7
		// yields ".../downloadeds/7", and when insertWithOnConflict returns -1 the result ends in
		// "/-1".
		return Uri.parse(uri + "/" + itemId);
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper. Each operation asks it for a database later, through
		// getWritableDatabase.
		dbHelper = new ZingMp3DbHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		int uriType = uriMatcher.match(uri);
		switch (uriType) {
		// Falls through into TABLE_MY_PLAYLIST. For "my_online_playlists/5" the builder ends with
		// table tableMyPlaylist and the term _id=5.
		case ROW_MY_PLAYLIST:
			queryBuilder.appendWhere("_id="
					+ uri.getLastPathSegment());
		case TABLE_MY_PLAYLIST:
			queryBuilder.setTables(DbTables.tableMyPlaylist);
			break;
		case ROW_DOWNLOADED_SONG:
			queryBuilder.appendWhere("_id="
					+ uri.getLastPathSegment());
		case TABLE_DOWNLOADED_SONG:
			queryBuilder.setTables(DbTables.tableDownloadedSong);
			break;
		case ROW_DOWNLOADED_ALBUM:
			queryBuilder.appendWhere("_id="
					+ uri.getLastPathSegment());
		case TABLE_DOWNLOADED_ALBUM:
			queryBuilder.setTables(DbTables.tableDownloadedAlbum);
			break;
		case ROW_DOWNLOADED_ARTIST:
			queryBuilder.appendWhere("_id="
					+ uri.getLastPathSegment());
		case TABLE_DOWNLOADED_ARTIST:
			queryBuilder.setTables(DbTables.tableDownloadedArtist);
			break;
		case ROW_LYRIC:
			queryBuilder.appendWhere("_id="
					+ uri.getLastPathSegment());
		case TABLE_LYRIC:
			queryBuilder.setTables(DbTables.tableLyric);
			break;
		case ROW_LOCAL_ARTIST:
			queryBuilder.appendWhere("_id="
					+ uri.getLastPathSegment());
		case TABLE_LOCAL_ARTIST:
			queryBuilder.setTables(DbTables.tableLocalArtist);
			break;
		case ROW_LOCAL_PLAYLIST:
			queryBuilder.appendWhere("_id="
					+ uri.getLastPathSegment());
		case TABLE_LOCAL_PLAYLIST:
			queryBuilder.setTables(DbTables.tableLocalPlaylist);
			break;
		case ROW_LOCAL_PLAYLIST_MEMBERS:
			queryBuilder.appendWhere("_id="
					+ uri.getLastPathSegment());
		case TABLE_LOCAL_PLAYLIST_MEMBERS:
			queryBuilder.setTables(DbTables.tableLocalPlaylistMember);
			break;
		case ROW_LOCAL_SONG_INFO:
			queryBuilder.appendWhere("_id="
					+ uri.getLastPathSegment());
		case TABLE_LOCAL_SONG_INFO:
			queryBuilder.setTables(DbTables.tableLocalSongInfo);
			break;
		case ROW_PRESET:
			queryBuilder.appendWhere("_id="
					+ uri.getLastPathSegment());
		case TABLE_PRESET:
			queryBuilder.setTables(DbTables.tableCustomizedPreset);
			break;
		case ROW_SEARCH_KEYWORD:
			// The two calls build keyword='123' for the segment "123". appendWhereEscapeString
			// quotes the value the same way sqlEscapeString does in delete and update.
			queryBuilder.appendWhere("keyword=");
			queryBuilder.appendWhereEscapeString(uri.getLastPathSegment());
		// Reached directly for the table URI, or by falling through from the keyword row case
		// above.
		case TABLE_SEARCH_HISTORY:
			queryBuilder.setTables(DbTables.tableSearchHistory);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		// SQLiteQueryBuilder joins the appended WHERE term and the caller's selection with AND,
		// and passes null for GROUP BY and HAVING. Only sortOrder comes from the caller.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = queryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);

		// Registers the cursor on the request URI, so the notifyChange calls in insert, update and
		// delete on that URI tell its observers to requery.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int affected;
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriType) {
		case TABLE_MY_PLAYLIST:
			affected = db.update(DbTables.tableMyPlaylist, values, selection,
					selectionArgs);
			break;
		case ROW_MY_PLAYLIST:
			String myPlaylistId = uri.getLastPathSegment();
			// With no caller selection, only the row's own id limits the update, and selectionArgs
			// is dropped.
			if (TextUtils.isEmpty(selection))
				affected = db.update(DbTables.tableMyPlaylist, values,
						"_id=" + myPlaylistId, null);
			else
				affected = db.update(DbTables.tableMyPlaylist, values,
						"_id=" + myPlaylistId + " and "
								+ selection, selectionArgs);
			break;
		case TABLE_DOWNLOADED_SONG:
			affected = db.update(DbTables.tableDownloadedSong, values,
					selection, selectionArgs);
			break;
		case ROW_DOWNLOADED_SONG:
			String dlSongId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.update(DbTables.tableDownloadedSong, values,
						"_id=" + dlSongId, null);
			else
				affected = db.update(DbTables.tableDownloadedSong, values,
						"_id=" + dlSongId + " and "
								+ selection, selectionArgs);
			break;
		case TABLE_DOWNLOADED_ALBUM:
			affected = db.update(DbTables.tableDownloadedAlbum, values,
					selection, selectionArgs);
			break;
		case ROW_DOWNLOADED_ALBUM:
			String dlAlbumId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.update(DbTables.tableDownloadedAlbum, values,
						"_id=" + dlAlbumId, null);
			else
				affected = db.update(DbTables.tableDownloadedAlbum, values,
						"_id=" + dlAlbumId + " and "
								+ selection, selectionArgs);
			break;
		case TABLE_DOWNLOADED_ARTIST:
			affected = db.update(DbTables.tableDownloadedArtist, values,
					selection, selectionArgs);
			break;
		case ROW_DOWNLOADED_ARTIST:
			String dlArtistId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.update(DbTables.tableDownloadedArtist, values,
						"_id=" + dlArtistId, null);
			else
				affected = db
						.update(DbTables.tableDownloadedArtist, values,
								"_id=" + dlArtistId
										+ " and " + selection, selectionArgs);
			break;
		case TABLE_LYRIC:
			affected = db.update(DbTables.tableLyric, values, selection,
					selectionArgs);
			break;
		case ROW_LYRIC:
			String songId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.update(DbTables.tableLyric, values,
						"_id=" + songId, null);
			else
				affected = db.update(DbTables.tableLyric, values,
						"_id=" + songId + " and "
								+ selection, selectionArgs);
			break;
		case TABLE_LOCAL_ARTIST:
			affected = db.update(DbTables.tableLocalArtist, values, selection,
					selectionArgs);
			break;
		case ROW_LOCAL_ARTIST:
			String artistId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.update(DbTables.tableLocalArtist, values,
						"_id=" + artistId, null);
			else
				affected = db.update(DbTables.tableLocalArtist, values,
						"_id=" + artistId + " and "
								+ selection, selectionArgs);
			break;
		case TABLE_LOCAL_PLAYLIST:
			affected = db.update(DbTables.tableLocalPlaylist, values,
					selection, selectionArgs);
			break;
		case ROW_LOCAL_PLAYLIST:
			String localPlaylistId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.update(DbTables.tableLocalPlaylist, values,
						"_id=" + localPlaylistId,
						null);
			else
				affected = db.update(DbTables.tableLocalPlaylist, values,
						"_id=" + localPlaylistId
								+ " and " + selection, selectionArgs);
			break;
		case TABLE_LOCAL_PLAYLIST_MEMBERS:
			affected = db.update(DbTables.tableLocalPlaylistMember, values,
					selection, selectionArgs);
			break;
		case ROW_LOCAL_PLAYLIST_MEMBERS:
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.update(DbTables.tableLocalPlaylistMember, values,
						"_id=" + id, null);
			else
				affected = db.update(DbTables.tableLocalPlaylistMember, values,
						"_id=" + id + " and "
								+ selection, selectionArgs);
			break;
		case TABLE_LOCAL_SONG_INFO:
			affected = db.update(DbTables.tableLocalSongInfo, values,
					selection, selectionArgs);
			break;
		case ROW_LOCAL_SONG_INFO:
			String songInfoPlaylistId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.update(DbTables.tableLocalSongInfo, values,
						"_id=" + songInfoPlaylistId,
						null);
			else
				affected = db.update(DbTables.tableLocalSongInfo, values,
						"_id=" + songInfoPlaylistId
								+ " and " + selection, selectionArgs);
			break;
		case TABLE_PRESET:
			affected = db.update(DbTables.tableCustomizedPreset, values, selection,
					selectionArgs);
			break;
		case ROW_PRESET:
			String presetId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
				affected = db.update(DbTables.tableCustomizedPreset, values,
						"_id=" + presetId, null);
			else
				affected = db.update(DbTables.tableCustomizedPreset, values,
						"_id=" + presetId + " and "
								+ selection, selectionArgs);
			break;
		case TABLE_SEARCH_HISTORY:
			affected = db.update(DbTables.tableSearchHistory, values,
					selection, selectionArgs);
			break;
		case ROW_SEARCH_KEYWORD:
			// Quoted as in delete, so the keyword reaches SQL as a single string literal.
			String keyword = DatabaseUtils.sqlEscapeString(uri
					.getLastPathSegment());
			if (TextUtils.isEmpty(selection))
				affected = db.update(DbTables.tableSearchHistory, values,
						"keyword=" + keyword, null);
			else
				affected = db.update(DbTables.tableSearchHistory, values,
						"keyword=" + keyword
								+ " and (" + selection + ")", selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// Sent after the update whether or not any row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return affected;
	}
	
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final int match = uriMatcher.match(uri);
        switch (match) {
        case TABLE_MY_PLAYLIST:
            return insertRows(dbHelper, DbTables.tableMyPlaylist, values);
        case TABLE_LOCAL_PLAYLIST:
            return insertRows(dbHelper, DbTables.tableLocalPlaylist, values);
        case TABLE_LOCAL_PLAYLIST_MEMBERS:
            return insertRows(dbHelper, DbTables.tableLocalPlaylistMember, values);
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
	
	// Inserts all rows in one transaction; an SQL error rolls it back and returns 0.
	private static int insertRows(ZingMp3DbHelper dbHelper, String tableName, ContentValues[] values) {
        // Counts only rows that SQLite reported as inserted.
        int numInserted = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Every insert in the loop runs inside this one transaction, so the rows are committed
            // together.
            db.beginTransaction();
            ContentValues pending;
            for (ContentValues val : values) {
            	// Each row is copied before inserting, and a null element becomes an empty
            	// ContentValues instead of being passed on.
            	pending = val == null ? new ContentValues() : new ContentValues(val);
                // Uses CONFLICT_REPLACE for every table, including the member table. That differs
                // from insert, where members use CONFLICT_IGNORE.
                long rowId = db.insertWithOnConflict(tableName, null, pending,
                		SQLiteDatabase.CONFLICT_REPLACE);
                // A return of -1 means the row was not written, so it is not counted. For three
                // rows where the second returns -1, the result is 2.
                if (rowId > 0)
                    numInserted++;
            }
            // Marked successful only after the loop finishes. If an exception escapes earlier,
            // endTransaction rolls back instead of committing.
            db.setTransactionSuccessful();
        } catch (SQLException sqle) {
            // The transaction will be rolled back, so rows counted before the error are no longer
            // stored.
            numInserted = 0;
        } finally {
            // Runs on success, on a caught SQLException and on any other exception. This ends the
            // transaction begun above in every case, and commits it only when it was marked
            // successful.
            db.endTransaction();
        }

        // An empty array commits an empty transaction and returns 0.
        return numInserted;
    }
}
