package mp3.zing.vn.player;

import android.view.View;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Download: the chosen song goes to the app's downloads (dialog 2 when it is there already). */
final class ItemDownloadListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final int position;
	final QuickAction qa;

	ItemDownloadListener(RemotePlayerActivity activity, int position, QuickAction qa) {
		this.activity = activity;
		this.position = position;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		SongItem song = (SongItem) activity.songs.get(position);
		if (song.isDownloaded())
			activity.showDialog(2);
		else
			DataManager.download(song, song.getId());
	}
}
