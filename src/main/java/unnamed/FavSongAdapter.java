/*
 * Lists favourite songs by title and artist, and each row has a menu button that opens a shared
 * dropdown. Clicking a button records the row's position from its tag and shows the popup below
 * it. When the user picks an entry, the popup calls back onItemSelected, which hands the saved row
 * position and the chosen menu index to the ItemActionListener.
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

public final class FavSongAdapter extends BaseAdapter implements View.OnClickListener, ItemSelectListener {

    private List<ZingMp3> songs;
    private LayoutInflater inflater;
    private ItemActionListener listener;

    public FavSongAdapter(List<ZingMp3> list, Context context, ItemActionListener listener) {
        songs = list;
        inflater = LayoutInflater.from(context);
        this.listener = listener;

        popupMenu = new DropdownMenu(context, context.getResources().getStringArray(
                R.array.popup_fav_song));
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
        FavSongHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_mp3, null);
            holder = new FavSongHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.artist = (TextView) convertView.findViewById(R.id.tv_artist);
            holder.menuButton = convertView.findViewById(R.id.ddl);
            holder.menuButton.setOnClickListener(this);
            holder.menuButton.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (FavSongHolder) convertView.getTag();
        }

        // Reset on every bind because a recycled row's button still carries the position of its
        // old song, and onClick reads this tag.
        holder.menuButton.setTag(position);
        holder.title.setText(songs.get(position).getTitle());
        holder.artist.setText(songs.get(position).getArtist());
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        // Kept until the popup reports a choice, since the popup callback carries only the menu
        // index.
        selectedPosition = (Integer) v.getTag();
        popupMenu.showBelow(v);
    }

    int selectedPosition;

    private DropdownMenu popupMenu;

    @Override
    public final void onItemSelected(int position) {
        // With a null listener, menu choices are ignored.
        if (listener != null) {
            listener.onItemAction(selectedPosition, position);
        }
    }
}
