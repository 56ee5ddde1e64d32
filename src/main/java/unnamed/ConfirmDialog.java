/*
 * Shows the message passed to newInstance with yes and no buttons. The choice goes to the
 * inherited listener, if one is set, with no result Bundle. Either button dismisses the dialog,
 * but touching outside it does not.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import mp3.zing.vn.R;

/**
 * 
 * Show custom message and return yes or no intend
 * 
 */
public final class ConfirmDialog extends BaseDialogFragment implements
		View.OnClickListener {

	private String message;
	private TextView contentView;

	public static ConfirmDialog newInstance(String msg) {
		ConfirmDialog f = new ConfirmDialog();
		Bundle b = new Bundle();
		b.putString("msg", msg);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// newInstance always puts "msg" into the arguments, so this read relies on the fragment
		// being created through it.
		message = getArguments().getString("msg");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_confirm, null);

		root.findViewById(R.id.btn_yes).setOnClickListener(this);
		root.findViewById(R.id.btn_no).setOnClickListener(this);
		contentView = (TextView) root.findViewById(R.id.tv_content);
		contentView.setText(message);

		Dialog dialog = new Dialog(getActivity(), R.style.ZingMp3_Style_Dialog);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onClick(View view) {
		// Yes reports true and no reports false; any other view returns before dismiss, so the
		// dialog stays open.
		switch (view.getId()) {
		case R.id.btn_yes:
			if (listener != null)
				listener.onResult(true, null);
			break;
		case R.id.btn_no:
			if (listener != null)
				listener.onResult(false, null);
			break;
		default:
			return;
		}
		dismiss();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}
}
