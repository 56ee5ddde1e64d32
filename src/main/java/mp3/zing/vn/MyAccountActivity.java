/*
 * Shows the account screen: the signed-in name, the remaining download quota, a link about raising
 * it and a button that copies online playlists. On every resume the loading panel (index 1) is
 * shown, the account row is refreshed and the quota is requested from SyncManager with this
 * activity as the PlaybackCallback. onDataLoaded switches to panel 0 and fills in the count.
 * Dialogs use the managed showDialog ids: 0 builds a LogoutDialog, 1 a loading dialog, 2 a
 * LoginDialog, and 4 and 5 messages. dialogMessage and showLoginDialog are set before
 * showDialog(2) and read while preparing it.
 */
package mp3.zing.vn;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import mp3.zing.vn.data.account.UserSession;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.synchronization.SyncManager;
import mp3.zing.vn.ui.dialogs.DialogHelper;
import mp3.zing.vn.ui.dialogs.InputDialog;
import mp3.zing.vn.ui.dialogs.LoadingDialog;
import mp3.zing.vn.ui.views.TopBar;
import mp3.zing.vn.util.AppLog;
import mp3.zing.vn.util.DialogFactory;
import sonph.lib.zing.vn.callback.PlaybackCallback;

public class MyAccountActivity extends ZingMp3Activity implements PlaybackCallback {

	private LinearLayout accountLayout;
	private TextView accountNameView;
	private Button copyPlaylistsButton;
	private TextView quotaCountView;

	/**
	 * Text given to dialog 2 in onPrepareDialog; onLoginSuccess stores it before reopening that
	 * dialog.
	 */
	protected String dialogMessage;
	protected boolean quotaPending = false;

	/**
	 * When true, onLoginSuccess resets it and reopens dialog 2; onOptionsItemSelected clears it
	 * before showing dialog 0.
	 */
	protected boolean showLoginDialog = false;

	/* Refreshes the screen after a login and shows the message dialog if requested */
	void onLoginSuccess(String message) {
		// dismissDialog throws IllegalArgumentException when that id was never shown, so the call
		// is wrapped and any earlier loading dialog is closed before a new one is shown.
		try {
			dismissDialog(1);
		} catch (Exception e) {
		}
		showDialog(1);
		updateAccountInfo();
		syncAccount();
		// The loading dialog covers only the refresh above; the quota answer comes later through
		// onDataLoaded, while panel 1 stays up.
		try {
			dismissDialog(1);
		} catch (Exception e) {
		}
		dialogMessage = message;
		if (showLoginDialog) {
			showLoginDialog = false;
			showDialog(2);
		}
	}

	static boolean isLoggedIn() {
		return UserSession.isLoggedIn();
	}

