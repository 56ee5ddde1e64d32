package mp3.zing.vn.player;

import android.media.MediaPlayer;

import mp3.zing.vn.Mp3WidgetProvider;
import mp3.zing.vn.data.entities.SongItem;

/** A streamed song is ready: it starts, and the screens and the widget are told. */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final ZingMp3Service service;

	PreparedListener(ZingMp3Service service) {
		this.service = service;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		service.isPrepared = true;
		service.isResetting = false;
		service.consecutiveErrors = 0;
		player.start();
		service.hasStarted = true;
		service.broadcastPlay(service.currentIndex);
		SongItem song = service.getCurrentSong();
		Mp3WidgetProvider.updateSongInfo(service, song.getName(), song.getArtistName(), false, service.getDuration(), 0);
	}
}
