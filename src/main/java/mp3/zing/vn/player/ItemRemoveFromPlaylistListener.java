package mp3.zing.vn.player;

import android.view.View;

import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Remove: the chosen song leaves the local playlist the player shows. */
final class ItemRemoveFromPlaylistListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final int position;
	final QuickAction qa;

	ItemRemoveFromPlaylistListener(RemotePlayerActivity activity, int position, QuickAction qa) {
		this.activity = activity;
		this.position = position;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		RemotePlayerActivity.requestRemoveFromPlaylist(activity, (SongItem) activity.songs.get(position));
	}
}
