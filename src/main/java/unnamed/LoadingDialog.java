package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import mp3.zing.vn.R;

/**
 * An indeterminate progress dialog shown while a request runs. Callers set cancelable and dismiss
 * it when the response arrives.
 */
public final class LoadingDialog extends BaseDialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		dialog.setMessage(getString(R.string.loading));
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
