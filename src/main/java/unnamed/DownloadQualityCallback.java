/*
 * Receives the quality chosen in the dialog for one song and queues that song's download. Quality
 * 128 is allowed to anyone. Other codes need a logged-in session with the "is_vip" flag; otherwise
 * a VIP-required alert opens in the activity. The task goes to the bound service or into the
 * manager's pending list, and an analytics event records the song and quality.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.DownloadSong;
import mp3.zing.vn.dao.ZingMp3;

final class DownloadQualityCallback implements ResultCallback {

    private static final long serialVersionUID = 1l;

    private final ZingMp3 song;
    private final FragmentActivity activity;
    final DownloadManager downloadManager;

    DownloadQualityCallback(DownloadManager downloadManager, ZingMp3 song, FragmentActivity activity) {
        this.downloadManager = downloadManager;
        this.song = song;
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean ok, Bundle bundle) {
        // With ok false the bundle is ignored and nothing is queued.
        if (ok) {
            Quality quality = Quality.fromCode(bundle.getInt("result"));
            if (Quality.K128 == quality ||
                    (UserSession.isLoggedIn() && PrefsStore.getFlag("is_vip"))) {

                SongDownloadTask task = new SongDownloadTask(
                        new DownloadSong(song), quality);
                if (downloadManager.serviceBound && downloadManager.service != null) {
                    downloadManager.service.enqueueTask(task);
                } else {
                    // Binds only if no bind is in flight. The connection callback then enqueues
                    // the whole pending list.
                    if (!downloadManager.bindRequested) {
                        downloadManager.bindDownloadService();
                    }
                    downloadManager.pendingTasks.add(task);
                }
                EasyTracker.getTracker().sendEvent("song", "download " + quality.toString(),
                        song.title + " - " + song.getArtist(), -1l);

            } else {
                AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                        ZibaApp.getAppContext().getResources().getString(R.string.notif_must_be_vip_to_download));
                dialog.show(activity.getSupportFragmentManager(), null);
            }
        }
    }
}
