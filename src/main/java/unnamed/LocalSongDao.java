/*
 * Static helpers that insert, delete, list and title-search song rows (id, title, artist,
 * thumbnail) through the content provider at downloadedAlbumsUri. Each row is mapped back to a
 * LocalSong by fromCursor.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;

public final class LocalSongDao {
    public static void insert(LocalSong localsong)
    {
        ContentValues contentvalues = new ContentValues();
        // The id is stored as a number, while fromCursor later reads _id back as a string and
        // parses it.
        contentvalues.put("_id", Long.valueOf(localsong.getId()));
        contentvalues.put("title", localsong.getTitle());
        contentvalues.put("artist", localsong.getArtist());
        contentvalues.put("thumbnail", localsong.getThumbnailUrl());
        ZibaApp.getAppContext().getContentResolver().insert(ZingMp3ContentProvider.downloadedAlbumsUri, contentvalues);
    }

    public static int delete(String id)
    {
    	Uri uri = ZingMp3ContentProvider.downloadedAlbumsUri;
    	String selection = "_id=?";
    	String selectionArgs[] = { id };
        // Returns the count of rows the resolver reports as deleted, 0 when no row has this id.
        return ZibaApp.getAppContext().getContentResolver().delete(uri, selection, selectionArgs);
    }

    public static ArrayList<LocalSong> getAll()
    {
        ArrayList<LocalSong> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null projection returns every column, which fromCursor needs. The rows are sorted
            // by title.
            cursor = ZibaApp.getAppContext().getContentResolver().query(ZingMp3ContentProvider.downloadedAlbumsUri, null, null, null, "title");
            // A null or empty cursor yields an empty list, so callers never get null.
            if(cursor != null && cursor.getCount() > 0)
            {
                int i = cursor.getCount();
                for(int j = 0; j < i; j++)
                {
                    cursor.moveToPosition(j);
                    list.add(fromCursor(cursor));
                }

            }
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
        return list;
    }

    public static ArrayList<Result> search(String keyword)
    {
        ArrayList<Result> arraylist = new ArrayList<>();
        String selection = "title like ? or title like ?";
        // The first pattern matches titles that start with the keyword, and the second matches it
        // at the start of any later word. For example, "love" matches "Love Story" and "My Love".
        // SQLite's LIKE ignores ASCII case by default. A % or _ inside the keyword acts as a
        // wildcard.
        String[] selectionArgs = { keyword + "%", "% " + keyword + "%" };
        Cursor cursor = null;
        try {
            cursor = ZibaApp.getAppContext().getContentResolver().query(ZingMp3ContentProvider.downloadedAlbumsUri, null, selection, selectionArgs, "title");
            if(cursor != null && cursor.getCount() > 0)
            {
                int i = cursor.getCount();
                for(int j = 0; j < i; j++)
                {
                    cursor.moveToPosition(j);
                    // Each match is wrapped in a Result tagged 1, in title order.
                    arraylist.add(new Result(1, fromCursor(cursor)));
                }

            }
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
        return arraylist;
    }

    /**
     * getColumnIndex returns -1 for a missing column, so the cursor must include _id, title,
     * artist and thumbnail. Both queries above request all columns.
     */
    private static LocalSong fromCursor(Cursor cursor)
    {
        LocalSong localsong = new LocalSong();
        localsong.setIdFromString(cursor.getString(cursor.getColumnIndex("_id")));
        localsong.setIdFromString((new StringBuilder()).append(localsong.getId()).toString());
        localsong.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        localsong.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
        localsong.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail")));
        return localsong;
    }
}
