package mp3.zing.vn.ui.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * A screen's confirm or progress dialog: the subclass sets its content and brings its text up to
 * date in refresh(), which the screen calls before each showing.
 */
public abstract class ConfirmDialog extends Dialog {

	protected ConfirmDialog(Context context) {
		super(context);
	}

	public abstract void refresh();
}
