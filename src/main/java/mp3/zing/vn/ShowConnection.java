package mp3.zing.vn;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import mp3.zing.vn.player.RemotePlayerActivity;
import mp3.zing.vn.player.IPlayerService;

/** The widget's song area opens the old player screen on the current list. */
final class ShowConnection implements ServiceConnection {
	ShowConnection(Mp3WidgetProvider provider) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		IPlayerService player = (IPlayerService) binder;
		try {
			if (!player.isStopped()) {
				Intent intent = new Intent(ZibaApp.getInstance(), RemotePlayerActivity.class);
				intent.putExtra("song list type", "reopen player");
				intent.putExtra("is_reopened", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ZibaApp.getInstance().startActivity(intent);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
