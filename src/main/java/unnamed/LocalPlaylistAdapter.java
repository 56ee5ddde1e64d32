/*
 * Binds playlists to rows with a title and a menu button that opens a shared dropdown of playlist
 * actions. getView recycles rows through a LocalPlaylistHolder and writes the row position into
 * the button tag on every bind. onClick copies that tag into selectedPosition and shows the popup.
 * The popup's onItemSelected callback then passes the saved position and the chosen menu index to
 * the ItemActionListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.R;

/**
 * Playlists are PlainMediaItem entries, and only their title is shown.
 */
public final class LocalPlaylistAdapter extends BaseAdapter implements View.OnClickListener,
        ItemSelectListener {

    private List<PlainMediaItem> playlists;
    private LayoutInflater inflater;
    private ItemActionListener listener;
    private DropdownMenu popupMenu;

    public LocalPlaylistAdapter(List<PlainMediaItem> playlists, Context context,
            ItemActionListener listener) {
        this.playlists = playlists;
        inflater = LayoutInflater.from(context);
        this.listener = listener;

        popupMenu = new DropdownMenu(context, context.getResources().getStringArray(
                R.array.popup_local_playlist));
        // The popup reports choices back to this adapter, which forwards them.
        popupMenu.listener = this;
    }

    @Override
    public final int getCount() {
        return playlists.size();
    }

    @Override
    public final Object getItem(int position) {
        return playlists.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LocalPlaylistHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_playlist_local, null);
            holder = new LocalPlaylistHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.menuButton = convertView.findViewById(R.id.ddl);
            holder.menuButton.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (LocalPlaylistHolder) convertView.getTag();
        }

        // Done on every bind, not only at inflation, because rows are recycled for other
        // positions.
        holder.menuButton.setTag(position);
        holder.title.setText(playlists.get(position).getTitle());
        return convertView;
    }

    @Override
    public final void onItemSelected(int position) {
        // Choices are dropped when no listener was given.
        if (listener != null) {
            listener.onItemAction(selectedPosition, position);
        }
    }

    private int selectedPosition;

    @Override
    public final void onClick(View v) {
        // The click carries no row, so the position comes from the tag and waits here until the
        // popup reports a choice.
        selectedPosition = (Integer) v.getTag();
        popupMenu.showBelow(v);
    }
}
