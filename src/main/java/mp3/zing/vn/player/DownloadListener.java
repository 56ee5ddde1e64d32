package mp3.zing.vn.player;

import android.view.View;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Download: the playing song goes to the app's downloads (dialog 2 when it is there already). */
final class DownloadListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final QuickAction qa;

	DownloadListener(RemotePlayerActivity activity, QuickAction qa) {
		this.activity = activity;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		try {
			SongItem song = activity.remote.getCurrentSong();
			if (song.isDownloaded())
				activity.showDialog(2);
			else
				DataManager.download(song, song.getId());
		} catch (Exception e) {
		}
	}
}
