/*
 * Reads ChartDb.getChart() on a background thread into the dialog's playlists, then calls
 * populatePlaylists on the main thread, which returns early if the dialog is no longer attached.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.List;

final class PlaylistsOnlineLoadTask extends AsyncTask <Void, Void, List <Track>> {
    private final AddToPlaylistOnlineDialog dialog;

    PlaylistsOnlineLoadTask(AddToPlaylistOnlineDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected List <Track> doInBackground(Void... params) {
        this.dialog.playlists = ChartDb.getChart();
        return this.dialog.playlists;
    }

    @Override
    protected void onPostExecute(List <Track> result) {
        this.dialog.populatePlaylists();
    }
}
