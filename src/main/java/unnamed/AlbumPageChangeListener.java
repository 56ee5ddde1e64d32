/*
 * Once the pager reports state 1 or 2, this sets the album pager's offscreen page limit to 2 and
 * clears its page-change listener, so the change happens once.
 */
package unnamed;

import mp3.zing.vn.activity.AlbumActivity;

public final class AlbumPageChangeListener extends PageChangeListener {
	
	final AlbumActivity activity;
	
	
	public AlbumPageChangeListener (AlbumActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageStateChanged(int state) {
		if(state == 1 || state == 2) {
			AlbumActivity.getViewPager(activity).setOffscreenPageLimit(2);
			AlbumActivity.getViewPager(activity).setOnPageChangeListener(null);
		}
	}
	
}
