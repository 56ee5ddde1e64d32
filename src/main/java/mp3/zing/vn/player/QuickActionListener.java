package mp3.zing.vn.player;

import android.view.View;

import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** A quick action of the player screen: closes the quick actions and acts on the playing (or chosen) song. */
abstract class QuickActionListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	/** The chosen song's place in the list, or -1 for the playing song. */
	final int position;
	final QuickAction qa;

	QuickActionListener(RemotePlayerActivity activity, int position, QuickAction qa) {
		this.activity = activity;
		this.position = position;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		try {
			onSong(position < 0 ? activity.remote.getCurrentSong() : (SongItem) activity.songs.get(position));
		} catch (Exception e) {
		}
	}

	abstract void onSong(SongItem song);
}
