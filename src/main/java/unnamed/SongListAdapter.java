/*
 * Lists songs with a title, an artist and a menu button on each row, and marks songs that have a
 * 320 path with an icon. Every row shares one drop-down menu of song actions. A click on a row's
 * button stores that row's position and opens the menu below it. When an action is picked, the
 * stored position and the action index go to the caller's listener. The position has to be stored
 * before the menu opens, because the menu reports only the chosen action.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.ZingMp3;

public final class SongListAdapter extends BaseAdapter implements
        View.OnClickListener, ItemSelectListener {

    private List<ZingMp3> songs;
    private LayoutInflater inflater;
    private ItemActionListener listener;
    private DropdownMenu popupMenu;

    /**
     * Loaded once in the constructor and reused for every row that has a 320 path.
     */
    private Drawable iconDrawable;

    public SongListAdapter(List<ZingMp3> list, Context context,
            ItemActionListener listener) {
        // item is a list of songs
        songs = list;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        iconDrawable = context.getResources().getDrawable(R.drawable.ic_320_blue);

        String[] songActions = context.getResources().getStringArray(R.array.popup_song);
        popupMenu = new DropdownMenu(context, songActions);
        // The adapter is its own menu's listener, so a chosen action comes back to onItemSelected.
        popupMenu.listener = this;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SongRowViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_mp3, null);
            holder = new SongRowViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.artistView = (TextView) convertView.findViewById(R.id.tv_artist);
            holder.menuButton = convertView.findViewById(R.id.ddl);
            holder.menuButton.setOnClickListener(this);
            holder.menuButton.setTag(Integer.valueOf(position));
            convertView.setTag(holder);

        } else {
            holder = (SongRowViewHolder) convertView.getTag();
        }
        // Reset on every bind because a recycled row may now show another position; a stale tag
        // would make the menu act on the wrong song.
        holder.menuButton.setTag(Integer.valueOf(position));
        holder.titleView.setText(songs.get(position).getTitle());
        holder.artistView.setText(songs.get(position).getArtist());
        
        // The icon is cleared when the path is null or empty, since a reused row may still carry
        // it.
        if (TextUtils.isEmpty(songs.get(position).getPath320())) {
            holder.artistView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            holder.artistView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        }

        return convertView;
    }

    // position of the row whose menu was opened last
    int selectedPosition;

    @Override
    public void onClick(View v) {
        // The tag holds the Integer set in getView, and unboxing turns it back into the row
        // position.
        selectedPosition = (Integer) v.getTag();
        popupMenu.showBelow(v);

    }

    @Override
    public void onItemSelected(int position) {
        // Without a listener the chosen action is dropped.
        if (listener != null) {
            // Example: opening the menu on row 4 and picking the entry reported as 1 calls
            // onItemAction(4, 1).
            listener.onItemAction(selectedPosition, position);
        }
    }
}
