/*
 * Shown on the splash screen with the server's message or the default text; whichever button is
 * pressed, the dialog ends by starting activity.startupThread.
 */
package mp3.zing.vn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import mp3.zing.vn.api.ZingMeClient;

/**
 * A newer version is out: update downloads it (the platform's download), later goes on to the
 * app; either way the start goes on.
 */
final class SplashUpdateDialog extends AlertDialog {
	SplashUpdateDialog(final SplashScreen activity, Context context, final String url) {
		super(context);
		setTitle(R.string.update_available);
		setMessage(activity.updateMessage != null && activity.updateMessage.length() > 0 ? activity.updateMessage
				: context.getString(R.string.mp3_update_message));
		// Not cancellable: back or a tap outside would close it without either button, and the
		// startup thread would never be started.
		setCancelable(false);
		setButton(BUTTON_POSITIVE, context.getString(R.string.mp3_update), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A failed download request is only logged; the start below still runs after it.
				try {
					new ZingMeClient().download("ZingMp3", url, activity.getString(R.string.downloading), activity,
							activity.getResources().getConfiguration());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Starting the thread here lets the app carry on while the platform downloads.
				activity.startupThread.start();
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.mp3_later), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.startupThread.start();
			}
		});
	}
}
