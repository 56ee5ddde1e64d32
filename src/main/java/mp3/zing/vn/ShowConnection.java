/*
 * Once the service is bound, opens RemotePlayerActivity in reopen mode, but only while the player
 * is not stopped.
 */
package mp3.zing.vn;

import android.content.Intent;
import android.os.RemoteException;

import mp3.zing.vn.player.RemotePlayerActivity;
import mp3.zing.vn.player.IPlayerService;

/** The widget's song area opens the old player screen on the current list. */
final class ShowConnection extends WidgetConnection {
	ShowConnection(Mp3WidgetProvider provider) {
	}

	@Override
	void onConnected(IPlayerService player) throws RemoteException {
		// With the player stopped the tap does nothing.
		if (!player.isStopped()) {
			Intent intent = new Intent(ZibaApp.getInstance(), RemotePlayerActivity.class);
			intent.putExtra("song list type", "reopen player");
			intent.putExtra("is_reopened", true);
			// The start comes from the application object, not an activity, so NEW_TASK is needed
			// for the launch.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ZibaApp.getInstance().startActivity(intent);
		}
	}
}
