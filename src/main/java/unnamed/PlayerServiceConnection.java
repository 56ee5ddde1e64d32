package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import mp3.zing.vn.ZibaApp;

public final class PlayerServiceConnection implements ServiceConnection{

	final ZibaApp app;
	
	
	public PlayerServiceConnection(ZibaApp app) {
		this.app = app;
	}

	/**
	 * Clears the session flag before dropping the connection.
	 */
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		ZibaApp.setSessionActive(app, false);
		ZibaApp.setUser(app, null);
	}
	
	/**
	 * The connection is stored and the session marked active before any listener is told, so
	 * onServiceReady finds a live connection.
	 */
	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		ZibaApp.setUser(app, PlayerServiceStub.asInterface(binder));
		ZibaApp.setSessionActive(app, true);
		// A connection without a binder gives no player: the listeners keep waiting for a ready session.
		if (app.isSessionReady() && ZibaApp.getListeners(app) != null) {
			// Any other code that changes the listener list must lock this same list. Null entries
			// are dropped, and i advances only past non-null ones.
			synchronized (ZibaApp.getListeners(app)) {
				int i = 0;
				if (ZibaApp.getListeners(app) != null && ZibaApp.getListeners(app).size() > 0) {
					while (i < ZibaApp.getListeners(app).size()) {
						if (ZibaApp.getListeners(app).get(i) != null) {
							ServiceReadyListener listener = ZibaApp.getListeners(app).get(i);
							listener.onServiceReady();
							// A listener that removed itself has moved the next one into i.
							if (i < ZibaApp.getListeners(app).size() && ZibaApp.getListeners(app).get(i) == listener) {
								i++;
							}
						} else {
							// removing shifts the next listener into index i
							ZibaApp.getListeners(app).remove(i);
						}
					}
				}
			}
		}
	}
}
