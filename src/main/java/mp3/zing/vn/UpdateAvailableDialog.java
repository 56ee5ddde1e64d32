/*
 * Can be dismissed and starts nothing afterwards, so the tab screen simply stays as it was.
 */
package mp3.zing.vn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Offers a newer version: the server's message, then the download of url or later.
 */
final class UpdateAvailableDialog extends AlertDialog {
	UpdateAvailableDialog(final ZingMp3TabActivity activity, Context context, final String url) {
		super(context);
		setTitle(R.string.update_available);
		// A missing or empty server message falls back to the built-in text.
		setMessage(activity.updateMessage != null && activity.updateMessage.length() > 0 ? activity.updateMessage
				: context.getString(R.string.mp3_update_message));
		setButton(BUTTON_POSITIVE, context.getString(R.string.mp3_update), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The download is left to the tab screen's downloadUpdate, with the url given at
				// construction.
				activity.downloadUpdate(url);
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.mp3_later), (OnClickListener) null);
	}
}
