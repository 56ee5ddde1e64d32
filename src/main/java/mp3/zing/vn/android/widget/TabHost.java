package mp3.zing.vn.android.widget;

import android.widget.TabWidget;

/**
 * The tab host of a TabActivity's layout: tabs are added from specs, and the current one is chosen
 * by index.
 */
public class TabHost {
	final android.widget.TabHost host;

	public TabHost(android.widget.TabHost host) {
		this.host = host;
	}

	public TabSpec newTabSpec(String tag) {
		return new TabSpec(host.newTabSpec(tag));
	}

	public void addTab(TabSpec spec) {
		host.addTab(spec.spec);
	}

	public void setCurrentTab(int index) {
		host.setCurrentTab(index);
	}

	public void setOnTabChangedListener(OnTabChangeListener listener) {
		host.setOnTabChangedListener(listener);
	}

	public TabWidget getTabWidget() {
		return host.getTabWidget();
	}
}
