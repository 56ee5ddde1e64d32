package mp3.zing.vn.player;

import android.view.View;

import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Delete: asks before deleting the playing song (dialog 7). */
final class DeleteListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final QuickAction qa;

	DeleteListener(RemotePlayerActivity activity, QuickAction qa) {
		this.activity = activity;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		try {
			SongItem song = activity.remote.getCurrentSong();
			activity.currentSong = song;
			activity.showDialog(7);
		} catch (Exception e) {
		}
	}
}
