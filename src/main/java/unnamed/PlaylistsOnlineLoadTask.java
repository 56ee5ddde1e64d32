package unnamed;

import android.os.AsyncTask;

import java.util.List;

/**
 * Writes the result straight into the dialog's field, so onPostExecute ignores its own argument.
 */
final class PlaylistsOnlineLoadTask extends AsyncTask <Void, Void, List <AlbumData>> {
    private final AddToPlaylistOnlineDialog dialog;

    PlaylistsOnlineLoadTask(AddToPlaylistOnlineDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected List <AlbumData> doInBackground(Void... params) {
        this.dialog.playlists = ChartDb.getChart();
        return this.dialog.playlists;
    }

    @Override
    protected void onPostExecute(List <AlbumData> result) {
        // Not called if the task was cancelled in onStop.
        this.dialog.populatePlaylists();
    }
}
