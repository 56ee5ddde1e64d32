package mp3.zing.vn;

import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.player.PlayerActivity;

/**
 * A tap on one of the genre's songs plays the genre's songs from that one on, then opens the
 * player.
 */
final class GenreSongClickListener implements AdapterView.OnItemClickListener {
	final ShowGenreContent activity;

	GenreSongClickListener(ShowGenreContent activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row ("more") comes after the songs.
		if (position >= activity.songs.size())
			return;
		ZibaApp.getInstance().playSongs(activity.songs, position);
		PlayerActivity.reopenPlayer(activity);
	}
}
