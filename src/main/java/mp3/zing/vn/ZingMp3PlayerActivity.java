/*
 * Base for player screens, built on a plain Activity without flip handling. It shares
 * ZingMp3Activity's about dialog, options menu and service start, but takes the application
 * context from ZibaApp and does not store a device id. Choosing turn-off sets turnOffRequested
 * before AppLog.turnOffApp runs, so subclasses can check the flag.
 */
package mp3.zing.vn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import mp3.zing.vn.player.PlayerActivity;
import mp3.zing.vn.util.AppLog;

import sonph.lib.zing.vn.core.ContextHolder;
import sonph.lib.zing.vn.core.LibraryInit;

/**
 * For player
 * 
 */
public abstract class ZingMp3PlayerActivity extends Activity {

	/**
	 * Becomes true only through the turn-off menu item and is never reset here.
	 */
	protected boolean turnOffRequested = false;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LibraryInit.init();
		// Stores ZibaApp's application context, not this activity's, so the holder never keeps a
		// screen alive.
		ContextHolder.setContext(ZibaApp.getInstance().getApplicationContext());
		startService(new Intent(this, KeepItLivingService.class));

	}

	@Override
	protected Dialog onCreateDialog(final int dialogId) {
		// about dialog
		if (dialogId == 112312) {
			Resources res = this.getApplicationContext().getResources();
			String version = res.getString(R.string.about);
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_about);
			dialog.setCancelable(true);
			return dialog;
		}
		// Any id other than 112312 yields null.
		return null;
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
			// The flag is set before turnOffApp is called.
			this.turnOffRequested = true;
			AppLog.turnOffApp(this);
			break;
		}

		default:
		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(final int dialogId, final Dialog dialog) {
		switch (dialogId) {
		// Runs before every showing, so the about links are rewired each time the dialog opens.
		case 112312: // about dialog

			ImageView ivGotoZMp3 = (ImageView) dialog
					.findViewById(R.id.ivGotoZingMp3);
			ivGotoZMp3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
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
	public void onResume() {
		super.onResume();
		// Logs every resume of a player screen.
		AppLog.logActivity(this);

	}

}
