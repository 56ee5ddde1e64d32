/*
 * Lists playlist songs with title, artist and a FLAC mark, and routes every row's menu button to
 * one shared dropdown. A tap stores the row's position from the button's tag and opens the menu
 * below the button. The chosen entry then reaches the listener as that position plus the entry
 * index.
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

public final class LocalPlaylistSongAdapter extends BaseAdapter implements
        View.OnClickListener, ItemSelectListener {
    private List<ZingMp3> songs;
    private LayoutInflater inflater;
    private DropdownMenu popupMenu;
    private Drawable flacIcon;
    private ItemActionListener listener;
    /**
     * Row tapped last; it is kept between onClick and onItemSelected and is overwritten by the
     * next tap on any row.
     */
    int clickedPosition;

    public LocalPlaylistSongAdapter(List<ZingMp3> songs, Context context,
            ItemActionListener listener) {
        this.songs = songs;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        Resources res = context.getResources();
        flacIcon = res.getDrawable(R.drawable.ic_flac_green);
        // One menu serves every row, so the song it acts on comes only from clickedPosition.
        popupMenu = new DropdownMenu(context, res.getStringArray(R.array.popup_local_playlist_song));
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
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LocalSongViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_local_song, null);
            viewHolder = new LocalSongViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.artist = (TextView) convertView.findViewById(R.id.tv_artist);
            viewHolder.menuButton = convertView.findViewById(R.id.ddl);
            viewHolder.menuButton.setOnClickListener(this);
            viewHolder.menuButton.setTag(position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LocalSongViewHolder) convertView.getTag();
        }
        // Rewritten on each bind because a recycled row may now show another position; onClick
        // reads it back.
        viewHolder.menuButton.setTag(position);

        viewHolder.title.setText(songs.get(position).getTitle());
        viewHolder.artist.setText(songs.get(position).getArtist());
        // Songs whose getPath128 ends in ".flac" get the icon to the left of the artist. The else
        // branch clears it, since a recycled row may still carry it.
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
        // With no listener the choice is dropped. For example, tapping row 3's button and then an
        // entry gives onItemAction(3, entry index).
        if (listener != null) {
            listener.onItemAction(clickedPosition, index);
        }
    }
}
