package mp3.zing.vn.player;

import android.view.View;

import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Ringtone: the playing song becomes the ringtone if it is on the device. */
final class RingtoneListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final QuickAction qa;

	RingtoneListener(RemotePlayerActivity activity, QuickAction qa) {
		this.activity = activity;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		try {
			SongItem song = activity.remote.getCurrentSong();
			RemotePlayerActivity.setAsRingtone(activity, song);
		} catch (Exception e) {
		}
	}
}
