package mp3.zing.vn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import mp3.zing.vn.player.IPlayerService;

/** The widget's previous button: the player moves to the previous song. */
final class PrevConnection implements ServiceConnection {
	PrevConnection(Mp3WidgetProvider provider) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		IPlayerService player = (IPlayerService) binder;
		try {
			player.previous();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
