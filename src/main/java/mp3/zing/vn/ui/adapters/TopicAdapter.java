package mp3.zing.vn.ui.adapters;

import android.app.Activity;

import java.util.HashMap;

import mp3.zing.vn.data.entities.TopicData;

/**
 * Topic playlists, one row each (cover and name).
 */
public class TopicAdapter extends AlbumAdapter {

	public TopicAdapter(Activity activity, TopicData topics, HashMap cache) {
		super(activity, topics, cache);
	}
}
