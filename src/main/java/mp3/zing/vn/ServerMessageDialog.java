package mp3.zing.vn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shown when the server lists the installed version as one that must be replaced: the server's
 * message, with the update download or leaving the app. It cannot be cancelled.
 */
final class ServerMessageDialog extends AlertDialog {
	ServerMessageDialog(final ZingMp3TabActivity activity, Context context) {
		super(context);
		setTitle(R.string.mp3_invalid_version_title);
		String message = activity.versionInfo != null ? activity.versionInfo.getMessage() : null;
		setMessage(message != null && message.length() > 0 ? message
				: context.getString(R.string.mp3_invalid_version_message));
		setCancelable(false);
		setButton(BUTTON_POSITIVE, context.getString(R.string.mp3_update), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.downloadUpdate(activity.versionInfo.getUrl());
				activity.finish();
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.mp3_exit), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
	}
}
