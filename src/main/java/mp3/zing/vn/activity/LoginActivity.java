/*
 * Login runs as a request and a matching answer. Tapping the login button calls doLogin, which
 * shows a loading dialog, makes this screen an observer of RequestManager and keeps the id that
 * logIn returns. The password field is also given a LoginEditorListener built with this screen.
 * RequestManager then hands every answer to update, which acts only on the login answer with that
 * id. It stops observing, closes the dialog, then either saves the account or shows an alert.
 */
package mp3.zing.vn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;

import unnamed.AlertDialogFragment;
import unnamed.BaseSearchActivity;
import unnamed.ApiMethod;
import unnamed.ApiResponse;
import unnamed.LoadingDialog;
import unnamed.LoginEditorListener;
import unnamed.LoginResult;
import unnamed.PrefsStore;
import unnamed.RequestManager;
import unnamed.UserSession;

/**
 * Login form. A successful login stores the account (full_name, user_avatar, session, user_id,
 * user_name) and the VIP state in the preferences, then closes; a failure shows the message.
 */
public class LoginActivity extends BaseSearchActivity implements View.OnClickListener, Observer {
	private EditText userEdit;
	private EditText passEdit;
	private LoadingDialog loginDialog;
	/**
	 * Id of the login request sent last; update ignores answers whose request data differs, so an
	 * earlier tap's answer is dropped.
	 */
	private int loginRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.mp3_login);
		userEdit = (EditText) findViewById(R.id.edt_username);
		passEdit = (EditText) findViewById(R.id.edt_password);
		passEdit.setOnEditorActionListener(new LoginEditorListener(this));
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	protected int getMenuResId() {
		return 0;
	}

	@Override
	protected void onDestroy() {
		// Without this, a login answer arriving after the screen is gone would still reach update
		// and touch its dialog and fragments.
		RequestManager.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		doLogin(this);
	}

	public static void doLogin(LoginActivity activity) {
		// The dialog is created once and reused, and the user can cancel it; cancelling doesn't
		// withdraw the request.
		if (activity.loginDialog == null) {
			activity.loginDialog = new LoadingDialog();
			activity.loginDialog.setCancelable(true);
		}
		activity.loginDialog.show(activity.getSupportFragmentManager(), null);
		// Observable ignores an observer already added, so repeated taps register once. The
		// observer is registered before logIn is sent.
		RequestManager.getInstance().addObserver(activity);
		// The user name is trimmed but the password is sent exactly as typed.
		activity.loginRequest = RequestManager.getInstance().logIn(activity.userEdit.getText().toString().trim(),
				activity.passEdit.getText().toString());
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data == null) {
			return;
		}
		ApiResponse response = (ApiResponse) data;
		if (!ApiMethod.LOG_IN.equals(response.request.method)
				|| !Integer.valueOf(loginRequest).equals(response.request.data)) {
			return;
		}
		// Observing ends with the first matching answer, whether it succeeded or failed.
		RequestManager.getInstance().deleteObserver(this);
		if (loginDialog != null && loginDialog.isDialogShowing()) {
			loginDialog.dismissAllowingStateLoss();
		}
		// An answer with an error, or a result with an empty token, counts as a failed login.
		LoginResult result = response.error == null ? (LoginResult) response.data : null;
		if (result != null && !TextUtils.isEmpty(result.token)) {
			PrefsStore.putString2("user_id", result.userId);
			PrefsStore.putString2("user_name", result.userName);
			PrefsStore.putString2("user_avatar", result.avatar);
			PrefsStore.putString2("full_name", result.displayName);
			PrefsStore.putString2("session", result.token);
			if (result.isVip) {
				PrefsStore.putBoolean2("is_vip", true);
				PrefsStore.putLong2("vip_exp_date", result.vipExpire);
			} else {
				UserSession.resetVipFlag();
			}
			EasyTracker.getTracker().sendView("/log in");
			finish();
		} else {
			String message = response.error != null ? response.error.toString() : getString(R.string.login_failed);
			// The answer can come after the state was saved, so the alert is committed allowing
			// state loss.
			getSupportFragmentManager().beginTransaction().add(AlertDialogFragment.newInstance(message), null)
					.commitAllowingStateLoss();
		}
	}
}
