/*
 * Abstract base for flip-gesture screens that sets shared app state on every creation. onCreate
 * stores the device id in TabState, initializes the library, keeps the application context in
 * ContextHolder, and starts KeepItLivingService. It adds a shared options menu with search, return
 * to player, settings and turn-off. Dialog id 112312 is the about dialog: onCreateDialog builds it
 * once, and onPrepareDialog wires its links on each showing. onCreateDialog returns null for every
 * other id.
 */
package mp3.zing.vn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import mp3.zing.vn.state.TabState;
import mp3.zing.vn.player.PlayerActivity;
import mp3.zing.vn.ui.gesture.FlipperActivity;
import mp3.zing.vn.util.AppLog;

import sonph.lib.zing.vn.core.ContextHolder;
import sonph.lib.zing.vn.core.LibraryInit;

abstract public class ZingMp3Activity extends FlipperActivity {

	@Override
	protected void onPrepareDialog(final int dialogId, final Dialog dialog) {
		switch (dialogId) {
		// onPrepareDialog runs before every showing, so these listeners are set again each time
		// the dialog opens.
		case 112312: // about dialog

			ImageView ivGotoZMp3 = (ImageView) dialog
					.findViewById(R.id.ivGotoZingMp3);
			ivGotoZMp3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Each link starts whatever intent OptionUtil supplies, and this class does
					// not catch a failed launch.
					startActivity(OptionUtil.getI().getZingMp3ViewIntent());
				}
			});
			TextView tvEmail = (TextView) dialog.findViewById(R.id.tvEmail);
			tvEmail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startActivity(OptionUtil.getI().getZingMp3MainEmailIntent());
				}
			});
			TextView tvWebsite = (TextView) dialog.findViewById(R.id.tvWebsite);
			tvWebsite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(OptionUtil.getI()
							.getZingMp3MainWebsiteIntent());
				}
			});

			break;
		default:
			super.onPrepareDialog(dialogId, dialog);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(final int dialogId) {
		// about dialog
		if (dialogId == 112312) {
			Resources res = this.getApplicationContext().getResources();
			String version = res.getString(R.string.about);
			Dialog dialog = new Dialog(this);
			// requestWindowFeature has to come before setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_about);
			dialog.setCancelable(true);
			return dialog;
		}
		// Any id other than 112312 yields null, so subclasses that fall back to super here get no
		// dialog.
		return null;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the static device id each time any subclass is created.
		TabState.deviceId=((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		LibraryInit.init();
		ContextHolder.setContext(getApplicationContext());
		// If the service is already running, startService delivers another start to it rather than
		// creating a second one.
		startService(new Intent(this, KeepItLivingService.class));

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater menuInflater = this.getMenuInflater();
		menuInflater.inflate(R.menu.first_page_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		switch (item.getItemId()) {
		case R.id.mnSearch: {
			ZingMp3TabActivity.startSearch(this);
			break;
		}

		case R.id.mnBackToPlayer: {
			PlayerActivity
					.reopenPlayer(this);
			break;
		}

		case R.id.mnSetting: {
			startActivity(new Intent(this, M3Preferences.class));
			break;
		}

		case R.id.mnTurnOff: {
			AppLog.turnOffApp(this);
			break;
		}

		default:
		}

		// The superclass result is returned even for items handled above.
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs every resume, including returns from other screens.
		AppLog.logActivity(this);
	}

}
