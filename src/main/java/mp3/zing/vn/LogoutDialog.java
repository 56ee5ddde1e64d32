package mp3.zing.vn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import mp3.zing.vn.activity.LoginActivity;

/**
 * MyAccountActivity's dialog for the logged-out state: "Log in" opens the program's login screen;
 * the account screen shows the new account and its quota when it comes back to the front.
 */
final class LogoutDialog extends AlertDialog implements DialogInterface.OnClickListener {
	final MyAccountActivity owner;

	LogoutDialog(MyAccountActivity context, MyAccountActivity owner) {
		super(context);
		this.owner = owner;
		setTitle(R.string.mp3_my_account);
		setMessage(context.getString(R.string.mp3_not_logged_in));
		setButton(BUTTON_POSITIVE, context.getString(R.string.mp3_login), this);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startActivity(new Intent(owner, LoginActivity.class));
	}
}
