/*
 * Opens HotSongListActivity on the tapped topic's songs, with list type "topic", the topic's key
 * as the list id and its name as the title.
 */
package mp3.zing.vn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.data.entities.PlaylistItem;

/**
 * A tap on a topic lists its songs.
 */
final class FirstPageTopicClickListener implements AdapterView.OnItemClickListener {
	final ShowFirstPage activity;

	FirstPageTopicClickListener(ShowFirstPage activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read from activity.playlistData by position; the cast requires every entry there to be a
		// PlaylistItem.
		PlaylistItem topic = (PlaylistItem) activity.playlistData.get(position);
		Intent intent = new Intent(activity, HotSongListActivity.class);
		intent.putExtra("song list type", "topic");
		intent.putExtra("song list id", topic.getKey());
		intent.putExtra("albumname", topic.getName());
		activity.startActivity(intent);
	}
}
