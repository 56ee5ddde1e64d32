package mp3.zing.vn.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import mp3.zing.vn.R;

/**
 * "Loading…" with a spinner, while a screen waits for its data; Back closes it.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.old_ui_loading_dialog);
		setCancelable(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		DialogHelper.showing = this;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (DialogHelper.showing == this) {
			DialogHelper.showing = null;
		}
	}
}
