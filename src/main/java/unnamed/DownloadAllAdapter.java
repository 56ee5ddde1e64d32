/*
 * Shows a song list as check rows for choosing which songs to download, with each choice kept in
 * the checked array at the song's index. The constructor checks every downloadable song, getView
 * paints each row from the array and greys out songs that cannot be downloaded, and onClick
 * toggles a row through the position stored on its checkbox. getChecked hands the choices to the
 * caller.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.ZingMp3;

public final class DownloadAllAdapter extends BaseAdapter implements View.OnClickListener {

    private List<ZingMp3> songs;
    private Context context;
    /**
     * Indexed like songs and sized once in the constructor; only downloadable songs ever become
     * true.
     */
    private boolean[] checked;
    private int titleColor, textColor, disabledColor, count;

    public DownloadAllAdapter(Context context, List<ZingMp3> songs) {
        this.songs = songs;
        this.count = this.songs == null ? 0 : this.songs.size();
        checked = new boolean[count];
        this.context = context;
        for (int i = 0; i < count; i++) {
            ZingMp3 song = this.songs.get(i);
            if (song.getDownloadable()) {
                checked[i] = true;
            }
        }
        titleColor = this.context.getResources().getColor(R.color.text_list_title);
        textColor = this.context.getResources().getColor(R.color.text_list);
        disabledColor = this.context.getResources().getColor(R.color.btn_disable);
    }

    /**
     * Returns the live array rather than a copy, so the caller sees every click made so far.
     */
    public final boolean[] getChecked() {
        return checked;
    }

    @Override
    public final int getCount() {
        return songs == null ? 0 : songs.size();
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
        SelectSongHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_row_select_song, null);
            // A recycled row keeps this one listener, which stays correct because every getView
            // stores the row's current position on its checkbox.
            convertView.setOnClickListener(this);

            holder = new SelectSongHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.numbers = (TextView) convertView.findViewById(R.id.tv_numbers);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk);
            convertView.setTag(holder);
        } else {
            holder = (SelectSongHolder) convertView.getTag();
        }

        ZingMp3 song = songs.get(position);
        holder.title.setText(song.getTitle());
        holder.numbers.setText(song.getArtist());
        // onClick reads this tag back to find which song the tapped row shows now.
        holder.checkBox.setTag(position);
        if (checked[position]) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // A song that cannot be downloaded is drawn in the disabled colour with a checkbox that
        // cannot be ticked.
        if (song.getDownloadable()) {
            holder.title.setTextColor(titleColor);
            holder.numbers.setTextColor(textColor);
            holder.checkBox.setEnabled(true);
        } else {
            holder.title.setTextColor(disabledColor);
            holder.numbers.setTextColor(disabledColor);
            holder.checkBox.setEnabled(false);
        }

        return convertView;
    }

    @Override
    public final void onClick(View v) {
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.chk);
        int position = (Integer) checkBox.getTag();
        ZingMp3 song = songs.get(position);
        // Taps on songs that cannot be downloaded are ignored, so they stay unchecked. For songs
        // [A downloadable, B not], checked starts as [true, false]; tapping B changes nothing, and
        // tapping A sets it to false.
        if (song.getDownloadable()) {
            if (checked[position]) {
                checked[position] = false;
                checkBox.setChecked(false);
            } else {
                checked[position] = true;
                checkBox.setChecked(true);
            }
        }
    }
}
