/*
 * Shows the About screen with the installed version name and buttons for feedback mail, store
 * rating and two external pages, then asks the server for the latest version code. The activity
 * observes RequestManager from onStart to onStop, so a reply only lands while the screen is
 * visible. update reacts only to a GET_VERSION_APP reply without error. It shows the update button
 * when the server's code differs from the installed one and sets versionChecked, which stops
 * further requests for this activity instance.
 */
package mp3.zing.vn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;

import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

import unnamed.ApiMethod;
import unnamed.RequestManager;
import unnamed.ApiResponse;
import unnamed.BaseSearchActivity;
import unnamed.ToastUtil;
import unnamed.AppUtils;
import unnamed.PlaybarFragment;

public class AboutActivity extends BaseSearchActivity implements View.OnClickListener, Observer {
	private boolean versionChecked;
	private Button updateButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment playbarFragment = new PlaybarFragment();
		ft.add(R.id.pb, playbarFragment);
		// The playbar is committed only on a fresh start; after recreation the fragment manager
		// restores the earlier one, and this transaction is left uncommitted.
		if (savedInstanceState == null) {
			ft.commit();
		}
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.setting_about);
		
		updateButton = (Button) findViewById(R.id.btn_update);
		updateButton.setOnClickListener(this);

		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.rating).setOnClickListener(this);
		findViewById(R.id.zingme).setOnClickListener(this);
		findViewById(R.id.facebook).setOnClickListener(this);
		
		((TextView) findViewById(R.id.tv_version)).setText(AppUtils.getAppVersionName());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected final int getMenuResId() {
		return 0;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// versionChecked is an unsaved field, so a stop and restart skips the request, but a
		// recreated activity asks again.
		if (!versionChecked) {
			RequestManager.getInstance().addObserver(this);
			RequestManager.getInstance().getVersionApp();	//notify after callback done
		}
	}
	
	@Override
	protected void onStop() {
		// Unregistering here means no reply can touch the views after the activity stops.
		RequestManager.getInstance().deleteObserver(this);
		super.onStop();
	}

	@Override
	public void update(Observable arg0, Object data) {
		// Every RequestManager notification arrives here; data is cast to ApiResponse, and other
		// methods or errored replies are ignored.
		if (data != null) {
			ApiResponse response = (ApiResponse) data;
			if (ApiMethod.GET_VERSION_APP.equals(response.request.method)
					&& response.error == null) {
				int version = (Integer) response.data;
				int version_current = AppUtils.getAppVersionCode();
				// Server 120 with 118 installed shows the button, which opens the store page.
				// Server 118 with 120 installed shows it labeled "dev version" with no click
				// listener. Equal codes, or a server code of 0 or less, hide it.
				if (version > 0 && version != version_current) {
					if (version < version_current) {
						updateButton.setText("dev version");
						updateButton.setOnClickListener(null);
					}
					updateButton.setVisibility(View.VISIBLE);
				} else
					updateButton.setVisibility(View.GONE);
				versionChecked = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.feedback: {
				Intent emailIntent = new Intent();
				emailIntent.setAction(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
				// The subject_mail format string is filled with the version name, device model and
				// SDK level.
				final String subject = String.format(ZibaApp.getAppContext().getResources().getString(R.string.subject_mail),
						AppUtils.getAppVersionName(), Build.MODEL, Build.VERSION.SDK_INT);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				// Each launch first checks that some app resolves the intent; only the mail case
				// tells the user with a toast when none does.
				if (AppUtils.isIntentResolvable(emailIntent)) {
					startActivity(emailIntent);
				} else {
					ToastUtil.showToast(R.string.notif_no_email_sender);
				}
				break;
			}
			// The update button and rating both open the store page for this package.
			case R.id.btn_update:
			case R.id.rating: {
				Intent ratingIntent = new Intent(Intent.ACTION_VIEW);
				ratingIntent.setData(Uri.parse("market://details?id=" + ZibaApp.getAppContext().getPackageName()));
				if (AppUtils.isIntentResolvable(ratingIntent)) {
					startActivity(ratingIntent);
				}
				break;
			}
			case R.id.zingme: {
				Intent meIntent = new Intent(Intent.ACTION_VIEW);
				meIntent.setData(Uri.parse("market://details?id=me.zing.vn"));
				if (AppUtils.isIntentResolvable(meIntent)) {
					startActivity(meIntent);
				}
				break;
			}
			case R.id.facebook: {
				Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplemusicapp"));

				if (AppUtils.isIntentResolvable(fbIntent)) {
					startActivity(fbIntent);
				}
				break;
			}
		}
	}
}
