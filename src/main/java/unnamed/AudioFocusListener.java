package unnamed;

import android.media.AudioManager;

import mp3.zing.vn.player.PlayerService;

/**
 * Pauses the player when another app takes the audio focus. After a short loss, such as a
 * notification sound, the song resumes when the focus comes back.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final PlayerService service;

	public AudioFocusListener(PlayerService playerService) {
		service = playerService;
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			if (PlayerService.getResumeFlag(service)) {
				PlayerService.setResumeFlag(service, false);
				PlayerService.play(service);
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			if (PlayerService.isPlaying(service)) {
				PlayerService.setResumeFlag(service, true);
				PlayerService.pause(service, false);
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			PlayerService.setResumeFlag(service, false);
			if (PlayerService.isPlaying(service)) {
				PlayerService.pause(service, false);
			}
			break;
		}
	}
}
