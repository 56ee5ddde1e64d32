package mp3.zing.vn.player;

import android.view.View;

import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Delete: asks before deleting the playing (or chosen) song (dialog 7). */
final class DeleteListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	/** The chosen song's place in the list, or -1 for the playing song. */
	final int position;
	final QuickAction qa;

	DeleteListener(RemotePlayerActivity activity, QuickAction qa) {
		this(activity, -1, qa);
	}

	DeleteListener(RemotePlayerActivity activity, int position, QuickAction qa) {
		this.activity = activity;
		this.position = position;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		try {
			SongItem song = position < 0 ? activity.remote.getCurrentSong() : (SongItem) activity.songs.get(position);
			activity.currentSong = song;
			activity.showDialog(7);
		} catch (Exception e) {
		}
	}
}
