/*
 * Handles the result of the playlist-name dialog for one song. If the result is confirmed, it
 * shows a loading dialog, stops the host's observing, asks the request manager to create a new
 * playlist that holds the song, and logs an analytics event.
 */
package unnamed;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.dao.ZingMp3;

final class AddToNewPlaylistCallback implements ResultCallback {

    private static final long serialVersionUID = 1L;
    private final ZingMp3 song;
    /**
     * Gives access to the same adapter host, its activity and its loading dialog as the picker
     * that opened the name dialog.
     */
    final PlayingAddToPlaylistCallback callerHolder;

    AddToNewPlaylistCallback(PlayingAddToPlaylistCallback holder, ZingMp3 song2) {
        callerHolder = holder;
        song = song2;
    }

    @Override
    public void onResult(boolean isOK, Bundle data) {
        if (!isOK) {
            return;
        }

        // The loading dialog is created once and reused by later calls on the same host.
        if (callerHolder.host.loadingDialog == null) {
            callerHolder.host.loadingDialog = new LoadingDialog();
        }
        callerHolder.host.loadingDialog.show(callerHolder.host.activity
                .getSupportFragmentManager(), null);

        // The entered playlist name is read from the "result" key.
        String name = data.getString("result");
        callerHolder.host.stopObserving();
        RequestManager.getInstance().addToNewPlaylist(song.id, name);
        EasyTracker.getTracker().sendEvent("song", "add to new playlist",
                song.title + " - " + song.getArtist(), -1L);
    }

}
