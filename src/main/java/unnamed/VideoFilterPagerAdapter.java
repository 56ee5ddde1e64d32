/*
 * Builds video-list pages for one genre. Each page calls the list-video API with the genre id and
 * a sort order: hot, then newest, then most listened.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

public final class VideoFilterPagerAdapter extends TitledPagerAdapter {
	
	/**
	 * This reuses the album filter array, so this pager and the album filter pager have the same
	 * page labels and count.
	 */
	private static final String[] titles = ZibaApp.getAppContext()
			.getResources().getStringArray(R.array.album_filter);
	private int genreId;

	public VideoFilterPagerAdapter(FragmentManager fm, int genreId) {
		super(fm, titles);
		this.genreId = genreId;
	}

	@Override
	public final Fragment getItem(int position) {
		// Each case builds its own Bundle, so no two fragments share an argument object. A
		// position past 2 falls through and returns null.
		Bundle args = null;
		VideoListFragment fragment = null;		
		switch (position) {
		case 0:
			args = new Bundle();
			args.putInt("genreId", genreId);
			args.putSerializable("sort", SortOrder.HOT);
			fragment = VideoListFragment.newInstance(ApiMethod.GET_LIST_VIDEO, args);
			break;
		case 1:
			args = new Bundle();
			args.putInt("genreId", genreId);
			args.putSerializable("sort", SortOrder.NEWEST);
			fragment = VideoListFragment.newInstance(ApiMethod.GET_LIST_VIDEO, args);
			break;
		case 2:
			args = new Bundle();
			args.putInt("genreId", genreId);
			args.putSerializable("sort", SortOrder.LISTEN);
			fragment = VideoListFragment.newInstance(ApiMethod.GET_LIST_VIDEO, args);
		} return fragment;
	}
}
