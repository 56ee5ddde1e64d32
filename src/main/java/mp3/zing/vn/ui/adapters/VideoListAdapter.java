/*
 * Shows each video of AlbumVideos as a two-line row, title above and artist below, with one fixed
 * video icon; the cache is kept only for release(), as no row fetches a picture.
 */
package mp3.zing.vn.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.AlbumVideos;
import mp3.zing.vn.data.entities.VideoItem;

/**
 * Music video rows: title and artist.
 */
public class VideoListAdapter extends BaseListAdapter {
	final AlbumVideos videos;

	public VideoListAdapter(Activity activity, AlbumVideos videos, HashMap cache) {
		super(cache);
		this.videos = videos;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(convertView, parent, R.layout.old_ui_image_row);
		VideoItem video = videos.get(position);
		// A null or empty artist hides the second line, so such a row shows its title alone.
		setLines(row, video.getTitle(), video.getArtist());
		((ImageView) row.findViewById(R.id.icon)).setImageResource(R.drawable.old_ui_video);
		return row;
	}
}
