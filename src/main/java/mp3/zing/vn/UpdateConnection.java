package mp3.zing.vn;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.player.IPlayerService;

/** Redraws the widget from the player's current song, state and times. */
final class UpdateConnection implements ServiceConnection {
	final Context context;

	UpdateConnection(Context context) {
		this.context = context;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		IPlayerService player = (IPlayerService) binder;
		try {
			SongItem song = player.getCurrentSong();
			Mp3WidgetProvider.updateSongInfo(context, song.getName(), song.getArtistName(), !player.isPlaying(),
					player.getDuration(), player.getCurrentTime());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
