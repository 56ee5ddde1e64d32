package mp3.zing.vn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The installed version is on the server's invalid list: the app cannot go on, the only way out
 * closes it.
 */
final class InvalidVersionDialog extends AlertDialog {
	InvalidVersionDialog(final SplashScreen activity, Context context) {
		super(context);
		setTitle(R.string.mp3_invalid_version_title);
		setMessage(context.getString(R.string.mp3_invalid_version_message));
		setCancelable(false);
		setButton(BUTTON_POSITIVE, context.getString(R.string.mp3_exit), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.exitOnDestroy = true;
				activity.finish();
			}
		});
	}
}
