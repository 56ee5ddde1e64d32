/*
 * Lists songs ranked from 1, each with a title, an artist and a button that opens one shared
 * drop-down of song actions. A click on the button records the row's position. A chosen action is
 * then forwarded with that position to the caller's listener, so the position must be recorded
 * before the menu is shown.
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

public final class Top100SongAdapter extends BaseAdapter implements View.OnClickListener, ItemSelectListener {

    private List<ZingMp3> songs;
    private LayoutInflater inflater;
    private ItemActionListener listener;
    /**
     * One menu instance serves every row, and only selectedPosition tells it which song it acts
     * on.
     */
    private DropdownMenu popupMenu;

    public Top100SongAdapter(List<ZingMp3> list, Context context, ItemActionListener listener) {
        // item is a list of songs
        songs = list;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        
        String[] songActions = context.getResources().getStringArray(R.array.popup_song);
        popupMenu = new DropdownMenu(context, songActions);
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
        Top100ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_mp3_top_100, null);
            holder = new Top100ViewHolder();
            holder.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.artistView = (TextView) convertView.findViewById(R.id.tv_artist);

            holder.menuButton = convertView.findViewById(R.id.ddl);
            // The click listener is attached once at inflation, while the position tag below is
            // refreshed on every bind.
            holder.menuButton.setOnClickListener(this);
            convertView.setTag(holder);

        } else {
            holder = (Top100ViewHolder) convertView.getTag();
        }
        holder.menuButton.setTag(Integer.valueOf(position));
        // Ranks are one-based and follow list order, so position 0 shows 1 and position 99 shows
        // 100.
        holder.rankView.setText("" + (position + 1));
        holder.titleView.setText(songs.get(position).getTitle());
        holder.artistView.setText(songs.get(position).getArtist());

        return convertView;
    }

    // position of the row whose menu was opened last
    /* package */int selectedPosition;

    @Override
    public void onClick(View v) {

        // The tag holds the Integer set in getView, unboxed here into the row position.
        selectedPosition = (Integer) v.getTag();
        popupMenu.showBelow(v);

    }

    @Override
    public void onItemSelected(int position) {
        if (listener != null) {
            // Example: a tap on the button of the row ranked 3 stores position 2, so an action
            // reported as 0 arrives as onItemAction(2, 0).
            listener.onItemAction(selectedPosition, position);
        }
    }
}
