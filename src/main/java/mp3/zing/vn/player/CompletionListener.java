package mp3.zing.vn.player;

import android.media.MediaPlayer;

/** A finished song moves on as the play mode says. */
final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final ZingMp3Service service;

	CompletionListener(ZingMp3Service service) {
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		service.autoPlayNext();
	}
}
