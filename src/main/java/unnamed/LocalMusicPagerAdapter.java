/*
 * Builds the local music pages from four AsyncListFragment subclasses created directly, with no
 * arguments. Each page loads its own data in the background once it starts.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

public final class LocalMusicPagerAdapter extends TitledPagerAdapter {
	private static final String[] titles = ZibaApp.getAppContext()
			.getResources().getStringArray(R.array.local_music);

	public LocalMusicPagerAdapter(FragmentManager fm) {
		super(fm, titles);
	}

	@Override
	public final Fragment getItem(int position) {
		// The page count comes from the local_music array. Any position past 3 returns null.
		AsyncListFragment fragment = null;
		switch (position) {
		case 0:
			fragment = new LocalPlaylistFragment();
			break;
		case 1:
			fragment = new LocalSongListFragment();
			break;
		case 2:
			fragment = new LocalSongFragment();
			break;
		case 3:
			fragment = new LocalAlbumFragment();
		}
		return fragment;
	}
}
