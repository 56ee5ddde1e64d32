package mp3.zing.vn.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** A ringing or answered call pauses the song; when the call ends, the song it paused goes on. */
final class PhoneStateHandler extends PhoneStateListener {
	final ZingMp3Service service;
	boolean pausedByCall;

	PhoneStateHandler(ZingMp3Service service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			if (pausedByCall) {
				pausedByCall = false;
				service.resumePlayback();
			}
		} else if (service.isPlaying()) {
			pausedByCall = true;
			service.pausePlayback();
		}
	}
}
