/*
 * Opens the database LocalMusicDB at version 8 and finds a song's id by exact name and artist in
 * LOCAL_SONGS. onCreate and onUpgrade are empty, so this helper creates no tables. If LOCAL_SONGS
 * is absent, the query throws and the lookup returns null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LocalMusicDbHelper extends SQLiteOpenHelper
{
  Context context;

  /**
   * Returns ls_id of the first matching row. It returns null when nothing matches or when any
   * exception occurs, since the catch swallows every failure. The cursor is closed on every path.
   */
  public final String findLocalSongId(String name, String artist)
  {
      Cursor cursor = null;
      String songId = null;
      try {
    	  SQLiteDatabase readableDatabase = getReadableDatabase();
    	  String[] columns = { "ls_id" };
    	  String selection = "ls_name=? and ls_artist=?";
    	  String[] selectionArgs = { name, artist };
    	  cursor = readableDatabase.query("LOCAL_SONGS", columns, selection, selectionArgs, null, null, null);
    	  if (cursor.moveToFirst()) {
    		  songId = cursor.getString(cursor.getColumnIndex("ls_id"));
    	  }
      } catch (Exception ex) {
    	  songId = null;
      }
      finally {
    	  if (cursor != null) {
    		  cursor.close();
    	  }
      }
      return songId;
  }

  public LocalMusicDbHelper(Context context)
  {
      // Version 8 with an empty onUpgrade means an older file is only marked as version 8, and its
      // tables stay unchanged.
      super(context, "LocalMusicDB", null, 8);
      this.context = context;
  }

  @Override
  public final void onCreate(SQLiteDatabase sqlitedatabase)
  {
  }

  @Override
  public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion)
  {
  }
}
