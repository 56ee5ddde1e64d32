/*
 * Main tabbed screen: it builds five tabs that each host an activity, reopens the tab index kept
 * in the shared TabState (shifted by one when a swipe extra is present), and runs one-off database
 * and quota upgrades keyed on the installed version code. At the end of onCreate it asks
 * DataManager for update info, and the answer comes back through onDataLoaded, which picks dialog
 * 0 or 2 for onCreateDialog to build. checkForUpdate stores the update URL before dialog 2 is
 * shown, because that dialog is built with it. onTabChanged keeps TabState in step with the user's
 * choice, and onResume starts PlayerService when the app holds no player.
 */
package mp3.zing.vn;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import mp3.zing.vn.android.app.TabActivity;
import mp3.zing.vn.android.widget.OnTabChangeListener;
import mp3.zing.vn.android.widget.TabHost;
import mp3.zing.vn.android.widget.TabSpec;
import mp3.zing.vn.api.ZingMeClient;
import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.db.SongDatabase;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.ResultList;
import mp3.zing.vn.data.entities.UpdateInfo;
import mp3.zing.vn.player.PlayerService;
import mp3.zing.vn.state.TabState;
import mp3.zing.vn.util.AppLog;
import mp3.zing.vn.util.QuotaManager;
import sonph.lib.zing.vn.callback.PlaybackCallback;

