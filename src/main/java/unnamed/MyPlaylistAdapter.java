/*
 * Binds Track items to playlist rows showing a title, a count line and a cover image. Each bind
 * first clears the cover. It then either shows the default album thumbnail or asks ImageManager to
 * load the thumbnail URL into the cover.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.R;

public final class MyPlaylistAdapter extends BaseAdapter {
    private List<Track> items;
    private LayoutInflater inflater;

    private String listenLabel;

    public MyPlaylistAdapter(List<Track> items, Context context) {
        super();
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        // Read once here and appended to every row's count text.
        listenLabel = context.getResources().getString(R.string.listen_num);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MyPlaylistViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_my_playlist, null);
            viewHolder = new MyPlaylistViewHolder();
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            viewHolder.listenCount = (TextView) convertView
                    .findViewById(R.id.tv_listen);
            viewHolder.cover = (ImageView) convertView
                    .findViewById(R.id.img_cover);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyPlaylistViewHolder) convertView.getTag();
        }
        Track item = items.get(position);
        // Cleared first so that a recycled row does not keep the previous item's cover.
        viewHolder.cover.setImageBitmap(null);
        viewHolder.title.setText(item.getTitle());
        // The text is getFileSize() joined directly to listenLabel; this code adds no separator.
        viewHolder.listenCount.setText(item.getFileSize() + listenLabel);
        // Null and empty URLs both fall back to the bundled default thumbnail.
        if (item.getThumbnailUrl() == null || item.getThumbnailUrl().equals("")) {
            viewHolder.cover.setImageResource(R.drawable.default_album_thumbnail);
        } else {
            boolean loaded = ImageManager.getInstance().load(item.getThumbnailUrl(),
                    viewHolder.cover);
            // When load returns false the cover is cleared again and stays blank, rather than
            // showing the default thumbnail.
            if (!loaded) {
                viewHolder.cover.setImageBitmap(null);
            }
        }
        return convertView;
    }
}
