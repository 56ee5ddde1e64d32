package mp3.zing.vn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import mp3.zing.vn.player.IPlayerService;

/** The widget's play/pause button. */
final class PauseConnection implements ServiceConnection {
	PauseConnection(Mp3WidgetProvider provider) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		IPlayerService player = (IPlayerService) binder;
		try {
			player.playPause();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
