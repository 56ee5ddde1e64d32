package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard on the dialog's input field. It is posted 100 ms after show(), once the
 * dialog's views exist.
 */
final class TextInputDelayedTask implements Runnable {

	final TextInputDialog dialog;

	TextInputDelayedTask(TextInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// The dialog may be gone, or not yet built, when the task runs.
		if (dialog.inputField == null || dialog.getActivity() == null) {
			return;
		}
		dialog.inputField.requestFocus();
		InputMethodManager imm = (InputMethodManager) dialog.getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(dialog.inputField, InputMethodManager.SHOW_IMPLICIT);
	}
}
