/*
 * Toggles between playing and paused with one call once the player service is bound.
 */
package mp3.zing.vn;

import android.os.RemoteException;

import mp3.zing.vn.player.IPlayerService;

/** The widget's play/pause button. */
final class PauseConnection extends WidgetConnection {
	PauseConnection(Mp3WidgetProvider provider) {
	}

	@Override
	void onConnected(IPlayerService player) throws RemoteException {
		player.playPause();
	}
}
