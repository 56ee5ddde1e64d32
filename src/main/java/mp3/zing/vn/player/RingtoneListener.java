package mp3.zing.vn.player;

import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** Ringtone: the playing (or chosen) song becomes the ringtone if it is on the device. */
final class RingtoneListener extends QuickActionListener {
	RingtoneListener(RemotePlayerActivity activity, QuickAction qa) {
		super(activity, -1, qa);
	}

	RingtoneListener(RemotePlayerActivity activity, int position, QuickAction qa) {
		super(activity, position, qa);
	}

	@Override
	void onSong(SongItem song) {
		RemotePlayerActivity.setAsRingtone(activity, song);
	}
}
