/*
 * Process-wide entry point for song downloads. It checks downloadability, existing files and the
 * mobile-data setting, picks a quality from preferences or a dialog, and hands tasks to the bound
 * download service. While no service is bound, tasks wait in pendingTasks, and the service
 * connection enqueues them once it arrives. The quality callbacks share this state through
 * package-private fields. Static helpers also maintain the download folder: importing files
 * already on disk, removing ".kag" files and adding a ".nomedia" marker.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.DownloadSong;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.dm.DownloadService;

public class DownloadManager {

    private Context context;
    private ConnectivityManager connectivityManager;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DownloadManager instance;

    private ServiceConnection serviceConnection = new DownloadServiceConnection(this);

    DownloadService service;
    boolean serviceBound;
    /**
     * True between a bindService call and onServiceConnected, so callers skip duplicate binds. The
     * connection clears it again.
     */
    boolean bindRequested;

    /**
     * Holds tasks created while no service is bound. The service connection enqueues them under
     * this list's lock once connected.
     */
    List<SongDownloadTask> pendingTasks;
    /**
     * Kept so the listener can be attached to the service each time it connects.
     */
    DownloadListener listener;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    // Built with the application context, which outlives any single activity.
                    instance = new DownloadManager(ZibaApp.getAppContext());
                }
            }
        }
        return instance;
    }

    private DownloadManager(Context context) {
        this.context = context;
        pendingTasks = new ArrayList<SongDownloadTask>();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Binding is requested as soon as the singleton is built, before any download is asked
        // for.
        bindDownloadService();
    }

    final void bindDownloadService() {
        context.bindService(new Intent(context, DownloadService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
        // Set after the call, so later checks skip another bind until the connection callback
        // clears the flag.
        bindRequested = true;
    }

    /**
     * Queues one song after several gates. If the bound service can retry the song, or already
     * holds it, the method stops here. A local record whose 128 file exists stops with a toast,
     * while a record whose file is gone is deleted so the song can be fetched again. The
     * mobile-data rule and the quality choice then decide whether the task is queued now or after
     * the dialog.
     */
    public final void download(ZingMp3 song, final FragmentActivity activity) {
        if (song.getDownloadable()) {
            if (serviceBound && service != null) {

                if (service.retryTask(song.getZid())) {
                    return;
                } else if (service.containsTask(song.getZid())) {
                    ToastUtil.showToast(R.string.notif_already_in_download_list);
                    return;
                }
            }

            boolean ok = true;
            DownloadSong download = DownloadDb.findDownload(song.getZid());
            if (download != null) {
                File file = new File(download.getPath128());
                if (file.exists()) {
                    ToastUtil.showToast(R.string.notif_already_downloaded);
                    ok = false;
                } else {
                    DownloadDb.deleteDownload(song);
                }
            }

            if (ok) {
                boolean hasConnect = false;
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null) {
                    hasConnect = networkInfo.isConnectedOrConnecting();
                }
                // Proceeds when mobile data is neither connected nor connecting, or when
                // "allow_3g" is on (default true). Only the connected case with the setting off
                // shows the toast below.
                if ((!hasConnect ||
                        (hasConnect && PrefsStore.getBoolean2("allow_3g", true)))) {
                    // "dlq" defaults to -1. A null quality leads to the dialog, whose
                    // DownloadQualityCallback applies the VIP rule. A stored quality is used here
                    // as is.
                    Quality quality = Quality.fromCode(PrefsStore.getInt2("dlq", -1));
                    // A caller with no activity to ask in (the older generation's downloads) takes
                    // 128, the quality that needs no VIP.
                    if (quality == null && activity == null) {
                        quality = Quality.K128;
                    }
                    if (quality == null) {
                        DownloadQualityDialog dialog = DownloadQualityDialog.newInstance(song);
                        dialog.setListener(new DownloadQualityCallback(this, song, activity));
                        dialog.show(activity.getSupportFragmentManager(), null);
                    } else {
                        SongDownloadTask task = new SongDownloadTask(
                                new DownloadSong(song), quality);
                        if (serviceBound && service != null) {
                            service.enqueueTask(task);
                        } else {
                            if (!bindRequested) {
                                bindDownloadService();
                            }
                            pendingTasks.add(task);
                        }
                        // Analytics event with action "download" plus the quality name, label
                        // "title - artist" and value -1.
                        EasyTracker.getTracker().sendEvent("song", "download " + quality.toString(),
                                song.getTitle() + " - " + song.getArtist(), -1l);
                    }
                } else if (hasConnect && !PrefsStore.getBoolean2("allow_3g", true)) {
                    ToastUtil.showToast(R.string.notif_must_allow_3g_in_setting);
                }
            }
        } else {
            String copyright = song.getCopyright();
            if (TextUtils.isEmpty(copyright)) {
                ToastUtil.showToast(R.string.notif_not_downloadable);
            } else {
                ToastUtil.showToast(String.format(ZibaApp.getAppContext().
                        getString(R.string.notif_not_downloadable_with_arg), copyright));
            }
            EasyTracker.getTracker().sendEvent("song", "download disabled",
                    song.getTitle() + " - " + song.getArtist(), -1l);
        }
    }

    /**
     * Filters the given list in place, so the caller's list changes. What remains goes through
     * AlbumQualityCallback, either after the quality dialog or directly with the stored "dlq"
     * code, so the VIP rule applies on both paths.
     */
    public final void downloadAll(ArrayList<ZingMp3> songs, String albumId, FragmentActivity activity) {
        ZingMp3 song;
        final int size0 = songs.size();
        int size = size0;
        for (int i = 0; i < size; i++) {
            song = songs.get(i);
            if (!song.getDownloadable()) {
                // Removing shifts later items down, so i and size step back to test the element
                // now at i. For [A not downloadable, B], A is removed at i=0 and B is checked next
                // at i=0.
                songs.remove(i);
                i--;
                size--;
            } else {
                DownloadSong d1 = DownloadDb.findDownload(song.getZid());
                if (d1 != null) {
                    File file = new File(d1.getPath128());
                    if (file.exists()) {
                        songs.remove(i);
                        i--;
                        size--;
                    } else {
                        DownloadDb.deleteDownload(song);
                    }
                }
            }
        }

        // Nothing happens when every song was filtered out.
        if (size > 0) {
            boolean hasConnect = false;
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                hasConnect = networkInfo.isConnectedOrConnecting();
            }
            // Same mobile-data rule as in download.
            if ((!hasConnect ||
                    (hasConnect && PrefsStore.getBoolean2("allow_3g", true)))) {
                Quality quality = Quality.fromCode(PrefsStore.getInt2("dlq", -1));
                if (quality == null) {
                    // No single song stands for an album, so the dialog gets null.
                    DownloadQualityDialog dialog = DownloadQualityDialog.newInstance((ZingMp3) null);
                    dialog.setListener(new AlbumQualityCallback(this, songs, albumId, activity));
                    dialog.show(activity.getSupportFragmentManager(), null);
                } else {
                    // Packs the stored code the way the dialog's result bundle carries it, so the
                    // callback runs its usual checks.
                    Bundle result = new Bundle();
                    result.putInt("result", PrefsStore.getInt2("dlq", -1));
                    new AlbumQualityCallback(this, songs, albumId, activity).onResult(true, result);
                }
            } else if (hasConnect && !PrefsStore.getBoolean2("allow_3g", true)) {
                ToastUtil.showToast(R.string.notif_must_allow_3g_in_setting);
            }
        }
    }

    /**
     * Has no effect while the service is unbound, and the request is not kept for later.
     */
    public final void pauseDownload(String zId) {
        if (serviceBound && service != null) {
            service.stopTask(zId);
        }
    }

    /**
     * Like pauseDownload, this does nothing while unbound.
     */
    public final void resumeDownload(String zId) {
        if (serviceBound && service != null) {
            service.restartTask(zId);
        }
    }

    /**
     * When bound, the service drops the task. Otherwise every pending task with this id is
     * removed, and i steps back after each removal so adjacent duplicates are not skipped.
     */
    public final void cancelDownload(String zId) {
        if (serviceBound && service != null) {
            service.removeTaskFromQueue(zId);
        } else if (pendingTasks != null) {
            synchronized (pendingTasks) {
                for (int i = 0; i < pendingTasks.size(); i++) {
                    if (pendingTasks.get(i).getSong().getZid().equals(zId)) {
                        pendingTasks.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Stored even when unbound so onServiceConnected can attach it later.
     */
    public final void setListener(DownloadListener listener) {
        this.listener = listener;
        if (serviceBound && service != null) {
            service.setListener(this.listener);
        }
    }

    /**
     * Imports .mp3 and .flac files lying directly in the root folder into the download database as
     * complete, using ids parsed from their names. It also empties and removes the "aquery" and
     * "cache" subfolders. No other subfolder is entered.
     */
    public static void scanLocalSongs() {
        File storage = new File(AppPaths.rootDir);
        if (storage.exists() && storage.isDirectory()) {
            File[] files = storage.listFiles();
            if (files == null) {
                return;
            }

            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.isFile()) {
                    boolean mp3 = false;
                    String filePath = f.getAbsolutePath();
                    String filePathAlt = filePath.toLowerCase();
                    if (filePathAlt.endsWith(".mp3")) {
                        mp3 = true;
                    } else if (filePathAlt.endsWith(".flac")) {
                        mp3 = false;
                    } else continue;
                    String[] nameParts = parseFileName(filePath,
                            filePath.substring(filePath.length() - (mp3 ? 4 : 5)));
                    if (nameParts != null) {
                        ZingMp3 song = new ZingMp3();
                        song.setArtist(nameParts[0]);
                        song.setTitle(nameParts[1]);
                        song.setZid(nameParts[2]);
                        DownloadDb.insertDownload(song, DownloadState.COMPLETE, filePath);
                    }
                    // Runs for every matched file, whether or not its name could be parsed.
                    MediaLibrary.deleteSongByPath(filePath);
                } else if ("aquery".equals(f.getName()) || "cache".equals(f.getName())) {
                    File[] afiles = f.listFiles();
                    if (afiles != null) {
                        for (int j = 0; j < afiles.length; j++) {
                            // Direct children are deleted first because File.delete removes a
                            // directory only when it is empty.
                            afiles[j].delete();
                        }
                    }

                    f.delete();
                }
            }
        }
    }

    public static void deleteKagFiles() {
        File storage = new File(AppPaths.rootDir);
        if (storage.exists() && storage.isDirectory()) {
            File[] files = storage.listFiles();
            if (files == null) {
                return;
            }

            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                // The ".kag" match is case-sensitive and covers only files directly in the root
                // folder.
                if (f.isFile() && f.getAbsolutePath().endsWith(".kag")) {
                    f.delete();
                }
            }
        }
    }

    public static void createNoMediaFile() {
        // Android's media scanner skips folders holding a ".nomedia" file, keeping these files out
        // of the system media library.
        File noMedia = new File(AppPaths.rootDir + File.separator + ".nomedia");
        if (!noMedia.exists()) {
            File storage = noMedia.getParentFile();
            if (!storage.exists()) {
                storage.mkdirs();
            }
            try {
                // A failure is only printed, and the method returns normally.
                noMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits a name of the form artist_title_-id into artist, title and id, or returns null when
     * the name does not fit. For example, ".../Artist_Title_-1050000000.mp3" loses ".mp3" and the
     * folder, then splits on "_-" into "Artist_Title" and "1050000000". The first "_" then gives
     * artist "Artist" and title "Title". That id lies in the first accepted range, so it is kept.
     */
    private static String[] parseFileName(String filePath, String fileExt) {
        String ext = (!fileExt.startsWith(".") ? "." + fileExt : fileExt);
        String name = filePath.replace(ext, "");
        int last = name.lastIndexOf(File.separatorChar);
        if (last > 0 && last < name.length()) {
            name = name.substring(last + 1);
        }
        // Exactly one "_-" is required; zero or several give null.
        String[] nameParts = name.split("_-");
        if (nameParts != null && nameParts.length == 2) {
            try {
                long zId = Long.parseLong(nameParts[1]);
                // indexOf on the whole name finds the same first "_" as in nameParts[0], so the
                // artist can hold no underscore while the title can.
                last = name.indexOf("_");
                if (last > 0) {
                    String artist = nameParts[0].substring(0, last);
                    String title = nameParts[0].substring(last + 1);
                    // ids outside the known ranges are looked up in the local music database
                    if (!(zId > 1000000000L && zId < 1100000000L || zId < 10000000L)) {
                        LocalMusicDbHelper dbHelper = new LocalMusicDbHelper(ZibaApp.getAppContext());
                        String zid = dbHelper.findLocalSongId(title, artist);
                        dbHelper.close();
                        if (!TextUtils.isEmpty(zid)) {
                            nameParts[1] = zid;
                        } else {
                            nameParts[1] = "-" + nameParts[1];
                        }
                    }

                    return new String[] { artist, title, nameParts[1] };
                }
            } catch (Exception e) {}
        }

        return null;
    }
}
