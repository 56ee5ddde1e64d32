package mp3.zing.vn;

import android.os.RemoteException;

import mp3.zing.vn.player.IPlayerService;

/** The widget's next button: the player moves to the next song. */
final class NextConnection extends WidgetConnection {
	NextConnection(Mp3WidgetProvider provider) {
	}

	@Override
	void onConnected(IPlayerService player) throws RemoteException {
		player.next();
	}
}
