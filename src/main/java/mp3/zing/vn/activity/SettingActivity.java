/*
 * Hosts the settings fragment above a playbar under the menu_settings title, adding both fragments
 * only on the first creation.
 */
package mp3.zing.vn.activity;

import android.os.Bundle;

import mp3.zing.vn.R;

import unnamed.AppUtils;
import unnamed.BaseSearchActivity;
import unnamed.PlaybarFragment;
import unnamed.SettingFragment;

public class SettingActivity extends BaseSearchActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.menu_settings);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.dummy, new SettingFragment())
					.add(R.id.pb, new PlaybarFragment()).commit();
		}
	}

	@Override
	protected final int getMenuResId() {
		// Supplies the settings menu only when AppUtils.isApi9OrLater() is true, and 0 otherwise.
		return AppUtils.isApi9OrLater() ? R.menu.setting : 0;
	}
}