	final void updateAccountInfo() {
		if (UserSession.isLoggedIn()) {
			accountLayout.setVisibility(View.VISIBLE);
			// A null accountName is shown as an empty string.
			accountNameView.setText(UserSession.accountName == null ? "" : UserSession.accountName);
		} else {
			accountLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Panel 1 stays visible until onDataLoaded shows panel 0; the request answers through this
	 * activity's PlaybackCallback methods.
	 */
	final void syncAccount() {
		showPanel(1);
		SyncManager.getInstance().requestDownloadQuota((PlaybackCallback) this);
	}

	private void showPanel(int panelIndex) {
		FrameLayout mainlayout = (FrameLayout) findViewById(R.id.mainlayout);
		// Exactly one child is VISIBLE and the rest INVISIBLE, so they keep their space; with
		// three children and index 1, children 0 and 2 are hidden, and an index outside the range
		// hides them all.
		for (int i = 0; i < mainlayout.getChildCount(); i++) {
			mainlayout.getChildAt(i).setVisibility(i == panelIndex ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public final void onError(int errorCode) {
		// Only logs, so after an error the screen stays on panel 1.
		AppLog.log((Object) this, "This code should not be executed !");
	}

	@Override
	public final void onDataLoaded(Object data) {
		final ResponseEvent result;
		// Any data that is not a ResponseEvent is ignored.
		if (data instanceof ResponseEvent) {
			result = (ResponseEvent) data;
		} else {
			return;
		}

		switch (result.type) {
		case GET_DOWNLOAD_QUOTA:
			showPanel(0);
			final int quota = result.getIntValue();
			// Concatenation turns the int into text, so a quota of 15 shows as "15".
			quotaCountView.setText(quota + "");
			break;
		default:
			AppLog.log((Object) this, "This code should not be executed !");
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp3n_my_account);

		TopBar topbar = (TopBar) findViewById(R.id.topbar);
		topbar.setActivity(this);
		topbar.setTitle(R.string.mp3_my_account);

		accountLayout = (LinearLayout) findViewById(R.id.layoutAccount);
		accountNameView = (TextView) findViewById(R.id.tvAccountName);

		View quotaPanel = findViewById(R.id.mp3_rest_quota);
		TextView firstline = (TextView) quotaPanel.findViewById(R.id.tvFirstline);
		TextView secondline = (TextView) quotaPanel.findViewById(R.id.tvSecondline);
		quotaCountView = (TextView) quotaPanel.findViewById(R.id.tvCount);

		firstline.setText(R.string.mp3_max_download_quota);
		secondline.setText(R.string.mp3_max_download_quota_hint);

		TextView hintView = (TextView) findViewById(R.id.tvHintQuota);
		hintView.setText(Html.fromHtml(getString(R.string.mp3_how_to_increase_quota) + " <a href=\"http://widget.music.example/web/vip/index\">"
				+ getString(R.string.mp3_xem_tai_day) + "</a> "));
		// LinkMovementMethod makes the anchor built above clickable inside the TextView.
		hintView.setMovementMethod(LinkMovementMethod.getInstance());

		copyPlaylistsButton = (Button) findViewById(R.id.btCopyOnlinePlaylists);
		copyPlaylistsButton.setOnClickListener(new CopyPlaylistsClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog;
		// onCreateDialog runs once per id; anything that must change on each showing is done in
		// onPrepareDialog.
		switch (dialogId) {
		case 1:
			dialog = new LoadingDialog(this);
			break;
		case 2:
			dialog = new LoginDialog(this, this);
			break;
		case 0:
			dialog = new LogoutDialog(this, this);
			break;
		case 4:
			dialog = DialogFactory.createMessageDialog(this, R.string.mp3_online_playlists_copy_completed);
			break;
		case 5:
			dialog = DialogFactory.createMessageDialog(this, R.string.mp3_no_online_playlists);
			break;
		default:
			dialog = super.onCreateDialog(dialogId);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.my_music_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The one menu item logs out when there is a session and otherwise shows dialog 0;
		// onPrepareOptionsMenu swaps its icon and title to match.
		if (item.getItemId() == R.id.mnLogout) {
			if (UserSession.isLoggedIn()) {
				UserSession.logout();
				updateAccountInfo();
				syncAccount();
			} else {
				// Cleared so a later onLoginSuccess does not reopen dialog 2.
				showLoginDialog = false;
				showDialog(0);
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 2:
			InputDialog loginDialog = (InputDialog) dialog;
			loginDialog.setMessage(dialogMessage);
			break;
		case 0:
			// Runs before every showing of dialog 0, because the dialog object itself is built
			// only once.
			DialogHelper.reset();
			break;
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem logoutItem = menu.findItem(R.id.mnLogout);
		if (UserSession.isLoggedIn()) {
			logoutItem.setIcon(R.drawable.zingmp3_dmnu_logout);
			logoutItem.setTitle(R.string.mp3_logout);
		} else {
			logoutItem.setIcon(R.drawable.zingmp3_dmnu_login);
			logoutItem.setTitle(R.string.mp3_login);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every return to the screen, so a session or quota changed elsewhere is
		// shown.
		showPanel(1);
		updateAccountInfo();
		syncAccount();
	}

}
