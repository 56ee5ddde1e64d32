package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * PlaybackController's messages: 1 hides the controls, 2 refreshes the progress and repeats
 * while the controls are visible and the video plays.
 */
final class ControlHandler extends Handler {
	final PlaybackController owner;

	ControlHandler(PlaybackController controller) {
		owner = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.hide();
			break;
		case 2:
			int position = owner.updateProgress();
			if (!owner.seeking && owner.controlsVisible && owner.player != null && owner.player.isPlaying()) {
				// The next refresh falls on the next whole second of the position.
				sendMessageDelayed(obtainMessage(2), 1000 - (position % 1000));
			}
			break;
		}
	}
}
