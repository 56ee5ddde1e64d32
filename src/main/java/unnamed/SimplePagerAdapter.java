/*
 * Builds the player's pages: PlaylistFragment, NowPlayingFragment and LyricFragment, in that
 * order.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class SimplePagerAdapter extends TitledPagerAdapter {

	/**
	 * Three null entries give a count of 3. getPageTitle returns null for each page.
	 */
	private static final String[] titles = new String[3];

	public SimplePagerAdapter(FragmentManager fm) {
		super(fm, titles);
	}

	@Override
	public final Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new PlaylistFragment();
			break;
		case 1:
			fragment = new NowPlayingFragment();
			break;
		case 2:
			fragment = new LyricFragment();
			break;
		}
		return fragment;
	}
}
