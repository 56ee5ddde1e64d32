package mp3.zing.vn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import mp3.zing.vn.player.IPlayerService;

/** The widget's share button shares the current song. */
final class ShareConnection implements ServiceConnection {
	ShareConnection(Mp3WidgetProvider provider) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		IPlayerService player = (IPlayerService) binder;
		try {
			Mp3WidgetProvider.shareSong(player.getCurrentSong());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
