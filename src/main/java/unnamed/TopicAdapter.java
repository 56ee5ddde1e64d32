/*
 * Lists streaming tracks with a title, an artist and a cover image. The cover is cleared at the
 * start of each bind. It is then loaded through the shared image manager when a thumbnail URL is
 * present, or set to the default album art when the URL is null or empty.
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

public final class TopicAdapter extends BaseAdapter {

    private List<StreamingTrack> topics;
    private LayoutInflater inflater;

    public TopicAdapter(List<StreamingTrack> tracks, Context context) {
        topics = tracks;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the track itself, taken from the list held by reference.
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled row is offered, so the view lookups run once per row.
            convertView = inflater.inflate(R.layout.lv_row_topic, null);
            holder = new TopicViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.artistView = (TextView) convertView.findViewById(R.id.tv_artist);
            holder.coverView = (ImageView) convertView.findViewById(R.id.img_cover);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        StreamingTrack topic = topics.get(position);
        // Clearing first stops a recycled row from briefly showing the previous track's cover.
        holder.coverView.setImageBitmap(null);
        holder.titleView.setText(topic.getTitle());
        holder.artistView.setText(topic.getArtist());
        // The null check comes before equals, so a track without a thumbnail gets the default art
        // instead of a load request.
        if (topic.getThumbnailUrl() != null && !topic.getThumbnailUrl().equals("")) {
            // clear the image when the loader has nothing ready for this row
            if (!ImageManager.getInstance().load(topic.getThumbnailUrl(), holder.coverView)) {
                holder.coverView.setImageBitmap(null);
            }
        } else {
            holder.coverView.setImageResource(R.drawable.default_album_thumbnail);
        }

        return convertView;
    }
}
