/*
 * Starts playback of the whole album when the play button's pulse animation ends. It fetches the
 * player lazily and records an analytics play event.
 */
package unnamed;

import android.os.RemoteException;
import android.view.animation.Animation;

import mp3.zing.vn.ZibaApp;

final class AlbumPlayAnimationListener implements Animation.AnimationListener {

	final OfflineAlbumFragment owner;
	
	AlbumPlayAnimationListener(OfflineAlbumFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		// do nothing
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// do nothing
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		
		try {
			if (owner.service == null) {
				owner.service = ZibaApp.getInstance().getPlayer();
			}
			// The player may still be unavailable; then nothing plays and no event is sent.
			if (owner.service == null) {
				return;
			}
			owner.service.setPlaylistAt(owner.songs, -1);

			// The play event is sent only if setPlaylistAt does not throw.
			owner.trackPlay();
			
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
};
