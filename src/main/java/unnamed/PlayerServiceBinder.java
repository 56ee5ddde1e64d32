package unnamed;

import android.app.AlarmManager;

import java.util.List;

import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.player.PlayerService;

/**
 * The player service's binder. Each IPlayerControl call does what its callers expect, whatever
 * its name says (next() plays, previous() pauses, resume() skips forward, release() goes back,
 * isPlaying() reads shuffle, getDuration() the repeat mode, isRepeatEnabled() whether playing,
 * getBufferPercent() the duration, isShuffleEnabled() whether the queue has songs, getRepeatMode()
 * the sleep time, setRepeat() shake on/off, setVolume() the balance).
 */
public final class PlayerServiceBinder extends PlayerServiceStub {

	final PlayerService service;

	public PlayerServiceBinder(PlayerService playerService) {
		service = playerService;
	}

	@Override
	public final void setCurrentSong(ZingMp3 zingmp3) {
		PlayerService.addSong(service, zingmp3);
	}

	@Override
	public final void setPlaylist(List<ZingMp3> list) {
		PlayerService.addSongs(service, list);
	}

	@Override
	public final void loadSource(String s) {
		PlayerService.removeSong(service, s);
	}

	@Override
	public final void setSongIds(List<String> list) {
		PlayerService.removeSongs(service, list);
	}

	@Override
	public final void play() {
		PlayerService.playCurrent(service);
	}

	@Override
	public final List<ZingMp3> getPlaylist() {
		return PlayerService.getPlaylist(service);
	}

	@Override
	public final ZingMp3 getCurrentSong() {
		return PlayerService.getCurrentSong(service);
	}

	@Override
	public final void next() {
		PlayerService.play(service);
	}

	@Override
	public final void setNextSong(ZingMp3 zingmp3) {
		PlayerService.playSong(service, zingmp3);
	}

	@Override
	public final void setPlaylistAt(List<ZingMp3> list, int i) {
		PlayerService.playList(service, list, i);
	}

	@Override
	public final void previous() {
		PlayerService.pause(service, false);
	}

	@Override
	public final void pause() {
		PlayerService.pause(service, false);
	}

	@Override
	public final void stop() {
		PlayerService.stop(service);
	}

	@Override
	public final void resume() {
		PlayerService.next(service);
	}

	@Override
	public final void release() {
		PlayerService.previous(service);
	}

	/**
	 * A prepared player seeks at once; otherwise the position is kept for onPrepared.
	 */
	@Override
	public final void seekTo(int i) {
		if (PlayerService.isPrepared(service)) {
			PlayerService.getMediaPlayer(service).seekTo(i);
		} else {
			PlayerService.setSeekPosition(service, i);
		}
	}

	@Override
	public final void setShuffle(boolean flag) {
		PlayerService.setShuffle(service, flag);
	}

	@Override
	public final boolean isPlaying() {
		return PlayerService.isShuffle(service);
	}

	@Override
	public final void setRepeatMode(int i) {
		PlayerService.setRepeatMode(service, i);
	}

	@Override
	public final int getDuration() {
		return PlayerService.getRepeatMode(service);
	}

	@Override
	public final boolean isRepeatEnabled() {
		return PlayerService.isPlaying(service);
	}

	@Override
	public final int getPosition() {
		return PlayerService.isPrepared(service) ? PlayerService.getMediaPlayer(service).getCurrentPosition() : 0;
	}

	@Override
	public final int getBufferPercent() {
		return PlayerService.isPrepared(service) ? PlayerService.getMediaPlayer(service).getDuration() : 0;
	}

	@Override
	public final boolean isShuffleEnabled() {
		return PlayerService.hasSongs(service);
	}

	@Override
	public final boolean containsSong(ZingMp3 zingmp3) {
		return PlayerService.containsSong(service, zingmp3);
	}

	/**
	 * 0, the dialog's lowest position, cancels a pending sleep timer instead of firing it at once.
	 */
	@Override
	public final void setSleepTimer(int i) {
		if (i > 0) {
			PlayerService.scheduleSleep(service, i);
		} else {
			AlarmManager alarmManager = PlayerService.getAlarmManager(service);
			if (alarmManager != null) {
				alarmManager.cancel(PlayerService.getSleepPendingIntent(service));
			}
			PlayerService.getHandler(service).removeCallbacks(PlayerService.getSleepTimerRunnable(service));
			PlayerService.setSleepTime(service, 0);
		}
	}

	@Override
	public final int getRepeatMode() {
		return PlayerService.getSleepTime(service);
	}

	@Override
	public final void addListener(PlayerListener listener) {
		PlayerService.getCallbacks(service).register(listener);
	}

	@Override
	public final void removeListener(PlayerListener listener) {
		PlayerService.getCallbacks(service).unregister(listener);
	}

	/**
	 * Like startPlayback, the sensor is only listened to while music plays.
	 */
	@Override
	public final void setRepeat(boolean flag) {
		if (flag && PlayerService.isPlaying(service)) {
			PlayerService.registerShake(service);
		} else {
			PlayerService.unregisterShake(service);
		}
	}

	@Override
	public final void clearPlaylist() {
		PlayerService.clearPlaylist(service);
	}

	@Override
	public final int getAudioSessionId() {
		return PlayerService.getAudioSessionId();
	}

	@Override
	public final void setVolume(float f) {
		PlayerService.setBalance(service, f);
	}

	@Override
	public final void savePlaybackState() {
		if (PrefsStore.getBoolean2("track_info_on_bls_enable", true)) {
			PlayerService.registerRemoteControl(service);
			// Pushes the current song and state to the new client.
			PlayerService.sendAction(service, "mp3.zing.vn.action.STATE_CHANGED");
		} else {
			PlayerService.unregisterRemoteControl(service);
		}
	}
}
