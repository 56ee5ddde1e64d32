/*
 * Adds nothing to VideoListAdapter: the chart's videos and the image cache go straight to its
 * constructor.
 */
package mp3.zing.vn.ui.adapters;

import android.app.Activity;

import java.util.HashMap;

import mp3.zing.vn.data.entities.AlbumVideos;

/**
 * A video chart's rows.
 */
public class ChartListAdapter extends VideoListAdapter {

	public ChartListAdapter(Activity activity, AlbumVideos videos, HashMap cache) {
		super(activity, videos, cache);
	}
}
