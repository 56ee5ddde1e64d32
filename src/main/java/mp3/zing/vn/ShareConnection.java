package mp3.zing.vn;

import android.os.RemoteException;

import mp3.zing.vn.player.IPlayerService;

/** The widget's share button shares the current song. */
final class ShareConnection extends WidgetConnection {
	ShareConnection(Mp3WidgetProvider provider) {
	}

	@Override
	void onConnected(IPlayerService player) throws RemoteException {
		Mp3WidgetProvider.shareSong(player.getCurrentSong());
	}
}
