package mp3.zing.vn.android.app;

import android.widget.TabWidget;

import mp3.zing.vn.android.widget.TabHost;

/**
 * The platform's TabActivity, whose tab host comes from a layout of the screen's own: each tab's
 * content is an activity that the host starts and shows under its tab.
 */
public abstract class TabActivity extends android.app.TabActivity {
	private android.widget.TabHost host;

	/**
	 * Shows the layout, which holds a TabHost with the id android:id/tabhost, a TabWidget
	 * android:id/tabs and a FrameLayout android:id/tabcontent, and returns its tab host (the
	 * platform has already set it up with this activity's LocalActivityManager).
	 */
	protected TabHost initTabHost(int layoutId) {
		setContentView(layoutId);
		host = (android.widget.TabHost) findViewById(android.R.id.tabhost);
		return new TabHost(host);
	}

	/** The tab widget of the layout's tab host. */
	@Override
	public TabWidget getTabWidget() {
		return host.getTabWidget();
	}
}
