/*
 * Splash screen that checks the app version before opening the main tab screen. onCreate sets up
 * the app and a crash handler, shows the version name, prepares startupThread, and then asks
 * DataManager for version info. onDataLoaded compares the installed versionCode with the
 * UpdateInfo it receives. A code found in getRequiredVersionCodes shows dialog 0, a higher
 * published version shows dialog 2, and otherwise the thread starts. onError skips the check and
 * starts the thread. When exitOnDestroy is set, onDestroy stops KeepItLivingService and kills the
 * process.
 */
package mp3.zing.vn;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import mp3.zing.vn.app.AppSetup;
import mp3.zing.vn.app.CrashHandler;
import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.UpdateInfo;

import sonph.lib.zing.vn.callback.PlaybackCallback;

public class SplashScreen extends ZingMp3Activity implements PlaybackCallback{

	private static final String permittedDevices[] = { "s5570", "s5360" };

	/**
	 * Returns an empty string if the package lookup fails.
	 */
	private String getAppVersionName() {
		String version = "";
		try {
			PackageInfo pi;
			pi = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException ignore) {
		}
		return version;

	}

	private void startMainActivity() {
		startActivity(new Intent(this, ZingMp3TabActivity.class));
		finish();
	}

	private static final boolean isVersionListed(int verCode,UpdateInfo info) {
		for (Integer wrongv : (ArrayList<Integer>) info.getRequiredVersionCodes()) {
			// wrongv is unboxed to int here, so values are compared, not Integer identities.
			if (wrongv == verCode) {
				return true;
			}
		}
		return false;
	}

	private boolean isUpdateAvailable(int verCode,UpdateInfo info) {

		// Stays 0 if the version text does not parse, so no update is reported then. For example,
		// "12" against code 10 reports an update, while unparseable text gives 0 and reports none.
		int newestver = 0;
		try {
			newestver = Integer.parseInt(info.getVersion());
		} catch (Exception e) {

		}
		if (verCode < newestver) {
			// Stored before returning true because onCreateDialog reads updateUrl when it first
			// builds dialog 2.
			updateMessage = info.getMessage();
			updateUrl = info.getUrl();
			return true;
		}
		return false;

	}

	protected boolean exitOnDestroy = false;

	@Override
	public final void onError(int error) {
		// A failed version request does not block startup.
		startupThread.start();
	}

	private UpdateInfo versionInfo;
	@Override
	public final void onDataLoaded(Object data) {
		// Stays 0 if the package lookup fails, and both version checks then run with 0.
		int verCode = 0;

		try {
			ComponentName comp = new ComponentName(getApplicationContext(),
					SplashScreen.class);
			versionInfo = (UpdateInfo) data;
			PackageInfo pinfo = getApplicationContext().getPackageManager()
					.getPackageInfo(comp.getPackageName(), 0);
			verCode = pinfo.versionCode;
		} catch (Exception e) {
		}

		// The list check comes first, so a listed code shows dialog 0 even when a newer version
		// also exists.
		if (isVersionListed(verCode,versionInfo)) {
			showDialog(0);// wrong version
		} else if (isUpdateAvailable(verCode,versionInfo)) {
			showDialog(2);// show update dialog
		} else {
			startupThread.start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppSetup.init(this);
		// Installed as the default handler for every thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
				getApplicationContext()));

		setContentView(R.layout.mp3_splash_screen);
		TextView tvVersionInfo = (TextView) findViewById(R.id.tvVersion);
		tvVersionInfo.setText(getString(R.string.mp3_version) + " "
				+ getAppVersionName());

		// A Thread can be started only once, so exactly one of the callbacks must start it.
		startupThread = new Thread() {
			@Override
			public void run() {
				startMainActivity();
			}
		};
		// The start goes on from onDataLoaded or onError, once the version check has answered.
		DataManager.getInstance().loadVersionInfo(this);
	}

	String updateMessage = "";
	private String updateUrl = "";

	@Override
	protected Dialog onCreateDialog(final int dialogId) {
		Dialog dlg = null;
		switch (dialogId) {
		case 0:
			dlg = new InvalidVersionDialog(this, this);
			break;

		case 1:
			dlg = new ConfirmExitDialog(this, this);
			break;

		case 2:
			// Android builds a managed dialog only once per id, so the URL captured here is the
			// one stored at the first showDialog(2).
			dlg = new SplashUpdateDialog(this, this, updateUrl);
			break;

		default:
			dlg = super.onCreateDialog(dialogId);
			break;
		}
		return dlg;

	}


    Thread startupThread;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Killing its own process ends the whole app once the service has been stopped.
		if (this.exitOnDestroy) {
			stopService(new Intent(this,
					KeepItLivingService.class));
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

}
