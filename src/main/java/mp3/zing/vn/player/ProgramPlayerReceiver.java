package mp3.zing.vn.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mp3.zing.vn.ZibaApp;
import unnamed.IPlayerControl;

/**
 * One player sounds at a time: when the program's player starts a song or plays again (its
 * SONG_CHANGED / STATE_CHANGED broadcasts), the old player service pauses.
 */
final class ProgramPlayerReceiver extends BroadcastReceiver {
	final ZingMp3Service service;

	ProgramPlayerReceiver(ZingMp3Service service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			IPlayerControl player = ZibaApp.getInstance().getPlayer();
			if (service.isPlaying() && player != null && player.isRepeatEnabled())
				service.pausePlayback();
		} catch (Exception e) {
		}
	}
}
