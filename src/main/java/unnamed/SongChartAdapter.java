/*
 * Lists chart songs with a rank number, title and artist, gives the top three ranks their own
 * colours, and puts a menu button on every row. The colours are read once in the constructor.
 * getView recycles rows through a ChartRowHolder, derives the rank from the position, and tags the
 * menu button so onClick can save the row before showing the shared popup. When a popup entry is
 * picked, onItemSelected passes the saved row and the entry's index to the ItemActionListener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.ZingMp3;

/**
 * Adapter for {@link android.widget.ListView} showing chart songs.
 */
public final class SongChartAdapter extends BaseAdapter implements View.OnClickListener, ItemSelectListener {

    private List<ZingMp3> songs;
    private LayoutInflater inflater;
    /**
     * Colours for ranks 1, 2 and 3, with rankColor for every rank from 4 on.
     */
    private int rank1Color, rank2Color, rank3Color, rankColor;
    private ItemActionListener listener;
    private DropdownMenu popupMenu;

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

    /**
     * Create this adapter.
     * 
     * @param listSongs
     *            {@link java.util.List} of {@link mp3.zing.vn.dao.ZingMp3} to
     *            be displayed in {@link android.widget.ListView}.
     * @param listener
     *            {@link ItemActionListener} notified of popup menu actions.
     */
    public SongChartAdapter(List<ZingMp3> listSongs, Context context, ItemActionListener listener) {
        songs = listSongs;
        inflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        rank1Color = res.getColor(R.color.chart_rank_1);
        rank2Color = res.getColor(R.color.chart_rank_2);
        rank3Color = res.getColor(R.color.chart_rank_3);
        rankColor = res.getColor(R.color.chart_rank);

        this.listener = listener;

        popupMenu = new DropdownMenu(context, context.getResources().getStringArray(
                R.array.popup_song));
        popupMenu.listener = this;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChartRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_mp3_chart, null);
            holder = new ChartRowHolder();
            holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.artist = (TextView) convertView.findViewById(R.id.tv_artist);
            holder.menuButton = convertView.findViewById(R.id.ddl);
            holder.menuButton.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ChartRowHolder) convertView.getTag();
        }

        // Every branch sets a colour, so a recycled row that showed a top-three rank loses that
        // colour. Example: position 2 shows rank 3 in rank3Color, and position 3 shows 4 in
        // rankColor.
        if (position == 0) {
            holder.rank.setTextColor(rank1Color);
        } else if (position == 1) {
            holder.rank.setTextColor(rank2Color);
        } else if (position == 2) {
            holder.rank.setTextColor(rank3Color);
        } else {
            holder.rank.setTextColor(rankColor);
        }

        // Refreshed on each bind, since recycled rows move between positions.
        holder.menuButton.setTag(position);

        // The numbers are added first, so position 0 gives the text 1, not 01.
        holder.rank.setText(position + 1 + "");
        holder.title.setText(songs.get(position).getTitle());
        holder.artist.setText(songs.get(position).getArtist());

        return convertView;
    }

    @Override
    public final void onClick(View v) {
        // Saved because the popup callback reports only the menu index.
        selectedPosition = (Integer) v.getTag();
        popupMenu.showBelow(v);
    }

    int selectedPosition;

    @Override
    public final void onItemSelected(int position) {
        // With a null listener, menu choices have no effect.
        if (listener != null) {
            listener.onItemAction(selectedPosition, position);
        }
    }
}
