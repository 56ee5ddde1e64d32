package mp3.zing.vn.player;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Download: the playing (or chosen) song goes to the app's downloads (dialog 2 when it is there already). */
final class DownloadListener extends QuickActionListener {
	DownloadListener(RemotePlayerActivity activity, QuickAction qa) {
		super(activity, -1, qa);
	}

	DownloadListener(RemotePlayerActivity activity, int position, QuickAction qa) {
		super(activity, position, qa);
	}

	@Override
	void onSong(SongItem song) {
		if (song.isDownloaded())
			activity.showDialog(2);
		else
			DataManager.download(song, song.getId());
	}
}
