package mp3.zing.vn.player;

import android.view.View;

import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Remove: the playing song leaves the local playlist the player shows. */
final class RemoveFromPlaylistListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final QuickAction qa;

	RemoveFromPlaylistListener(RemotePlayerActivity activity, QuickAction qa) {
		this.activity = activity;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		try {
			SongItem song = activity.remote.getCurrentSong();
			RemotePlayerActivity.requestRemoveFromPlaylist(activity, song);
		} catch (Exception e) {
		}
	}
}
