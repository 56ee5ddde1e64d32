/*
 * Reads the current song, play state, duration and position from the bound service and passes them
 * to the widget provider in one call.
 */
package mp3.zing.vn;

import android.content.Context;
import android.os.RemoteException;

import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.player.IPlayerService;

/** Redraws the widget from the player's current song, state and times. */
final class UpdateConnection extends WidgetConnection {
	final Context context;

	UpdateConnection(Context context) {
		this.context = context;
	}

	@Override
	void onConnected(IPlayerService player) throws RemoteException {
		SongItem song = player.getCurrentSong();
		// The provider takes a paused flag, so isPlaying is negated: any player that is not
		// playing shows as paused.
		Mp3WidgetProvider.updateSongInfo(context, song.getName(), song.getArtistName(), !player.isPlaying(),
				player.getDuration(), player.getCurrentTime());
	}
}
