/*
 * Message-only dialog with a single OK that closes it; setMessage fills the text, and the shared
 * layout's Cancel button is hidden.
 */
package mp3.zing.vn;

import android.view.View;
import android.widget.TextView;

import mp3.zing.vn.ui.dialogs.InputDialog;

/**
 * MyAccountActivity's dialog for the logged-in state: shows the message that the login handed to
 * onLoginSuccess.
 */
final class LoginDialog extends InputDialog implements View.OnClickListener {
	LoginDialog(MyAccountActivity context, MyAccountActivity owner) {
		super(context);
		setTitle(R.string.mp3_my_account);
		setContentView(R.layout.mp3_dialog_options);
		findViewById(R.id.btOk).setVisibility(View.VISIBLE);
		findViewById(R.id.btOk).setOnClickListener(this);
		// GONE, not INVISIBLE, so the hidden Cancel takes up no space.
		findViewById(R.id.btCancel).setVisibility(View.GONE);
	}

	@Override
	public void setMessage(String message) {
		((TextView) findViewById(R.id.tvConfirmText)).setText(message);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
