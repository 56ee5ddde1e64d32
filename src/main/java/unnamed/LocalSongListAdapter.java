/*
 * Shows local songs as title, artist and a FLAC mark, each row with a menu button that feeds one
 * dropdown built from popup_local_song. onClick copies the row position from the button's tag into
 * clickedPosition and shows the menu under the button. onItemSelected then passes that position
 * and the chosen index to the listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.ZingMp3;

public final class LocalSongListAdapter extends BaseAdapter implements View.OnClickListener, ItemSelectListener {
    private List<ZingMp3> songs;
    private LayoutInflater inflater;
    private DropdownMenu popupMenu;
    private Drawable flacIcon;
    private ItemActionListener listener;
    /**
     * Only meaningful between a button tap and the menu choice that follows it.
     */
    int clickedPosition;

    public LocalSongListAdapter(List<ZingMp3> songs, Context context,
            ItemActionListener listener) {
        this.songs = songs;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        Resources res = context.getResources();
        flacIcon = res.getDrawable(R.drawable.ic_flac_green);
        popupMenu = new DropdownMenu(context, res.getStringArray(R.array.popup_local_song));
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
        // Ids are positions, so they shift whenever songs changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LocalSongListViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_local_song, null);
            viewHolder = new LocalSongListViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.artist = (TextView) convertView.findViewById(R.id.tv_artist);
            viewHolder.menuButton = convertView.findViewById(R.id.ddl);
            // The click listener is attached once per inflated row; only the tag changes when the
            // row is reused.
            viewHolder.menuButton.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LocalSongListViewHolder) convertView.getTag();
        }
        // Set on every bind rather than at inflation, so a reused row reports its current
        // position.
        viewHolder.menuButton.setTag(position);
        viewHolder.title.setText(songs.get(position).getTitle());
        viewHolder.artist.setText(songs.get(position).getArtist());
        // The else branch resets the drawable so that a row reused from a FLAC song loses the
        // icon.
        if (songs.get(position).getPath128().endsWith(".flac")) {
            viewHolder.artist.setCompoundDrawablesWithIntrinsicBounds(
                    flacIcon, null, null, null);
        } else {
            viewHolder.artist.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
        }
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        clickedPosition = (Integer) v.getTag();
        popupMenu.showBelow(v);
    }

    @Override
    public final void onItemSelected(int index) {
        // With a null listener, menu choices are silently ignored.
        if (listener != null) {
            listener.onItemAction(clickedPosition, index);
        }
    }
}
