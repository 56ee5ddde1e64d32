/*
 * Lists local folders as SongSummary entries, showing name, path and a song count, with a per-row
 * dropdown menu. The constructor builds the count suffix once from the song string resource.
 * getView recycles rows through a LocalFolderHolder and tags each menu button with its position.
 * onClick saves that position before showing the popup, and onItemSelected passes it with the
 * chosen index to the listener.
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

public final class LocalFolderAdapter extends BaseAdapter implements View.OnClickListener,
        ItemSelectListener {

    private List<SongSummary> folders;
    private LayoutInflater inflater;
    private String countSuffix;
    private ItemActionListener listener;
    private DropdownMenu popupMenu;

    public LocalFolderAdapter(List<SongSummary> folders, Context context, ItemActionListener listener) {
        this.folders = folders;
        inflater = LayoutInflater.from(context);
        countSuffix = context.getResources().getString(R.string.song);
        // Prepends a space and lowercases the resource text, so a count reads as the number, a
        // space, then the word.
        countSuffix = " " + countSuffix.toLowerCase();
        this.listener = listener;

        popupMenu = new DropdownMenu(context, context.getResources().getStringArray(
                R.array.popup_local_folder));
        popupMenu.listener = this;
    }

    @Override
    public final int getCount() {
        return folders.size();
    }

    @Override
    public final Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LocalFolderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_folder, null);
            holder = new LocalFolderHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.path = (TextView) convertView.findViewById(R.id.tv_path);
            holder.songCount = (TextView) convertView.findViewById(R.id.tv_song_num);
            holder.menuButton = convertView.findViewById(R.id.ddl);
            holder.menuButton.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (LocalFolderHolder) convertView.getTag();
        }

        holder.menuButton.setTag(position);
        // SongSummary fields are reused: id is shown as the folder name, artist as the path and
        // duration as the song count.
        holder.title.setText(folders.get(position).id);
        holder.path.setText(folders.get(position).artist);
        // For a duration field of 12, the text is 12 followed by the suffix built in the
        // constructor.
        holder.songCount.setText(folders.get(position).duration + countSuffix);
        return convertView;
    }

    private int selectedPosition;

    @Override
    public final void onItemSelected(int position) {
        if (listener != null) {
            listener.onItemAction(selectedPosition, position);
        }
    }

    @Override
    public final void onClick(View v) {
        selectedPosition = (Integer) v.getTag();
        popupMenu.showBelow(v);
    }
}
