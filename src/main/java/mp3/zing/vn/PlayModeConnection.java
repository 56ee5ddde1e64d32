package mp3.zing.vn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import mp3.zing.vn.player.PlayMode;
import mp3.zing.vn.player.IPlayerService;

/** The widget's play mode button: sequence and shuffle take turns. */
final class PlayModeConnection implements ServiceConnection {
	PlayModeConnection(Mp3WidgetProvider provider) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		IPlayerService player = (IPlayerService) binder;
		try {
			player.setPlayMode(player.getPlayMode() == PlayMode.PLAY_SEQUENCE.ordinal() ? PlayMode.PLAY_SHUFFLE.ordinal()
					: PlayMode.PLAY_SEQUENCE.ordinal(), true);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
