package mp3.zing.vn;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.player.PlayerActivity;

/**
 * A tap on a song row plays the list's songs from that one on, then opens the player on that list.
 */
final class SongItemClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;

	SongItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!(parent.getItemAtPosition(position) instanceof SongItem))
			return;
		ArrayList<SongItem> songs = new ArrayList<SongItem>();
		int index = 0;
		// Header and footer rows are no songs; the index counts songs only.
		for (int i = 0; i < parent.getCount(); i++) {
			Object item = parent.getItemAtPosition(i);
			if (item instanceof SongItem) {
				if (i == position)
					index = songs.size();
				songs.add((SongItem) item);
			}
		}
		ZibaApp.getInstance().playSongs(songs, index);
		// the player opens on the list the screen shows (a screen opened without one: the playing list)
		String type = activity.getIntent().getStringExtra("song list type");
		PlayerActivity.reopenPlayer(activity, type == null ? "reopen player" : type,
				activity.getIntent().getStringExtra("song list id"));
	}
}
