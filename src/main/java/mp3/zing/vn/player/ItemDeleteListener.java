package mp3.zing.vn.player;

import android.view.View;

import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Delete: asks before deleting the chosen song (dialog 7). */
final class ItemDeleteListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final int position;
	final QuickAction qa;

	ItemDeleteListener(RemotePlayerActivity activity, int position, QuickAction qa) {
		this.activity = activity;
		this.position = position;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		activity.currentSong = (SongItem) activity.songs.get(position);
		activity.showDialog(7);
	}
}
