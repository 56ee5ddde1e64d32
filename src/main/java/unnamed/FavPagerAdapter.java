/*
 * Builds the favourites pages: favourite albums, then favourite songs, then favourite videos. The
 * album and video lists are given only their API method, with a null argument Bundle. Titles come
 * from a resource array.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

public final class FavPagerAdapter extends TitledPagerAdapter {
	
	private static final String[] titles = ZibaApp.getAppContext()
			.getResources().getStringArray(R.array.fav);

	public FavPagerAdapter(FragmentManager fm) {
		super(fm, titles);
	}

	@Override
	public final Fragment getItem(int position) {
		// Positions past 2 return null.
		LoadMoreListFragment fragment = null;		
		switch (position) {
		case 0:
			fragment = AlbumListFragment.newInstance(ApiMethod.GET_FAV_ALBUMS, null);
			break;
		case 1:
			fragment = SongListFragment.newInstance();
			break;
		case 2:
			fragment = VideoListFragment.newInstance(ApiMethod.GET_FAV_VIDEOS, null);
			break;	
		} return fragment;
	}
}
