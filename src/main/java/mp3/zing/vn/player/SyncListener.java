package mp3.zing.vn.player;

import android.view.View;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.data.synchronization.SyncManager;
import zing.vn.android.quickaction.QuickAction;

/** Synchronize: the list's songs that the app's downloads don't hold yet are downloaded (dialog 18 when none is left). */
final class SyncListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final QuickAction qa;

	SyncListener(RemotePlayerActivity activity, QuickAction qa) {
		this.activity = activity;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		PlaylistEntity left = SyncManager.merge(PlaylistEntity.fromList(activity.songs), SyncManager.getSyncedSongs());
		if (left.isEmpty())
			activity.showDialog(18);
		for (SongItem song : left)
			DataManager.download(song, song.getId());
	}
}