public class ZingMp3TabActivity extends TabActivity implements
		OnTabChangeListener, PlaybackCallback {
	private TabHost tabHost;

	/**
	 * Paired by index with tabActivities; setupTabs reads both arrays for indexes 0 to 4, so the
	 * two arrays must keep the same order and at least five entries.
	 */
	static final int tabIcons[] = { R.drawable.zingmp3_tab_mymusic,
			R.drawable.zingmp3_tab_zingmp3, R.drawable.zingmp3_tab_chart,
			R.drawable.zingmp3_tab_hotsonglist, R.drawable.zingmp3_tab_add };

	static final Class[] tabActivities = { MyLocalMusicActivity.class,
			ShowFirstPage.class, ShowNewCharts.class, HotSongListActivity.class,
			NewMoreActivity.class };
	/**
	 * Set by checkForUpdate; updateUrl is handed to UpdateAvailableDialog when dialog 2 is first
	 * created.
	 */
	String updateMessage = "";
	UpdateInfo versionInfo;
	private String updateUrl = "";
	ZingMeClient zingMeClient = null;
	boolean terminated;

	public static void startSearch(Activity activity) {
		Intent search = new Intent(activity.getApplicationContext(),
				NewSearchActivity.class);
		activity.startActivity(search);
	}

	/**
	 * Replaces any earlier client with a new one whose listener is an UpdateDownloadListener for
	 * this activity. Exceptions from download stop here and never reach the caller.
	 */
	void downloadUpdate(String url) {
		zingMeClient = null;
		zingMeClient = new ZingMeClient();
		zingMeClient.setListener(new UpdateDownloadListener(this));
		try {
			zingMeClient.download("ZingMe", url,
					getResources().getString(R.string.downloading), this,
					getApplicationContext().getResources().getConfiguration());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
	}

	/**
	 * Scans the whole list and returns true if ver appears anywhere in it, e.g. ver 7 with
	 * required codes [5, 7] gives true and ver 6 gives false.
	 */
	private static boolean containsCode(final int ver, UpdateInfo info) {
		ArrayList<Integer> list = info.getRequiredVersionCodes();
		boolean flag = false;
		for (int code : list) {
			if (code == ver) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Returns 0 if the package lookup fails, which the version checks in onCreate then treat as
	 * the oldest version.
	 */
	private int getVersionCode() {
		int version = 0;

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}

		return version;
	}

	/**
	 * A version string that does not parse leaves newVersion at 0, so no update is reported. For
	 * example, current 6 and server "8" stores the message and URL and returns true.
	 */
	private boolean checkForUpdate(final int currentVersion,
			final UpdateInfo versionInfo) {
		int newVersion = 0;
		boolean flag = false;
		try {
			newVersion = Integer.parseInt(versionInfo.getVersion());
		} catch (Exception e) {

		}
		if (currentVersion < newVersion) {
			// new version
			updateMessage = versionInfo.getMessage();
			updateUrl = versionInfo.getUrl();
			flag = true;
		}
		return flag;
	}

	private void setupTabs() {
		LayoutInflater inflate = LayoutInflater.from(this);
		for (int i = 0; i < 5; i++) {
			Intent intent = new Intent(this, tabActivities[i]);
			// The tab id is the index as a string, "0" to "4", which onTabChanged parses back into
			// an int.
			TabSpec spec = tabHost.newTabSpec("" + i);
			View tabContent = inflate.inflate(R.layout.mp3_tab_indicator,
					getTabWidget(), false);
			tabContent.setBackgroundResource(tabIcons[i]);
			TextView title = (TextView) tabContent.findViewById(R.id.title);
			// The title is cleared, so only the background icon identifies the tab.
			title.setText(R.string.EMPTY_STRING);
			ImageView icon = (ImageView) tabContent.findViewById(R.id.icon);
			icon.setImageResource(R.drawable.zingmp3_icon_1x1);
			spec.setIndicator(tabContent);
			spec.setContent(intent);
			tabHost.addTab(spec);
		}
		tabHost.getTabWidget().setBackgroundResource(
				R.drawable.zingmp3_tab_bgd_footer);
	}

	// ========= PlaybackCallback Methods ==========================
	@Override
	public final void onError(final int newStatus) {

	}

	@Override
	public final void onDataLoaded(final Object obj) {
		ResponseEvent response = (ResponseEvent) obj;
		switch (response.type) {
		// The data is a ResultList whose first element is a ResponseEvent carrying the UpdateInfo.
		case UPDATE_INFO:
			// showing update info
			ComponentName componentName = null;
			int version = 0;
			// If any step throws, version stays 0 and versionInfo keeps whatever value it held
			// before.
			try {
				ResultList result = (ResultList) response.data;
				componentName = new ComponentName(getApplicationContext(),
						ZingMp3TabActivity.class);
				ResponseEvent r = (ResponseEvent) result.get(0);
				versionInfo = (UpdateInfo) r.data;

				PackageManager manager = getApplicationContext()
						.getPackageManager();
				PackageInfo info = manager.getPackageInfo(
						componentName.getPackageName(), 0);
				version = info.versionCode;

			} catch (Exception e) {

			}
			// A match among the required codes shows dialog 0 and skips the newer-version check,
			// so dialog 2 appears only when the code is not listed and the server version is
			// higher.
			if (containsCode(version, versionInfo)) {
				showDialog(0);
			} else {

				// else check for a newer version
				if (checkForUpdate(version, versionInfo)) {
					// new update available
					showDialog(2);
				}
			}
		default:
			break;
		}
	}

	@Override
	public final void onTabChanged(final String tabId) {
		AppLog.log((Object) this, "TABID: " + tabId);
		// Kept in static TabState so the next onCreate reopens this tab.
		TabState.currentTab = Integer.parseInt(tabId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Mp3WidgetProvider.bindPlayerService(ZingMp3TabActivity.this);
		terminated = false;
		// A launch with "Terminated" stops playback, removes the player notification and the
		// keep-alive service, then finishes. finish() does not end onCreate, so it returns
		// right after.
		if (getIntent().getBooleanExtra("Terminated", false) == true) {
			terminated = true;
		}
		if (terminated == true) {
			try {
				if (ZibaApp.getInstance().getPlayer() != null) {
					ZibaApp.getInstance().getPlayer().stop();
					stopService(new Intent(this, PlayerService.class));
				}
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(R.layout.mp3_player);

				stopService(new Intent(this, KeepItLivingService.class));
				finish();
				return;
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// tabHost must be set here, before setupTabs and setCurrentTab use it.
		tabHost = initTabHost(R.layout.mp3_tab_content);

		// check database update
		final SharedPreferences preferences = getSharedPreferences("Share",
				MODE_PRIVATE);
		int dbVersion = preferences.getInt("version", 0);
		// One-off schema upgrade: it runs only while the "version" flag in "Share" is still 0 and
		// the installed code is 6 or lower, then the flag is set to 1 so it never repeats.
		if (dbVersion == 0 && getVersionCode() <= 6) {
			SongDatabase m = new SongDatabase();
			m.open();
			m.upgradeSchema();
			m.close();

			// change the flag
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("version", 1);
			editor.commit();
		}

		if (AppLog.hasErrorReport(this.getApplicationContext())) {
			// Dialog 3 is shown when an error report is pending.
			showDialog(3);
		}

		final SharedPreferences quotaPref = getSharedPreferences("Quota",
				MODE_PRIVATE);
		int version = quotaPref.getInt("version", 0);
		// Resets the quota once per new version code, e.g. stored 5 and installed 6 resets it to
		// 100 and stores 6.
		if (version < getVersionCode()) {
			// reset quota
			QuotaManager.resetQuota(100);
			// change the flag
			final SharedPreferences.Editor editor = quotaPref.edit();
			editor.putInt("version", getVersionCode());
			editor.commit();
		}

		/*
		 * The following code adds the tabs to the TabHost which we obtained
		 * from the original TabActivity
		 */
		setupTabs();

		// Jump to main tab index
		Intent intent = getIntent();
		int idx = TabState.currentTab;
		String swipeDir = intent.getStringExtra("key_swipe");
		// "val_swipe_left" moves to the next tab and wraps from 4 to 0. Any other non-null value
		// moves back and wraps from 0 to 4.
		if (swipeDir != null) {
			if (swipeDir.equals("val_swipe_left")) {
				idx++;
				if (idx >= 5) {
					idx = 0;
				}
			} else {
				idx--;
				if (idx < 0) {
					idx = 5 - 1;
				}
			}
		}
		TabState.currentTab = idx;
		tabHost.setCurrentTab(idx);
		tabHost.setOnTabChangedListener(this);
		DataManager.initialize();
		// Runs last; its answer arrives in onDataLoaded.
		DataManager.checkUpdate(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Ids 0 server message, 1 exit confirmation, 2 update offer carrying updateUrl, 3 network
		// error; other ids go to the superclass.
		switch (id) {
		case 0:
			dialog = new ServerMessageDialog(this, ZingMp3TabActivity.this);
			break;
		case 1:
			dialog = new ConfirmExitDialog(this, this);
			break;
		case 2:
			dialog = new UpdateAvailableDialog(this, this, updateUrl);
			break;
		case 3:
			dialog = new NetworkErrorDialog(this, ZingMp3TabActivity.this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Starts PlayerService on every resume where the app has no player yet.
		if (ZibaApp.getInstance().getPlayer() == null) {
			startService(new Intent(this, PlayerService.class));
		}

	}
}
