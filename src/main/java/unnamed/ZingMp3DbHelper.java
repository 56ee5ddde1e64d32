/*
 * Creates and upgrades the database zingmp3.db at version 2, building tables named by DbTables. A
 * fresh install runs onCreate, which makes nine base tables plus the preset table, the search
 * history table and its trimming trigger. A version 1 file gets only the last three in onUpgrade,
 * so both paths end with the same schema.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ZingMp3DbHelper extends SQLiteOpenHelper
{
  Context context;

  public ZingMp3DbHelper(Context context)
  {
      super(context, "zingmp3.db", null, 2);
      this.context = context;
  }

  @Override
  public final void onCreate(SQLiteDatabase sqlitedatabase)
  {
      // Columns typed INTERGER still get integer affinity in SQLite, because the type name
      // contains INT.
      sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append(DbTables.tableMyPlaylist).append(" (_id TEXT,title TEXT,artist TEXT,thumbnail TEXT,totalcomment INTERGER,totallike REAL,totalplay INTERGER, PRIMARY KEY (_id))").toString());
      sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append(DbTables.tableDownloadedSong).append(" (_id TEXT,title TEXT,artist TEXT,thumbnail TEXT,path TEXT,status INTERGER,date INTEGER,link TEXT,show INTEGER,artist_id TEXT,album_id TEXT, PRIMARY KEY (_id))").toString());
      sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append(DbTables.tableDownloadedAlbum).append(" (_id TEXT,title TEXT,artist TEXT,thumbnail TEXT, PRIMARY KEY (_id))").toString());
      sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append(DbTables.tableDownloadedArtist).append(" (_id TEXT,title TEXT,thumbnail TEXT, PRIMARY KEY (_id))").toString());
      sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append(DbTables.tableLyric).append(" (_id TEXT,lyric TEXT, PRIMARY KEY (_id))").toString());
      sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append(DbTables.tableLocalArtist).append(" (_id TEXT,title TEXT,zid TEXT,thumbnail TEXT, PRIMARY KEY (_id))").toString());
      // Playlist ids are assigned by AUTOINCREMENT. Member rows are keyed by the pair of playlist
      // _id and song_id, so a song appears at most once per playlist.
      sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append(DbTables.tableLocalPlaylist).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT ,date INTEGER,title TEXT)").toString());
      sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append(DbTables.tableLocalPlaylistMember).append(" (_id TEXT ,song_id TEXT,date INTEGER,download INTEGER , PRIMARY KEY (_id, song_id))").toString());
      // Keyed by song id; ApiRequestTask inserts fetched song details and lyrics here.
      sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append(DbTables.tableLocalSongInfo).append(" (_id TEXT PRIMARY KEY ,zid TEXT,artist TEXT,artist_id TEXT,artist_thumb TEXT,album TEXT,album_id TEXT,album_thumb TEXT,lyric TEXT)").toString());
      createPresetTable(sqlitedatabase);
      createSearchHistoryTable(sqlitedatabase);
  }

  @Override
  public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion)
  {
      // Only the step from 1 to 2 is handled; any other pair of versions changes nothing. The
      // CREATE TABLE statements lack IF NOT EXISTS, so they rely on a version 1 file not having
      // these tables.
      if(oldVersion == 1 && newVersion == 2)
      {
          createPresetTable(sqlitedatabase);
          createSearchHistoryTable(sqlitedatabase);
      }
  }

  private static void createPresetTable(SQLiteDatabase sqlitedatabase)
  {
      // Each saved preset has an auto-assigned id, a title and its band levels stored together as
      // one text value.
      sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append(DbTables.tableCustomizedPreset).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT,bandlevels TEXT)").toString());
  }

  /**
   * The keyword is the primary key, so each keyword is stored once, with created_date used to find
   * the oldest row.
   */
  private static void createSearchHistoryTable(SQLiteDatabase sqlitedatabase)
  {
      // The trigger checks the count before each insert. At 20 rows nothing is deleted and the
      // insert makes 21. At 21 the oldest row goes and the insert brings the count back to 21. All
      // rows that share the lowest created_date are deleted together.
      sqlitedatabase.execSQL((new StringBuilder("CREATE TABLE ")).append(DbTables.tableSearchHistory).append(" (keyword TEXT PRIMARY KEY,created_date INTEGER)").toString());
      // Drops the oldest keyword before an insert once the history holds more than 20 entries
      sqlitedatabase.execSQL((new StringBuilder("CREATE TRIGGER IF NOT EXISTS ")).append(DbTables.triggerSearchHistory).append(" BEFORE INSERT ON ").append(DbTables.tableSearchHistory).append(" WHEN (SELECT COUNT(*) FROM ").append(DbTables.tableSearchHistory).append(") > 20  BEGIN DELETE FROM ").append(DbTables.tableSearchHistory).append(" WHERE created_date= (SELECT MIN(created_date) FROM ").append(DbTables.tableSearchHistory).append(");  END;").toString());
  }
}
