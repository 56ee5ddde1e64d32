/*
 * Turns the bound player's current mode into the other one.
 */
package mp3.zing.vn;

import android.os.RemoteException;

import mp3.zing.vn.player.PlayMode;
import mp3.zing.vn.player.IPlayerService;

/** The widget's play mode button: sequence and shuffle take turns. */
final class PlayModeConnection extends WidgetConnection {
	PlayModeConnection(Mp3WidgetProvider provider) {
	}

	@Override
	void onConnected(IPlayerService player) throws RemoteException {
		// Modes cross the service as PlayMode ordinals: sequence becomes shuffle, and any other
		// mode becomes sequence.
		player.setPlayMode(player.getPlayMode() == PlayMode.PLAY_SEQUENCE.ordinal() ? PlayMode.PLAY_SHUFFLE.ordinal()
				: PlayMode.PLAY_SEQUENCE.ordinal(), true);
	}
}
