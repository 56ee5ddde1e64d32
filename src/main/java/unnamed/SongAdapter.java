/*
 * Binds a list of Track items to lv_row_topic rows, reusing recycled rows through a
 * TopicViewHolder kept in each row's tag. Each row shows the track's title and artist. The cover
 * loads through ImageManager, or falls back to a default drawable when there is no thumbnail URL.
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

/**
 * Album rows with title, artist and the album thumbnail.
 */
public final class SongAdapter extends BaseAdapter {

    private List<Track> albums;
    private LayoutInflater inflater;

    public SongAdapter(List<Track> list, Context context) {
        // The list is kept by reference, so a caller that changes it must then call
        // notifyDataSetChanged.
        albums = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_topic, null);
            holder = new TopicViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.artistView = (TextView) convertView.findViewById(R.id.tv_artist);
            holder.coverView = (ImageView) convertView.findViewById(R.id.img_cover);
            // Stored in the tag, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        Track album = albums.get(position);
        // Cleared first, so a recycled row does not show another album's cover while loading.
        holder.coverView.setImageBitmap(null);
        holder.titleView.setText(album.getTitle());
        holder.artistView.setText(album.getArtist());
        // A null or empty URL gets the default drawable. If load returns false, the cover stays
        // blank.
        if (album.getThumbnailUrl() != null && !album.getThumbnailUrl().equals("")) {
            if (!ImageManager.getInstance().load(album.getThumbnailUrl(), holder.coverView)) {
                holder.coverView.setImageBitmap(null);
            }
        } else {
            holder.coverView.setImageResource(R.drawable.default_album_thumbnail);
        }

        return convertView;
    }
}
