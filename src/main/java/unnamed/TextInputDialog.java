/*
 * A single-line text prompt with optional title and preset text, used by the playlist callbacks to
 * name a new playlist. OK reports the typed text under "result" and closes, but only when the text
 * is non-empty. Cancel reports failure and closes. After show, a TextInputDelayedTask for this
 * dialog is posted to run 100 ms later.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mp3.zing.vn.R;

public final class TextInputDialog extends BaseDialogFragment implements View.OnClickListener {
	String defaultText;
	private String title;
	EditText inputField;

	public static TextInputDialog newInstance(String title, String text) {
		final TextInputDialog frag = new TextInputDialog();
		Bundle args = new Bundle();
		// Null values are left out of the bundle, so onCreate reads them back as null.
		if (title != null)
			args.putString("title", title);
		if (text != null)
			args.putString("text", text);
		frag.setArguments(args);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The playlist callbacks create this dialog with the plain constructor, so there are no
		// arguments. title and defaultText then stay null, giving the layout's own title and an
		// empty field.
		if (getArguments() != null) {
			defaultText = getArguments().getString("text");
			title = getArguments().getString("title");
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text_input, null);
		view.findViewById(R.id.btn_ok).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		inputField = ((EditText) view.findViewById(R.id.edittext));
		if (defaultText != null) {
			inputField.setText(defaultText);
			// The whole preset text is selected, so typing replaces it.
			inputField.setSelection(0, defaultText.length());
		}

		if (title != null) {
			((TextView) view.findViewById(R.id.title)).setText(title);
		}
		Dialog dialog = new Dialog(getActivity(), R.style.ZingMp3_Style_Dialog);
		dialog.setContentView(view);
		// Outside touches do not close the prompt; only the buttons do.
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			if (listener != null)
				listener.onResult(false, null);
			dismiss();
			break;
		case R.id.btn_ok:
			// An empty field keeps the dialog open and sends no callback. Text of only spaces
			// counts as non-empty.
			if (inputField.getText().toString().length() > 0) {
				if (listener != null) {
					Bundle args = new Bundle();
					args.putString("result", inputField.getText().toString());
					listener.onResult(true, args);
				}
				dismiss();
			}
			break;
		}

	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		// Posted through a Handler on the thread that calls show, and runs 100 ms after the
		// fragment transaction is requested.
		new Handler().postDelayed(new TextInputDelayedTask(this), 100);

	}
}
