package unnamed;

import android.support.v4.view.ViewPager;

/**
 * A pager listener whose subclasses override only the hooks they need: onPageStateChanged and
 * onScrollStateChanged both receive the scroll state, onTabSelected the selected page.
 */
public abstract class PageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		onTabSelected(position);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		onPageStateChanged(state);
		onScrollStateChanged(state);
	}

	public void onPageStateChanged(int state) {
	}

	public void onScrollStateChanged(int state) {
	}

	public void onTabSelected(int position) {
	}
}
