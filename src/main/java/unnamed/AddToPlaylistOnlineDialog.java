/*
 * Lets the user pick where to add: favorites (tag "fav"), a new playlist ("new"), or a listed
 * playlist by id, returned as an "id" string. The first list comes from PlaylistsOnlineLoadTask
 * reading a local store. The refresh button instead asks RequestManager for the user's playlists,
 * and this dialog observes RequestManager until the matching response arrives. Both paths end in
 * populatePlaylists, which rebuilds the table after clearPlaylistRows. The observer is also
 * removed on stop, so no response reaches a stopped dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;

public final class AddToPlaylistOnlineDialog extends BaseDialogFragment implements View.OnClickListener, Observer {
    private View dialogView;
    List <Track> playlists;
    private PlaylistsOnlineLoadTask loadTask;
    /**
     * Holds the id returned by the latest getMyPlaylists call; update ignores any response whose
     * request data carries a different id.
     */
    private int requestId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_to_playlist_online, null);
        this.dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        this.dialogView.findViewById(R.id.btn_refresh).setOnClickListener(this);
        this.loadTask = new PlaylistsOnlineLoadTask(this);
        this.loadTask.execute(new Void[0]);
        Dialog dialog = new Dialog(getActivity(), R.style.ZingMp3_Style_Dialog);
        dialog.setContentView(this.dialogView);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void onStop() {
        if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancel(true);
        }
        RequestManager.getInstance().deleteObserver(this);
        super.onStop();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_refresh) {
            // Old rows are cleared and the spinner shown before the request goes out, so the table
            // stays empty until populatePlaylists refills it.
            clearPlaylistRows();
            this.dialogView.findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
            // Registering before the call means a response delivered during or right after
            // getMyPlaylists still reaches update.
            RequestManager.getInstance().addObserver(this);
            this.requestId = RequestManager.getInstance().getMyPlaylists(0, 200);
        } else if (id != R.id.btn_cancel) {
            if (this.listener != null) {
                Bundle result = new Bundle();
                // The tag may be "fav", "new" or a playlist id; String.valueOf turns each into the
                // "id" string, and the receiver must tell them apart.
                result.putString("id", String.valueOf(view.getTag()));
                this.listener.onResult(true, result);
            }
            dismiss();
        } else {
            if (this.listener != null) {
                this.listener.onResult(false, null);
            }
            dismiss();
        }
    }

    final void populatePlaylists() {
        // Skips all work when the fragment is no longer attached, as when the load task or a
        // response finishes after the dialog has gone.
        if (isAdded()) {
            TableLayout tableLayout = (TableLayout) this.dialogView.findViewById(R.id.tablelayout);
            // Rows go in a fixed order: favorite, divider, new playlist, then a divider plus a row
            // for each playlist. With 3 playlists the table ends with the kept first child plus 3
            // + 3×2 = 10 children.
            clearPlaylistRows();
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            TableRow itemRow = (TableRow) layoutInflater.inflate(R.layout.dialog_list_item, null);
            TextView txtItemName = (TextView) itemRow.findViewById(R.id.text);
            txtItemName.setText(R.string.favorite);
            itemRow.setTag("fav");
            itemRow.setOnClickListener(this);
            tableLayout.addView(itemRow);
            View dividerView = layoutInflater.inflate(R.layout.dialog_list_divider, null);
            // Rounding up keeps a fractional divider height from becoming 0 px, e.g. 0.5 gives 1;
            // the same params object is reused for every divider.
            TableLayout.LayoutParams dividerParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, (int) Math.ceil((double) Dimens.dividerHeight));
            tableLayout.addView(dividerView, dividerParams);
            itemRow = (TableRow) layoutInflater.inflate(R.layout.dialog_list_item, null);
            txtItemName = (TextView) itemRow.findViewById(R.id.text);
            txtItemName.setText(R.string.new_playlist);
            itemRow.setTag("new");
            itemRow.setOnClickListener(this);
            tableLayout.addView(itemRow);
            // A null list, as after a failed load, still leaves the favorite and new-playlist
            // rows.
            int count = this.playlists != null ? this.playlists.size() : 0;
            for (int playlistIdx = 0; playlistIdx < count; playlistIdx++) {
                dividerView = layoutInflater.inflate(R.layout.dialog_list_divider, null);
                tableLayout.addView(dividerView, dividerParams);
                itemRow = (TableRow) layoutInflater.inflate(R.layout.popup_menu_item, null);
                txtItemName = (TextView) itemRow.findViewById(R.id.text);
                txtItemName.setText(this.playlists.get(playlistIdx).getTitle());
                itemRow.setTag(this.playlists.get(playlistIdx).getId());
                itemRow.setOnClickListener(this);
                tableLayout.addView(itemRow);
            }
            this.dialogView.findViewById(R.id.pb_loading).setVisibility(View.GONE);
        }
    }

    /**
     * Removes every child except the first by repeatedly deleting index 1. The count is read once
     * beforehand, so 10 children mean 9 removals, and 0 or 1 children mean none.
     */
    private void clearPlaylistRows() {
        TableLayout tableLayout = (TableLayout) this.dialogView.findViewById(R.id.tablelayout);
        int childCount = tableLayout.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            tableLayout.removeViewAt(1);
            new StringBuilder("childcount = ").append(tableLayout.getChildCount());
        }
    }

    /**
     * Null data is ignored, and non-null data is assumed to be an ApiResponse. On success the new
     * list is shown. On an invalid token an alert is shown and this dialog closes. On any other
     * error a toast appears and the table is refilled from whatever list was held before. Only a
     * matching response unregisters the observer.
     */
    public void update(Observable observable, Object data) {
        if (data != null) {
            ApiResponse result = (ApiResponse) data;
            if (ApiMethod.GET_MY_PLAYLISTS.equals(result.request.method) &&
                    this.requestId == (Integer) result.request.data) {
                if (result.error == null) {
                    this.playlists = (List <Track>) result.data;
                    populatePlaylists();
                } else if (result.error == ApiError.INVALID_TOKEN) {
                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(ApiError.INVALID_TOKEN.toString());
                    dialog.show(getActivity().getSupportFragmentManager(), null);
                    dismiss();
                } else {
                    ToastUtil.showToast(R.string.notif_fail_to_get_my_playlist);
                    populatePlaylists();
                }
                RequestManager.getInstance().deleteObserver(this);
            }
        }
    }
}
