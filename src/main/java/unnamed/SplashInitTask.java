/*
 * Start-up work for the splash screen, run off the UI thread. It calls registerGcm and compares
 * the installed versionCode with the "ver" value in PrefsStore to run one-time migrations. On
 * first run, it copies playlists from MediaLibrary into the content provider and deletes two old
 * databases. On an upgrade from below 20002, it drops LocalSongDao and PlaylistDb entries that
 * have no songs in DownloadDb. It then cleans up files and reports whether at least 800 ms have
 * passed since onPreExecute, and onPostExecute opens the deep link only in that case.
 */
package unnamed;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.SplashActivity;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;

public final class SplashInitTask extends AsyncTask
{

    /**
     * Set in onPreExecute on the UI thread and read in initAppData on the worker thread; AsyncTask
     * makes the value set before the task runs visible to doInBackground.
     */
    private long startTime;
    final SplashActivity activity;

    @Override
    final protected Object doInBackground(Object aobj[])
    {
        return initAppData();
    }

    @Override
    final protected void onPostExecute(Object obj)
    {
        // initAppData never returns null, so this unboxing cannot fail.
        if (((Boolean)obj).booleanValue())
        {
            SplashActivity.openDeepLink(activity);
        }
    }

    private SplashInitTask(SplashActivity splashactivity)
    {
        super();
        activity = splashactivity;
    }

    public SplashInitTask(SplashActivity splashactivity, byte byte0)
    {
        this(splashactivity);
    }

    @Override
    final protected void onPreExecute()
    {
        startTime = System.currentTimeMillis();
    }

    private Boolean initAppData()
    {
        try
        {
            activity.registerGcm();
            // If the app's own package is not found, the catch below skips the migrations and file
            // cleanup, but the splash timing still applies.
            int i = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            int j = PrefsStore.getInt2("ver", -1);
            // A missing "ver" value reads as -1 and is treated as a first run.
            if (j == -1)
            {
                // First run: move the old playlists into the content provider, then drop the old databases
                DownloadManager.scanLocalSongs();
                List<PlainMediaItem> playlists = MediaLibrary.getPlaylists();
                if (playlists != null && playlists.size() > 0)
                {
                    for (PlainMediaItem plainmediaitem : playlists)
                    {
                        // Each playlist becomes a new group from HistoryDb.insertGroup. Its audio
                        // ids go in with one bulkInsert, and every row carries that group id in
                        // _id plus the current time.
                        long l = HistoryDb.insertGroup(plainmediaitem.getTitle());
                        List<Long> list = MediaLibrary.getPlaylistAudioIds(plainmediaitem.getId());
                        List<ContentValues> valuesList = new ArrayList<ContentValues>();
                        for (int k = 0; k < list.size(); k++)
                        {
                            ContentValues contentvalues = new ContentValues();
                            contentvalues.put("_id", Long.valueOf(l));
                            contentvalues.put("date", Long.valueOf(System.currentTimeMillis()));
                            contentvalues.put("song_id", list.get(k));
                            valuesList.add(contentvalues);
                        }
                        ZibaApp.getInstance().getContentResolver().bulkInsert(ZingMp3ContentProvider.localPlaylistMembersUri, valuesList.toArray(new ContentValues[0]));
                    }
                }
                activity.deleteDatabase("Mp3Database");
                activity.deleteDatabase("LocalMusicDB");
                // "ver" is stored only after the copy and the database deletions finish, so later
                // starts compare versions instead of repeating the first-run path.
                PrefsStore.putInt2("ver", i);
            } else
            if (j < i)
            {
                // Cleanup runs only when upgrading from a stored version below 20002. Example:
                // stored 20001 with installed 20005 cleans up and then stores 20005. A stored
                // version equal to or above the installed one changes nothing.
                if (j < 20002)
                {
                    // Remove albums and artists that no longer have any songs
                    ArrayList<LocalSong> albums = LocalSongDao.getAll();
                    if (albums != null)
                    {
                        for (LocalSong localsong : albums)
                        {
                            ArrayList<ZingMp3> songs = DownloadDb.getSongsByAlbum(String.valueOf(localsong.getId()));
                            if (songs == null || songs.size() == 0)
                            {
                                (new StringBuilder()).append("album ").append(localsong.getTitle());
                                LocalSongDao.delete(String.valueOf(localsong.getId()));
                            }
                        }
                    }
                    ArrayList<RemoteSong> artists = PlaylistDb.getPlaylists();
                    if (artists != null)
                    {
                        for (RemoteSong remotesong : artists)
                        {
                            ArrayList<ZingMp3> songs = DownloadDb.getSongsByArtist(String.valueOf(remotesong.getId()));
                            if (songs == null || songs.size() == 0)
                            {
                                (new StringBuilder()).append("artist ").append(remotesong.getTitle());
                                PlaylistDb.deletePlaylist(String.valueOf(remotesong.getId()));
                            }
                        }
                    }
                }
                PrefsStore.putInt2("ver", i);
            }
            // File cleanup runs on every start, whichever version branch was taken.
            DownloadManager.deleteKagFiles();
            DownloadManager.createNoMediaFile();
        }
        catch (PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
        }
        long now = System.currentTimeMillis();
        (new StringBuilder()).append("dur=").append(now - startTime);
        Boolean result;
        // Keep the splash screen up for at least 800 ms
        if (now - startTime < 800L)
        {
            (new StringBuilder()).append("delay=").append((800L - now) + startTime);
            // Example: if the work took 300 ms, the activity's timeout task is posted to run 500
            // ms later and false is returned, so onPostExecute does not open the deep link.
            SplashActivity.getHandler(activity).postDelayed(SplashActivity.getTimeoutTask(activity), (800L - now) + startTime);
            result = Boolean.valueOf(false);
        } else
        {
            result = Boolean.valueOf(true);
        }
        return result;
    }
}
