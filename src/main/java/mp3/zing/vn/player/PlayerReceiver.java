/*
 * Dispatches on the intent action. A play broadcast moves the screen to the song at its index (0
 * if the extra is missing) and then marks it prepared. Pause and resume only refresh the play
 * state. Setsong passes 0 and buffer passes the percent to onProgress, then both refresh. Mode
 * redraws the mode button. An error reaches the screen only if it implements PlayerListener.
 */
package mp3.zing.vn.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Turns ZingMp3Service's broadcasts into updates of the player screen. */
final class PlayerReceiver extends BroadcastReceiver {
	final PlayerActivity activity;

	PlayerReceiver(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("mp3.zing.vn.play".equals(action)) {
			activity.onSongChange(intent.getIntExtra("index", 0));
			activity.onPlayerPrepared();
		} else if ("mp3.zing.vn.pause".equals(action) || "mp3.zing.vn.resume".equals(action)) {
			activity.onPlayStateChanged();
		} else if ("mp3.zing.vn.setsong".equals(action)) {
			activity.onProgress(0);
			activity.refreshOnUiThread();
		} else if ("mp3.zing.vn.buffer".equals(action)) {
			activity.onProgress(intent.getIntExtra("percent", 0));
			activity.refreshOnUiThread();
		} else if ("mp3.zing.vn.mode".equals(action)) {
			PlayerSetup.showPlayMode(activity);
		} else if ("mp3.zing.vn.error".equals(action) && activity instanceof PlayerListener) {
			((PlayerListener) activity).onErrorEvent(PlayerErrorType.fromCode(intent.getIntExtra("errorCode", 0)));
		}
	}
}
