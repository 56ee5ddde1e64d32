package mp3.zing.vn.ui.dialogs;

/**
 * Keeps the loading dialog that is showing, so that a screen can clear it away before it offers
 * another dialog.
 */
public final class DialogHelper {
	static LoadingDialog showing;

	private DialogHelper() {
	}

	/** Closes the loading dialog that is still showing, if any. */
	public static void reset() {
		if (showing != null) {
			showing.dismiss();
			showing = null;
		}
	}
}
