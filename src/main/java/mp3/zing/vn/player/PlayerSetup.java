package mp3.zing.vn.player;

import mp3.zing.vn.R;

/** Sets the player screen's play button and play mode button from the service's state. */
final class PlayerSetup {
	PlayerSetup(RemotePlayerActivity activity) {
		activity.updatePlayButton();
		try {
			activity.playingModeButton.setImageResource(activity.remote.getPlayMode() == PlayMode.PLAY_SEQUENCE.ordinal()
					? R.drawable.zingmp3_repeat : R.drawable.zingmp3_shuffle);
		} catch (Exception e) {
		}
	}
}
