package mp3.zing.vn.player;

import android.view.View;

import zing.vn.android.quickaction.QuickAction;

/** Add to playlist: the player's songs go into a new local playlist. */
final class AddToPlaylistListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final QuickAction qa;

	AddToPlaylistListener(RemotePlayerActivity activity, QuickAction qa) {
		this.activity = activity;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		RemotePlayerActivity.refreshSongList(activity);
		activity.showDialog(6);
	}
}
