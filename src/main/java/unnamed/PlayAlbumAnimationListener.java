/*
 * Starts playback of all of the offline artist's songs, with index -1, once the play button's
 * pulse animation ends, so the press feedback finishes first. Only onAnimationEnd does anything.
 */
package unnamed;

import android.os.RemoteException;
import android.view.animation.Animation;

import mp3.zing.vn.ZibaApp;

final class PlayAlbumAnimationListener implements Animation.AnimationListener {
	
	final OfflineArtistFragment fragment;
	
	PlayAlbumAnimationListener(OfflineArtistFragment parent){
		fragment = parent;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
		
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		try {
	        // The player is fetched and cached on the fragment if none is held yet.
	        if(fragment.musicService == null){
	            fragment.musicService = ZibaApp.getInstance().getPlayer();
	        }
	        // Queues the fragment's current songs list; only RemoteException is caught here.
	        fragment.musicService.setPlaylistAt(fragment.songs, -1);
	        fragment.sendPlayEvent();
	    } catch (RemoteException e) {
	        e.printStackTrace();
	    }
	}

}
