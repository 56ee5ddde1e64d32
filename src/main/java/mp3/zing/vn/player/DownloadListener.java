package mp3.zing.vn.player;

import android.view.View;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Download: the playing (or chosen) song goes to the app's downloads (dialog 2 when it is there already). */
final class DownloadListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	/** The chosen song's place in the list, or -1 for the playing song. */
	final int position;
	final QuickAction qa;

	DownloadListener(RemotePlayerActivity activity, QuickAction qa) {
		this(activity, -1, qa);
	}

	DownloadListener(RemotePlayerActivity activity, int position, QuickAction qa) {
		this.activity = activity;
		this.position = position;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		try {
			SongItem song = position < 0 ? activity.remote.getCurrentSong() : (SongItem) activity.songs.get(position);
			if (song.isDownloaded())
				activity.showDialog(2);
			else
				DataManager.download(song, song.getId());
		} catch (Exception e) {
		}
	}
}
