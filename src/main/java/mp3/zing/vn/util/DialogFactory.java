package mp3.zing.vn.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Window;

import mp3.zing.vn.R;

/**
 * Builds the plain dialogs that the older screens return from onCreateDialog.
 */
public final class DialogFactory {

	/** A spinning "loading" dialog that the back key closes. */
	public static Dialog createLoadingDialog(Activity activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.loading));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}

	/** A spinning "loading" dialog for work that must not be cancelled by the back key. */
	public static Dialog createWorkingDialog(Activity activity) {
		Dialog dialog = createLoadingDialog(activity);
		dialog.setCancelable(false);
		return dialog;
	}

	public static Dialog createProgressDialog(Activity activity) {
		return createLoadingDialog(activity);
	}

	/** A message with an OK button that closes it. */
	public static Dialog createMessageDialog(Activity activity, int messageId) {
		return new AlertDialog.Builder(activity).setMessage(messageId)
				.setPositiveButton(android.R.string.ok, null).create();
	}

	/** A dialog showing layoutId, titled with the string titleId, untitled when it is null. */
	public static Dialog createLayoutDialog(Activity activity, Integer titleId, int layoutId) {
		return createTitledDialog(activity, titleId == null ? null : activity.getString(titleId), layoutId);
	}

	public static Dialog createTitledDialog(Activity activity, String title, int layoutId) {
		Dialog dialog = new Dialog(activity);
		if (title == null)
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		else
			dialog.setTitle(title);
		dialog.setContentView(layoutId);
		return dialog;
	}
}
