package mp3.zing.vn.player;

import mp3.zing.vn.R;

/** Sets the player screen's play button and play mode button from the service's state. */
final class PlayerSetup {
	final RemotePlayerActivity activity;

	PlayerSetup(RemotePlayerActivity activity) {
		this.activity = activity;
		activity.updatePlayButton();
		try {
			activity.playingModeButton.setImageResource(activity.remote.getPlayMode() == PlayMode.PLAY_SEQUENCE.ordinal()
					? R.drawable.zingmp3_repeat : R.drawable.zingmp3_shuffle);
		} catch (Exception e) {
		}
	}
}
