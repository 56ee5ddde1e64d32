package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import mp3.zing.vn.R;

/**
 * Artist rows with avatar and name. The first eight artists are the header tiles of
 * ArtistFragment, so rows start at the ninth entry.
 */
public final class ArtistAdapter extends BaseAdapter {
    private static final int HEADER_ITEMS = 8;

    private List<PlainTrack> artists;
    private LayoutInflater inflater;

    public ArtistAdapter(List<PlainTrack> list, Context context) {
        artists = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Drops the artists, so the list shows no row until a new adapter is set.
     */
    public final void release() {
        artists = Collections.emptyList();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return Math.max(0, artists.size() - HEADER_ITEMS);
    }

    @Override
    public final Object getItem(int position) {
        return artists.get(position + HEADER_ITEMS);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_topic, null);
            holder = new TopicViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.artistView = (TextView) convertView.findViewById(R.id.tv_artist);
            holder.coverView = (ImageView) convertView.findViewById(R.id.img_cover);
            // An artist row has only the name.
            holder.artistView.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        PlainTrack artist = artists.get(position + HEADER_ITEMS);
        holder.titleView.setText(artist.getArtist());
        if (!ImageManager.getInstance().load(artist.getThumbnailUrl(), holder.coverView)) {
            holder.coverView.setImageResource(R.drawable.default_avatar);
        }

        return convertView;
    }
}
