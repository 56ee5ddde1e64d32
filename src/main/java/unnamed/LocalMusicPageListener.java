package unnamed;

import mp3.zing.vn.activity.LocalMusicActivity;

public final class LocalMusicPageListener extends PageChangeListener {
	
	final LocalMusicActivity activity;
	
	
	public LocalMusicPageListener (LocalMusicActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Passes the selected page to a static tracker; the held activity is not used here.
	 */
	@Override
	public final void onTabSelected(int position) {
		LocalMusicActivity.trackScreen(position);
	}
}
