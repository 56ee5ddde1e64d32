/*
 * When album info arrives, this stores it on the activity, shows its title in the action bar, and
 * lets the activity refresh its share control.
 */
package unnamed;

import mp3.zing.vn.activity.AlbumActivity;

public final class AlbumSongListener implements AlbumInfoListener{
	
	final AlbumActivity activity;
	
	

	public AlbumSongListener (AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAlbumLoaded(Track album) {
		AlbumActivity.setAlbum(activity, album);
		activity.setActionBarTitle(album.getTitle());
		activity.updateShareVisibility();
	}
	
}
