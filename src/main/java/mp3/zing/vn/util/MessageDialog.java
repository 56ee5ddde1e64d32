/*
 * Builds an AlertDialog from a message string resource, whose OK button passes the click to the
 * caller's listener.
 */
package mp3.zing.vn.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A message with OK (the listener) and Cancel.
 */
public class MessageDialog extends AlertDialog {

	public MessageDialog(Activity activity, int messageId, DialogInterface.OnClickListener okListener) {
		super(activity);
		setMessage(activity.getString(messageId));
		setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), okListener);
		// Cancel gets no listener, so clicking it only closes the dialog.
		setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}
}
