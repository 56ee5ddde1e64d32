/*
 * Shows songs with checkboxes and tracks which ones the user has added to or removed from a
 * starting selection. Two parallel arrays, indexed by list position, hold the starting checked
 * state and the current checked state. The constructor marks songs found in selectedSongs in both
 * arrays, row clicks flip only the current state, and getAddedSongs and getRemovedSongs compare
 * the two arrays.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.ZingMp3;

public final class SelectSongAdapter extends BaseAdapter implements View.OnClickListener {

    private List<ZingMp3> songs;
    private boolean[] initialState;
    private boolean[] checkedState;
    private Context context;
    private List<ZingMp3> selectedSongs;
    /**
     * The size is captured at construction and the state arrays have this length, so the songs
     * list must not grow afterwards.
     */
    private int count;

    public SelectSongAdapter(Context context, List<ZingMp3> songs,
            List<ZingMp3> selectedSongs) {
        this.songs = songs;
        count = this.songs == null ? 0 : this.songs.size();
        initialState = new boolean[count];
        checkedState = new boolean[count];
        this.context = context;
        this.selectedSongs = selectedSongs;

        // There is nothing to pre-check when there is no selection or no songs, so both arrays
        // stay all false.
        if (this.selectedSongs == null || count <= 0 || this.selectedSongs.size() <= 0) {
            return;
        }

        for (ZingMp3 selected : this.selectedSongs) {
            // indexOf matches by equals and finds only the first equal song, so a duplicate in the
            // list gets just one mark.
            int i = this.songs.indexOf(selected);
            if (i != -1) {
                initialState[i] = true;
                checkedState[i] = true;
            }
            
        }
    }

    /**
     * Example: with starting checks at 0 and 1 and current checks at 1 and 2, the song at 2 is
     * added and, in getRemovedSongs, the song at 0 is removed.
     */
    public ArrayList<ZingMp3> getAddedSongs() {
        ArrayList<ZingMp3> res = new ArrayList<ZingMp3>();
        for (int i = 0; i < count; i++) {
            if (checkedState[i] && !initialState[i]) {
                res.add(songs.get(i));
            }
        }
        return res;
    }

    public ArrayList<ZingMp3> getRemovedSongs() {
        ArrayList<ZingMp3> res = new ArrayList<ZingMp3>();
        for (int i = 0; i < count; i++) {
            if (!checkedState[i] && initialState[i]) {
                res.add(songs.get(i));
            }
        }
        return res;
    }

    @Override
    public int getCount() {
        return songs == null ? 0 : songs.size();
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
        
        SelectSongViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_row_select_song,
                    null);
            convertView.setOnClickListener(this);
            holder = new SelectSongViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_numbers);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk);
            convertView.setTag(holder);

        } else {
            holder = (SelectSongViewHolder) convertView.getTag();
        }
        ZingMp3 playlist = songs.get(position);
        holder.nameView.setText(playlist.getTitle());
        holder.countView.setText(playlist.getArtist());

        // The position tag lets onClick find which state entry a recycled row belongs to.
        holder.checkBox.setTag(Integer.valueOf(position));

        // Set both ways because a recycled checkbox keeps its previous state.
        if (checkedState[position]) {
            holder.checkBox.setChecked(true);

        } else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The row, not the checkbox, is the click target, so the checkbox is found inside it to
        // read its position and update it.
        CheckBox chk = (CheckBox) v.findViewById(R.id.chk);
        int index = (Integer) chk.getTag();
        if (checkedState[index]) {
            checkedState[index] = false;
            chk.setChecked(false);
        }

        else {
            checkedState[index] = true;
            chk.setChecked(true);
        }
    }
}
