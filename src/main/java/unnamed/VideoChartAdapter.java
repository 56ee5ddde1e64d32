/*
 * Lists chart videos from the second entry on, showing rank, title, artist, a rank badge and a
 * cover image. Row position p maps to list index p + 1 in getItem and getView, and the rank text
 * is p + 2, so the list's first video stays out of these rows.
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

public final class VideoChartAdapter extends BaseAdapter {
    // The first video is not listed; rows start at the second entry.
    @Override
    public final int getCount() {
        return videos.size() - 1;
    }

    @Override
    public final Object getItem(int position) {
        return videos.get(position + 1);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    private List<VideoInfo> videos;
    private LayoutInflater inflater;

    public VideoChartAdapter(List<VideoInfo> videos, Context context) {
        this.videos = videos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The holder kept in the row tag saves four findViewById calls on each rebind.
        VideoChartHolder holder;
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
        // Example: position 0 binds videos[1] and shows rank 2 on the ic_rank_2 badge, while
        // position 2 and beyond use ic_rank_4.
        VideoInfo video = videos.get(position + 1);
        holder.title.setText(video.getTitle());
        holder.artist.setText(video.getArtist());
        holder.rank.setText((position + 2) + "");
        if (position == 0) {
            holder.rank.setBackgroundResource(R.drawable.ic_rank_2);
        } else if (position == 1) {
            holder.rank.setBackgroundResource(R.drawable.ic_rank_3);
        } else {
            holder.rank.setBackgroundResource(R.drawable.ic_rank_4);
        }
        // When load returns false, the cover is cleared so a recycled row does not keep another
        // video's image.
        if (!ImageManager.getInstance().load(video.getThumbnailUrl(), holder.cover)) {
            holder.cover.setImageBitmap(null);
        }

        return convertView;
    }

}
