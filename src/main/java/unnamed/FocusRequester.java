package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted when CommentDialog shows: focuses the comment field and opens the keyboard for it.
 */
final class FocusRequester implements Runnable {
	final CommentDialog dialog;

	FocusRequester(CommentDialog commentDialog) {
		dialog = commentDialog;
	}

	@Override
	public final void run() {
		// The field is null if the dialog's views were never created.
		if (dialog.commentInput != null) {
			dialog.commentInput.requestFocus();
			InputMethodManager imm = (InputMethodManager) dialog.commentInput.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.showSoftInput(dialog.commentInput, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
