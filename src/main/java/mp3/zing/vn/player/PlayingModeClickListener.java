/*
 * Reads the service's mode and sets the other one; any mode other than sequence, ONCE included,
 * becomes sequence. Errors, a null service among them, are swallowed.
 */
package mp3.zing.vn.player;

import android.view.View;

/** The play mode button: sequence and shuffle take turns. */
final class PlayingModeClickListener implements View.OnClickListener {
	final PlayerActivity activity;

	PlayingModeClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.playerService.setPlayMode(activity.playerService.getPlayMode() == PlayMode.PLAY_SEQUENCE.ordinal()
					? PlayMode.PLAY_SHUFFLE.ordinal() : PlayMode.PLAY_SEQUENCE.ordinal(), false);
		} catch (Exception e) {
		}
	}
}
