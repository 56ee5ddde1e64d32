package mp3.zing.vn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.android.app.TabActivity;
import mp3.zing.vn.android.widget.OnTabChangeListener;
import mp3.zing.vn.android.widget.TabHost;
import mp3.zing.vn.android.widget.TabSpec;

/** The older generation's tab host, dialogs and adapters, as its screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class OldUiTest {

	/** A two-tab host like the old ones: tab ids are indices, each tab's content is an activity. */
	public static class Host extends TabActivity implements OnTabChangeListener {
		TabHost tabHost;
		String changedTo;

		@Override
		public void onCreate(Bundle state) {
			super.onCreate(state);
			tabHost = initTabHost(R.layout.old_ui_tab_host);
			for (int i = 0; i < 2; i++) {
				TextView indicator = new TextView(this);
				indicator.setText("tab " + i);
				TabSpec spec = tabHost.newTabSpec("" + i);
				spec.setIndicator(indicator);
				spec.setContent(new Intent(this, Child.class).putExtra("typeOffline", i));
				tabHost.addTab(spec);
			}
			tabHost.setCurrentTab(0);
			tabHost.setOnTabChangedListener(this);
		}

		@Override
		public void onTabChanged(String tabId) {
			changedTo = tabId;
		}
	}

	/** A tab's screen: shows the extra its host gave it. */
	public static class Child extends Activity {
		@Override
		public void onCreate(Bundle state) {
			super.onCreate(state);
			TextView text = new TextView(this);
			text.setText("child " + getIntent().getIntExtra("typeOffline", -1));
			setContentView(text);
		}
	}

	@Test
	public void tabHostStartsEachTabsActivityAndSwitches() {
		ActivityInfo info = new ActivityInfo();
		info.name = Child.class.getName();
		info.packageName = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addOrUpdateActivity(info);
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		assertEquals(2, host.getTabWidget().getTabCount());
		Activity first = host.getLocalActivityManager().getActivity("0");
		assertTrue(first instanceof Child);
		host.getTabWidget().getChildTabViewAt(1).performClick();
		assertEquals("1", host.changedTo);
		Activity second = host.getLocalActivityManager().getCurrentActivity();
		assertEquals(1, second.getIntent().getIntExtra("typeOffline", -1));
		View content = ((android.widget.TabHost) host.findViewById(android.R.id.tabhost)).getCurrentView();
		assertEquals("child 1|", TestHost.texts(content));
	}
}
