package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import mp3.zing.vn.R;

/**
 * A search-box activity whose content is a titled pager (R.id.pager) above a container
 * (R.id.dummy) and the playbar slot (R.id.pb). Subclasses supply the adapter and add the playbar.
 */
public abstract class PagerActivity extends BaseSearchActivity {
	protected ViewPager viewPager;
	protected TitledPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager_activity);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(getPagerAdapter());
	}

	/**
	 * Builds (once) and returns the adapter of the pages.
	 */
	protected abstract TitledPagerAdapter getPagerAdapter();

	/**
	 * The fragment of the page now shown.
	 */
	public final Fragment getCurrentFragment() {
		return getPageFragment(viewPager.getCurrentItem());
	}

	/**
	 * The fragment the adapter holds for a page (the adapter creates it if it has none yet).
	 */
	public final Fragment getPageFragment(int index) {
		return getPagerAdapter().getFragmentAt(viewPager, index);
	}
}
