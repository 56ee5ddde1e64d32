package mp3.zing.vn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import mp3.zing.vn.player.IPlayerService;

/** A widget action: once the old player service is bound, the action is done on it. */
abstract class WidgetConnection implements ServiceConnection {
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		try {
			onConnected((IPlayerService) binder);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	abstract void onConnected(IPlayerService player) throws RemoteException;

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
