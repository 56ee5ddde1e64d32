/*
 * Shows the equalizer fragment in the base layout's container, with the playbar below it and the
 * action bar titled "equalizer"; getMenuResId returns 0, so no screen-specific menu resource is
 * named.
 */
package mp3.zing.vn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import mp3.zing.vn.R;

import unnamed.EqualizerFragment;
import unnamed.BaseSearchActivity;
import unnamed.PlaybarFragment;

public class EqActivity extends BaseSearchActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment eqFragment = new EqualizerFragment();
		ft.add(R.id.dummy, eqFragment);
		Fragment playbarFragment = new PlaybarFragment();
		ft.add(R.id.pb, playbarFragment);
		// Both fragments are committed only on a fresh start; after recreation the fragment
		// manager restores them.
		if (savedInstanceState == null) {
			ft.commit();
		}
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.equalizer);
	}

	@Override
	protected final int getMenuResId() {
		return 0;
	}
}
