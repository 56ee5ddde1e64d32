package mp3.zing.vn.player;

import mp3.zing.vn.R;

/** Sets the player screen's play button and play mode button from the service's state. */
final class PlayerSetup {
	PlayerSetup(RemotePlayerActivity activity) {
		activity.updatePlayButton();
		showPlayMode(activity);
	}

	/** The play mode button shows the service's mode: repeat for sequence, shuffle for the others. */
	static void showPlayMode(PlayerActivity activity) {
		try {
			activity.playingModeButton.setImageResource(activity.playerService.getPlayMode() == PlayMode.PLAY_SEQUENCE.ordinal()
					? R.drawable.zingmp3_repeat : R.drawable.zingmp3_shuffle);
		} catch (Exception e) {
		}
	}
}
