package mp3.zing.vn.player;

import android.view.View;

import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Add to playlist: the chosen song goes into a new local playlist. */
final class ItemAddToPlaylistListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final int position;
	final QuickAction qa;

	ItemAddToPlaylistListener(RemotePlayerActivity activity, int position, QuickAction qa) {
		this.activity = activity;
		this.position = position;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		SongItem song = (SongItem) activity.songs.get(position);
		activity.songList = new PlaylistEntity();
		activity.songList.add(song);
		activity.showDialog(10);
	}
}
