/*
 * Once the pager reports state 0 or 2, this sets the artist pager's offscreen page limit to 3 and
 * clears its page-change listener, so the change happens once.
 */
package unnamed;

import mp3.zing.vn.activity.ArtistActivity;

public final class ArtistPageChangeListener extends PageChangeListener {
	
	final ArtistActivity activity;
	
	
	
	
	public ArtistPageChangeListener (ArtistActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageStateChanged(int state) {
		// Both branches do the same work, and state 1 leaves the pager untouched.
		if(state == 0) {
			ArtistActivity.getViewPager(activity).setOffscreenPageLimit(3);
			ArtistActivity.getViewPager(activity).setOnPageChangeListener(null);
		}
		else if (state == 2){
			ArtistActivity.getViewPager(activity).setOffscreenPageLimit(3);
			ArtistActivity.getViewPager(activity).setOnPageChangeListener(null);
		}
	}
	
}
