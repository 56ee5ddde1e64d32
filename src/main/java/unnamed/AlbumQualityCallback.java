/*
 * Receives the chosen download quality for a batch of songs and turns each song into a download
 * task. Quality 128 is open to everyone. Any other code needs a logged-in session with the
 * "is_vip" flag; without it, a VIP-required alert is shown in the given activity. Tasks go
 * straight to the bound service. Otherwise they wait in the manager's pending list until the
 * service connection enqueues them.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.DownloadSong;
import mp3.zing.vn.dao.ZingMp3;

final class AlbumQualityCallback implements ResultCallback {

    private static final long serialVersionUID = 1l;

    private final ArrayList songs;
    private final FragmentActivity activity;
    private final String albumId;
    final DownloadManager downloadManager;

    AlbumQualityCallback(DownloadManager downloadManager, ArrayList songs, String albumId,
                         FragmentActivity activity) {
        this.downloadManager = downloadManager;
        this.songs = songs;
        this.albumId = albumId;
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean ok, Bundle bundle) {
        // When ok is false the bundle is never read, and nothing is queued or shown.
        if (ok) {
            Quality quality = Quality.fromCode(bundle.getInt("result"));
            if (Quality.K128 == quality ||
                    (UserSession.isLoggedIn() && PrefsStore.getFlag("is_vip"))) {
                // The songs arrive already filtered by downloadAll, so every entry gets a task
                // with the same quality.
                final int size = songs.size();
                List<SongDownloadTask> tasks = new ArrayList<SongDownloadTask>();
                for (int i = 0; i < size; i++) {
                    tasks.add(new SongDownloadTask(new DownloadSong((ZingMp3) songs.get(i)),
                            quality));
                }
                // All tasks are built first so the service receives them as one batch through
                // enqueueTasks. When unbound they are appended to pendingTasks, and a bind is
                // requested only if none is already in flight.
                if (downloadManager.serviceBound && downloadManager.service != null) {
                    downloadManager.service.enqueueTasks(tasks);
                } else {
                    if (!downloadManager.bindRequested) {
                        downloadManager.bindDownloadService();
                    }
                    downloadManager.pendingTasks.addAll(tasks);
                }

                // The analytics event uses the album id as its label and -1 as its value.
                EasyTracker.getTracker().sendEvent("album", "download", albumId, -1l);
            } else {
                AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                        ZibaApp.getAppContext().getResources().getString(R.string.notif_must_be_vip_to_download));
                dialog.show(activity.getSupportFragmentManager(), null);
            }
        }
    }
}
