package mp3.zing.vn.player;

import android.content.Intent;

import mp3.zing.vn.Mp3WidgetProvider;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.data.entities.SongItem;
import unnamed.IPlayerControl;

/**
 * Starts the service's current song: a device song from its file, others through playSong. A song
 * that can't start counts as an error and the next one is tried.
 */
final class PlayTask implements Runnable {
	final ZingMp3Service service;

	PlayTask(ZingMp3Service service) {
		this.service = service;
	}

	@Override
	public void run() {
		ZingMp3Service.resetAutoPlayDelay(service);
		SongItem song = service.getCurrentSong();
		if (song == null)
			return;
		pauseProgramPlayer();
		service.isPrepared = false;
		service.hasStarted = false;
		service.bufferPercent = 0;
		Intent intent = new Intent("mp3.zing.vn.setsong");
		intent.putExtra("index", service.currentIndex);
		service.sendBroadcast(intent);

		boolean started = song.isOffline() ? ZingMp3Service.playOfflineSong(service, song)
				: ZingMp3Service.playSong(service, song, song.getLocation());
		if (started) {
			service.showNotification(service.notificationManager, service, service.currentIndex);
			Mp3WidgetProvider.updateSongInfo(service, song.getName(), song.getArtistName(), false, 0, 0);
		} else {
			service.consecutiveErrors++;
			service.autoPlayNext();
		}
	}

	/** One player sounds at a time: the program's player pauses while this one plays or resumes. */
	static void pauseProgramPlayer() {
		try {
			IPlayerControl player = ZibaApp.getInstance().getPlayer();
			if (player != null && player.isRepeatEnabled())
				player.previous();
		} catch (Exception e) {
		}
	}
}
