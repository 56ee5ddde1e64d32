/*
 * Lists videos with a title, an artist and a thumbnail, reusing rows through a holder kept in the
 * view tag. Each bind requests the thumbnail from the shared image manager. When that call returns
 * false the image view is cleared, so a recycled row does not keep another video's picture.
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

public final class VideoAdapter extends BaseAdapter {

    /**
     * Held by reference, so the caller's later changes show once the view is notified.
     */
    private List<VideoInfo> videos;
    private LayoutInflater inflater;
    
    public VideoAdapter(List<VideoInfo> list, Context context) {
        videos = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        VideoViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled row is offered, and the holder then caches the
            // lookups.
            convertView = inflater.inflate(R.layout.lv_row_video, null);
            holder = new VideoViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.artistView = (TextView) convertView.findViewById(R.id.tv_artist);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.img_cover);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        
        holder.titleView.setText(videos.get(position).getTitle());
        holder.artistView.setText(videos.get(position).getArtist());
        
        // The URL is passed to the image manager exactly as the video reports it.
        if (!ImageManager.getInstance().load(videos.get(position).getThumbnailUrl(), holder.thumbView)) {
            holder.thumbView.setImageBitmap(null);
        }
        
        return convertView;
    }
}
