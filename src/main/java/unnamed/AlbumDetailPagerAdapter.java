/*
 * Builds the album screen's pages: position 0 shows the album itself, position 1 a list of
 * suggested albums requested with the album's id, and position 2 the album's comment thread with
 * its id, title and artist. The page count and titles come from a resource string array read once,
 * when the class loads.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.SherlockFragment;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

public final class AlbumDetailPagerAdapter extends TitledPagerAdapter {

	private static final String[] titles = ZibaApp.getAppContext().getResources().getStringArray(R.array.album_detail);
	private Track album;

	public AlbumDetailPagerAdapter(FragmentManager fm, Track album) {
		super(fm, titles);
		this.album = album;
	}

	@Override
	public final Fragment getItem(int position) {
		// Any position other than 0, 1 or 2 returns null.
		SherlockFragment fragment = null;
		switch (position) {
		case 0:
			fragment = AlbumDetailFragment.newInstance(album);
			break;
		case 1:
			new Bundle();
				Bundle dataArgs = new Bundle();
				dataArgs.putString("id", album.getId());
				fragment = AlbumListFragment.newInstance(ApiMethod.GET_ALBUM_SUGGESTION, dataArgs);
			break;
		case 2:
			fragment = CommentFragment.newInstance(ApiMethod.GET_ALBUM_COMMENT,
					album.getId(), album.getTitle(), album.getArtist());
		}
		return fragment;
	}
}
