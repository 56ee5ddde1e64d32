/*
 * Binds chart albums to list rows, skipping the first entry, which the list header shows. Row p
 * shows entry p+1 with rank text p+2. Its badge is the rank-2 drawable for row 0, the rank-3
 * drawable for row 1 and the rank-4 drawable for all later rows. Inflated rows keep their views in
 * a VideoChartHolder stored as the tag.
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
 * Chart album rows. The first album is shown in the list header, so rows start at the second
 * entry, as in VideoChartAdapter.
 */
public final class AlbumAdapter extends BaseAdapter {
    private List<Track> albums;
    private LayoutInflater inflater;

    public AlbumAdapter(List<Track> albums, Context context) {
        this.albums = albums;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The list must hold the header entry. For example, five albums give four rows.
        return albums.size() - 1;
    }

    @Override
    public final Object getItem(int position) {
        // Position 0 returns albums.get(1).
        return albums.get(position + 1);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the row position, not anything from the album.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        VideoChartHolder holder;
        // A recycled row already carries its holder, so the findViewById lookups run once per
        // inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_video_chart, null);
            holder = new VideoChartHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.artist = (TextView) convertView.findViewById(R.id.tv_artist);
            holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.cover = (ImageView) convertView.findViewById(R.id.img_cover);
            convertView.setTag(holder);
        } else {
            holder = (VideoChartHolder) convertView.getTag();
        }
        Track album = albums.get(position + 1);
        holder.title.setText(album.getTitle());
        holder.artist.setText(album.getArtist());
        // The first row is rank 2, the header being rank 1.
        holder.rank.setText((position + 2) + "");
        // The badge is set on every bind, because a recycled row may still show another rank's
        // badge.
        if (position == 0) {
            holder.rank.setBackgroundResource(R.drawable.ic_rank_2);
        } else if (position == 1) {
            holder.rank.setBackgroundResource(R.drawable.ic_rank_3);
        } else {
            holder.rank.setBackgroundResource(R.drawable.ic_rank_4);
        }
        // When load returns false the cover is cleared, so a recycled row does not keep the
        // previous album's image.
        if (!ImageManager.getInstance().load(album.getThumbnailUrl(), holder.cover)) {
            holder.cover.setImageBitmap(null);
        }

        return convertView;
    }
}
