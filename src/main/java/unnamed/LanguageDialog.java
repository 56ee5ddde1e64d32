/*
 * Lets the user choose a language among Vietnamese, English and the system default. onCreateDialog
 * checks the radio that matches the stored "language" int. Each row click checks its radio, sends
 * 0, 1 or -1 under "result" to the inherited listener and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import mp3.zing.vn.R;

public final class LanguageDialog extends BaseDialogFragment implements
		View.OnClickListener {

	private RadioButton vnRadio, enRadio, defaultRadio;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_language, null);

		final Dialog dialog = new Dialog(getActivity(),
				R.style.ZingMp3_Style_Dialog);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);

		vnRadio = (RadioButton) dialog.findViewById(R.id.rb_vn);
		enRadio = (RadioButton) dialog.findViewById(R.id.rb_en);
		defaultRadio = (RadioButton) dialog.findViewById(R.id.rb_default);

		// 0: Vietnamese, 1: English, otherwise system default
		int language = PrefsStore.getInt2("language", -1);
		// Any value other than 0 or 1 checks the default radio; only one radio is set here, and
		// the others keep their layout state.
		if (language == 0) {
			vnRadio.setChecked(true);
		} else if (language == 1) {
			enRadio.setChecked(true);
		} else {
			defaultRadio.setChecked(true);
		}

		// add click listener on view
		dialog.findViewById(R.id.language_vn).setOnClickListener(this);
		dialog.findViewById(R.id.language_en).setOnClickListener(this);
		dialog.findViewById(R.id.language_default).setOnClickListener(this);

		return dialog;
	}

	@Override
	public void onClick(final View view) {
		// The result codes use the same encoding as the stored value read above; clicks on other
		// views send nothing and leave the dialog open.
		Bundle bundle = new Bundle();

		switch (view.getId()) {
		case R.id.language_vn:
			vnRadio.setChecked(true);
			enRadio.setChecked(false);
			defaultRadio.setChecked(false);
			bundle.putInt("result", 0);
			// The listener is called before dismiss, while the radio already shows the new choice.
			listener.onResult(true, bundle);
			dismiss();
			break;
		case R.id.language_en:
			vnRadio.setChecked(false);
			enRadio.setChecked(true);
			defaultRadio.setChecked(false);
			bundle.putInt("result", 1);
			listener.onResult(true, bundle);
			dismiss();
			break;
		case R.id.language_default:
			vnRadio.setChecked(false);
			enRadio.setChecked(false);
			defaultRadio.setChecked(true);
			bundle.putInt("result", -1);
			listener.onResult(true, bundle);
			dismiss();
			break;
		}
	}
}
