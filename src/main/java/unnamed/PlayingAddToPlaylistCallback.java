/*
 * Routes the choice made in an add-to-playlist picker for one song. The returned id selects the
 * path: "fav" adds the song to favourites, and "new" opens a text dialog whose own callback
 * creates a playlist. Any other value is used as an existing playlist id. Each request path stops
 * the host's observing first, then sends the request and logs an analytics event.
 */
package unnamed;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.ZingMp3;

final class PlayingAddToPlaylistCallback implements ResultCallback {

    private static final long serialVersionUID = 1L;
    private final ZingMp3 song;
    final PlayingAdapter  host;

    PlayingAddToPlaylistCallback(PlayingAdapter activity, ZingMp3 song2) {
        host = activity;
        song = song2;
    }

    @Override
    public void onResult(boolean isOK, Bundle data) {
        if (!isOK) {
            return;
        }

        String id = data.getString("id");
        // A confirmed result must carry the "id" key, because a missing key would make id null
        // here.
        if (id.equals("fav")) {
            host.stopObserving();
            RequestManager.getInstance().addToFavourite(0, song.id);
            EasyTracker.getTracker().sendEvent("song", "add to fav", song.title + " - " + song.getArtist(), -1L);
        }
        else if (id.equals("new")) {

            String hint = host.activity.getResources().getString(R.string.playlist_name);
            String text = null;
            TextInputDialog dialog = TextInputDialog.newInstance(hint, text);
            // Passing this callback lets the follow-up reach the same host once the name is
            // entered.
            dialog.setListener(new AddToNewPlaylistCallback(this, song));
            dialog.show(host.activity.getSupportFragmentManager(), null);
        }
        else {

            host.stopObserving();
            RequestManager.getInstance().addToPlaylist(song.id, id);
            EasyTracker.getTracker().sendEvent("song", "add to playlist",
                    song.title + " - " + song.getArtist(), -1L);
        }

    }

}
