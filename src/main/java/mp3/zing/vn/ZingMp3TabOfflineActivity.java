/*
 * Offline library screen with four tabs titled for songs, albums, singers and folders. Each tab
 * gets its index as "typeOffline" and the launching intent's "reScan" value. Tabs 1 to 3 use the
 * same activity class, so "typeOffline" is the only thing that tells them apart. A header title, a
 * reload button and a search button are wired up after the tabs are added. Tab changes write the
 * same static TabState.currentTab that the main tab screen reads.
 */
package mp3.zing.vn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import mp3.zing.vn.android.app.TabActivity;
import mp3.zing.vn.android.widget.OnTabChangeListener;
import mp3.zing.vn.android.widget.TabHost;
import mp3.zing.vn.android.widget.TabSpec;
import mp3.zing.vn.state.TabState;
import mp3.zing.vn.ui.listener.ReloadClickListener;
import mp3.zing.vn.ui.listeners.SearchClickListener;
import mp3.zing.vn.util.AppLog;

public class ZingMp3TabOfflineActivity extends TabActivity implements
		OnTabChangeListener {
	private TabHost tabHost;
	private ImageButton searchButton;
	private ImageButton reloadButton;
	/**
	 * Copied from the "reScan" extra (0 when absent) and passed unchanged to every tab.
	 */
	private int reScanFlag = 0;
	static final int[] titleIds = { R.string.SEARCH_SONG_RECENT,
			R.string.SEARCH_ALBUM_RECENT, R.string.SEARCH_SINGER_RECENT,
			R.string.SEARCH_FOLDER_RECENT };

	static final int[] iconIds = { R.drawable.zingmp3_search_tab,
			R.drawable.zingmp3_search_tab, R.drawable.zingmp3_search_tab,
			R.drawable.zingmp3_search_tab };

	static final Class[] tabActivities = { OfflineSongsList.class,
			OfflineAlbumListActivity.class, OfflineAlbumListActivity.class,
			OfflineAlbumListActivity.class };
	private TextView titleView;
	private boolean terminated;

	@Override
	public final void onTabChanged(String tabId) {
		AppLog.log((Object) this, "TABID: " + tabId);
		// This overwrites the tab index that ZingMp3TabActivity restores, since both screens share
		// TabState.currentTab.
		TabState.currentTab = Integer.parseInt(tabId);
	}

	@Override
	public void onBackPressed() {
		finish();
		// The fade animation is applied after finish so that it covers the closing transition.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabHost = initTabHost(R.layout.mp3_tab_offline_content);

		terminated = false;
		// finish() does not stop onCreate, so it returns right after.
		if (getIntent().getBooleanExtra("Terminated", false) == true) {
			terminated = true;
			finish();
			return;
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			reScanFlag = extras.getInt("reScan");
		}

		// Add tabs
		for (int i = 0; i < 4; i++) {
			int tabTextId = titleIds[i];
			int iconId = iconIds[i];
			Class activityCls = tabActivities[i];
			{
				Bundle offlineBundle = new Bundle();
				// The index i is the only value that differs between the tabs that share
				// OfflineAlbumListActivity.
				offlineBundle.putInt("typeOffline", i);
				offlineBundle.putInt("reScan", reScanFlag);
				Intent intent = new Intent(this, activityCls);
				intent.putExtras(offlineBundle);

				TabSpec spec = tabHost.newTabSpec("" + i);
				LayoutInflater inflate = LayoutInflater.from(this);
				View tabContent = inflate.inflate(R.layout.mp3_tab_indicator,
						getTabWidget(), false);
				tabContent.setBackgroundResource(iconId);
				TextView title = (TextView) tabContent
						.findViewById(R.id.title);
				title.setText(tabTextId);
				ImageView icon = (ImageView) tabContent.findViewById(R.id.icon);
				icon.setImageResource(R.drawable.zingmp3_icon_1x1);
				spec.setIndicator(tabContent);
				spec.setContent(intent);
				tabHost.addTab(spec);
			}
		}

		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(R.string.mp3_scan_songs_from_sdcard);

		reloadButton = (ImageButton) this.findViewById(R.id.ibtnMusic);
		reloadButton.setImageResource(R.drawable.ico_reload);
		reloadButton.setOnClickListener(new ReloadClickListener(this));

		searchButton = (ImageButton) this.findViewById(R.id.ibtnSearch);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
