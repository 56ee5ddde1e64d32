package mp3.zing.vn.ui.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * A screen's dialog that shows a message handed to it before each showing: the subclass sets its
 * content and where the message goes.
 */
public abstract class InputDialog extends Dialog {

	protected InputDialog(Context context) {
		super(context);
	}

	public abstract void setMessage(String message);
}
