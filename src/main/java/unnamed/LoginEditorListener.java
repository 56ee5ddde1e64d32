/*
 * Starts a login on the held LoginActivity when the text field reports editor action id 2; any
 * other action id does nothing.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import mp3.zing.vn.activity.LoginActivity;

public final class LoginEditorListener implements TextView.OnEditorActionListener {
	final LoginActivity activity;

	public LoginEditorListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        if(i == 2)
            LoginActivity.doLogin(activity);
        // Always returns false, so the editor's own default action handling still runs.
        return false;
    }
}
