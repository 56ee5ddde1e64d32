/*
 * Collects a comment of at least 50 characters, optionally prefilled, and shows a live character
 * count while typing. OK sends the text under "result" to the inherited listener and closes the
 * dialog. Text that is too short only shows a toast and keeps the dialog open. Cancel closes it
 * without any callback.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mp3.zing.vn.R;

public final class CommentDialog extends BaseDialogFragment implements
		TextWatcher, View.OnClickListener {

	private String initialText;
	private TextView countView;
	EditText commentInput;

	public static CommentDialog newInstance(String initText) {
		final CommentDialog f = new CommentDialog();

		// Null or empty text sets no arguments, so initialText stays null and the field starts
		// empty.
		if (initText != null && !initText.equals("")) {
			final Bundle b = new Bundle();
			b.putString("text", initText);
			f.setArguments(b);
		}
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			initialText = getArguments().getString("text");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_comment, null);

		root.findViewById(R.id.btn_ok).setOnClickListener(this);
		root.findViewById(R.id.btn_cancel).setOnClickListener(this);

		commentInput = (EditText) root.findViewById(R.id.edittext);
		commentInput.addTextChangedListener(this);
		countView = (TextView) root.findViewById(R.id.tv_count);

		if (initialText != null) {
			// Must stay after countView is assigned, because setText fires afterTextChanged, which
			// writes the prefilled length into countView.
			commentInput.setText(initialText);
		}

		final Dialog dialog = new Dialog(getActivity(),
				R.style.ZingMp3_Style_Dialog);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			break;
		case R.id.btn_ok:
			// For example, 49 characters show the toast and return before dismiss, while 50 are
			// accepted and sent.
			if (commentInput.getText().length() < 50) {
				ToastUtil.showToast(R.string.comment_too_short);
				return;
			} else {
				final Bundle b = new Bundle();
				b.putString("result", commentInput.getText().toString());
				listener.onResult(true, b);
			}
			break;
		default:
			return;
		}
		dismiss();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		// Posts a FocusRequester for this dialog to run 100 ms after showing, on the looper of the
		// calling thread.
		new Handler().postDelayed(new FocusRequester(this), 100);
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Refreshes the counter with the current character count after every edit, including the
		// prefill.
		countView.setText(commentInput.getText().length() + "");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
