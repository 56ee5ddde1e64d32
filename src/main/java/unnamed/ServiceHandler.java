/*
 * Runs on the given looper and forwards message 1 to the player's pending-message processing,
 * while any other message goes to the default Handler handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler {
	
	final MusicPlayer outer;



	ServiceHandler(MusicPlayer musicPlayer, Looper looper) {
		super(looper);
		this.outer = musicPlayer;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			outer.processPendingMessage();
			break;
		default:

			super.handleMessage(msg);
		}
	}
}
