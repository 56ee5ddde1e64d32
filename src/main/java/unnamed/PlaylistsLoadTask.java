/*
 * Loads playlist groups from HistoryDb on a background thread into the dialog's playlists field.
 * On the main thread it then adds a "new playlist" row and a divider plus a row for each playlist
 * to the dialog's table, and hides the spinner.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.R;

final class PlaylistsLoadTask extends AsyncTask<Void, Void, List<PlainMediaItem>> {
    private final AddToPlaylistDialog dialog;

    PlaylistsLoadTask(AddToPlaylistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected List <PlainMediaItem> doInBackground(Void... params) {
        // The list is written into the dialog's field, and onPostExecute reads that field rather
        // than result; both hold the same list.
        this.dialog.playlists = HistoryDb.getGroups();
        return this.dialog.playlists;
    }

    @Override
    protected void onPostExecute(List <PlainMediaItem> result) {
        // Skips building rows if the dialog was detached before loading finished.
        if (this.dialog.isAdded()) {
            TableLayout tableLayout = (TableLayout) this.dialog.dialogView.findViewById(R.id.tablelayout);
            LayoutInflater layoutInflater = LayoutInflater.from(this.dialog.getActivity());
            TableRow itemRow = (TableRow) layoutInflater.inflate(R.layout.dialog_list_item, null);
            TextView menuItemView = (TextView) itemRow.findViewById(R.id.text);
            menuItemView.setText(R.string.new_playlist);
            // The -1 tag marks the "new playlist" row, which AddToPlaylistDialog sends back under
            // "index".
            itemRow.setTag(Long.valueOf(-1L));
            itemRow.setOnClickListener(this.dialog);
            tableLayout.addView(itemRow);
            TableLayout.LayoutParams dividerParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, (int) Math.ceil((double) Dimens.dividerHeight));
            int count = this.dialog.playlists != null ? this.dialog.playlists.size() : 0;
            // Only playlist rows get a divider before them. For example, 2 playlists add 1 + 2×2 =
            // 5 views.
            for (int playlistIdx = 0; playlistIdx < count; playlistIdx++) {
                View dividerView = layoutInflater.inflate(R.layout.dialog_list_divider, null);
                tableLayout.addView(dividerView, dividerParams);
                itemRow = (TableRow) layoutInflater.inflate(R.layout.popup_menu_item, null);
                menuItemView = (TextView) itemRow.findViewById(R.id.text);
                menuItemView.setText(this.dialog.playlists.get(playlistIdx).getTitle());
                // Boxing to Long keeps the cast in AddToPlaylistDialog.onClick valid for every
                // row.
                itemRow.setTag(Long.valueOf(this.dialog.playlists.get(playlistIdx).getId()));
                itemRow.setOnClickListener(this.dialog);
                tableLayout.addView(itemRow);
            }
            this.dialog.dialogView.findViewById(R.id.pb_loading).setVisibility(View.GONE);
        }
    }
}
