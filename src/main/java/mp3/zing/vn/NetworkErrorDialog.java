/*
 * Asks a yes/no question from string resources: the context builds the dialog, while the captured
 * activity is what starts the report screen.
 */
package mp3.zing.vn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Shown when the last run left an error report: sending it opens SendErrorReport.
 */
final class NetworkErrorDialog extends AlertDialog {
	NetworkErrorDialog(final Activity activity, Context context) {
		super(context);
		setTitle(R.string.COMMON_MESSAGE_TITLE);
		setMessage(context.getString(R.string.mp3_error_report_message));
		setButton(BUTTON_POSITIVE, context.getString(R.string.COMMON_MESSAGE_YES), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The intent is built and started from the activity, not the dialog's context, so
				// SendErrorReport opens in that activity's task.
				activity.startActivity(new Intent(activity, SendErrorReport.class));
			}
		});
		// A null listener makes No only close the dialog, since AlertDialog dismisses itself after
		// any button.
		setButton(BUTTON_NEGATIVE, context.getString(R.string.COMMON_MESSAGE_NO), (OnClickListener) null);
	}
}
