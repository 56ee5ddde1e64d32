/*
 * Builds album-list pages for one genre. Each page calls the same list API with the genre id and a
 * different sort order: hot, then newest, then most listened. Titles and page count come from a
 * resource array read once, when the class loads.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

public final class AlbumFilterPagerAdapter extends TitledPagerAdapter {
	
	private static final String[] titles = ZibaApp.getAppContext()
			.getResources().getStringArray(R.array.album_filter);
	private int genreId;

	public AlbumFilterPagerAdapter(FragmentManager fm, int genreId) {
		super(fm, titles);
		this.genreId = genreId;
	}

	@Override
	public final Fragment getItem(int position) {
		// Each case builds its own Bundle, so no two fragments share an argument object. A
		// position past 2 falls through and returns null.
		Bundle args = null;
		AlbumListFragment fragment = null;		
		switch (position) {
		case 0:
			args = new Bundle();
			args.putInt("genreId", genreId);
			args.putSerializable("sort", SortOrder.HOT);
			fragment = AlbumListFragment.newInstance(ApiMethod.GET_LIST_ALBUM, args);
			break;
		case 1:
			args = new Bundle();
			args.putInt("genreId", genreId);
			args.putSerializable("sort", SortOrder.NEWEST);
			fragment = AlbumListFragment.newInstance(ApiMethod.GET_LIST_ALBUM, args);
			break;
		case 2:
			args = new Bundle();
			args.putInt("genreId", genreId);
			args.putSerializable("sort", SortOrder.LISTEN);
			fragment = AlbumListFragment.newInstance(ApiMethod.GET_LIST_ALBUM, args);
		} return fragment;
	}
}
