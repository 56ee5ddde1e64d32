package mp3.zing.vn.player;

import android.media.MediaPlayer;

/** A song the player can't play is reported and counted, and the next one is tried. */
final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final ZingMp3Service service;

	PlayerErrorListener(ZingMp3Service service) {
		this.service = service;
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		service.isPrepared = false;
		service.isResetting = true;
		service.consecutiveErrors++;
		service.broadcastError(service.playingOffline ? PlayerError.LOCAL_FILE_ERROR : PlayerError.NETWORK_ERROR);
		service.autoPlayNext();
		return true;
	}
}
