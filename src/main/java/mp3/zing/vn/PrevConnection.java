package mp3.zing.vn;

import android.os.RemoteException;

import mp3.zing.vn.player.IPlayerService;

/** The widget's previous button: the player moves to the previous song. */
final class PrevConnection extends WidgetConnection {
	PrevConnection(Mp3WidgetProvider provider) {
	}

	@Override
	void onConnected(IPlayerService player) throws RemoteException {
		player.previous();
	}
}
