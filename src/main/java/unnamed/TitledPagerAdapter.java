/*
 * Base pager adapter whose page count and titles both come from one string array passed in by the
 * subclass. Subclasses supply the fragment for each position through getItem.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public abstract class TitledPagerAdapter extends FragmentStatePagerAdapter {
	private String[] titles;

	public TitledPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// Each index below the array length is passed to the subclass's getItem.
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	/**
	 * instantiateItem returns the fragment the adapter already holds for that index, or creates
	 * one through getItem.
	 */
	public final Fragment getFragmentAt(ViewGroup container, int index) {
		return (Fragment) instantiateItem(container, index);
	}
}
