package mp3.zing.vn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks before leaving the app; yes finishes the activity (the splash also ends the app as it closes).
 */
final class ConfirmExitDialog extends AlertDialog {
	ConfirmExitDialog(final Activity activity, Context context) {
		super(context);
		setTitle(R.string.COMMON_MESSAGE_TITLE);
		setMessage(context.getString(R.string.mp3_confirm_exit));
		setButton(BUTTON_POSITIVE, context.getString(R.string.COMMON_MESSAGE_YES), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (activity instanceof SplashScreen)
					((SplashScreen) activity).exitOnDestroy = true;
				activity.finish();
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.COMMON_MESSAGE_NO), (OnClickListener) null);
	}
}
