package mp3.zing.vn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks before leaving the app from the splash; yes closes it.
 */
final class Dialog_v3 extends AlertDialog {
	final SplashScreen activity;

	Dialog_v3(final SplashScreen activity, Context context) {
		super(context);
		this.activity = activity;
		setTitle(R.string.COMMON_MESSAGE_TITLE);
		setMessage(context.getString(R.string.mp3_confirm_exit));
		setButton(BUTTON_POSITIVE, context.getString(R.string.COMMON_MESSAGE_YES), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.exitOnDestroy = true;
				activity.finish();
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.COMMON_MESSAGE_NO), (OnClickListener) null);
	}
}
