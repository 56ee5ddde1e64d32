/*
 * Binds songs to lv_row_mp3 rows that show title and artist, each with a menu button. Tapping a
 * button records the row position kept in its tag and opens one dropdown built from popup_song.
 * The choice goes to the listener as that position and the menu index.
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
import mp3.zing.vn.dao.ZingMp3;

public final class Mp3Adapter extends BaseAdapter implements View.OnClickListener,
        ItemSelectListener {
    private List<ZingMp3> songs;
    private LayoutInflater inflater;
    private DropdownMenu popupMenu;
    private ItemActionListener listener;
    /**
     * Set by onClick and read by onItemSelected, so it names the row whose menu was opened last.
     */
    int clickedPosition;

    public Mp3Adapter(List<ZingMp3> songs, Context context,
            ItemActionListener listener) {
        this.songs = songs;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        popupMenu = new DropdownMenu(context, context.getResources()
                .getStringArray(R.array.popup_song));
        popupMenu.listener = this;
    }

    @Override
    public final int getCount() {
        return songs.size();
    }

    @Override
    public final Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a song when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Mp3ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_mp3, null);
            viewHolder = new Mp3ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.artist = (TextView) convertView.findViewById(R.id.tv_artist);
            viewHolder.menuButton = convertView.findViewById(R.id.ddl);
            // The listener is attached only at inflation; the per-bind tag below is what changes.
            viewHolder.menuButton.setOnClickListener(this);
            viewHolder.menuButton.setTag(position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Mp3ViewHolder) convertView.getTag();
        }
        // Refreshed on every bind, covering views recycled from other positions.
        viewHolder.menuButton.setTag(position);
        viewHolder.title.setText(songs.get(position).getTitle());
        viewHolder.artist.setText(songs.get(position).getArtist());
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        clickedPosition = (Integer) v.getTag();
        popupMenu.showBelow(v);
    }

    @Override
    public final void onItemSelected(int index) {
        if (listener != null) {
            // Menu choices are dropped when no listener was given.
            listener.onItemAction(clickedPosition, index);
        }
    }
}
