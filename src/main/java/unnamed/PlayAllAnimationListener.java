/*
 * Starts play-all for ChartSongFragment when the play button's pulse animation ends. It fetches
 * the player if the fragment has none, sets the whole song list as the playlist from index 0, and
 * records the chart play event.
 */
package unnamed;

import android.os.RemoteException;
import android.view.animation.Animation;

import mp3.zing.vn.ZibaApp;

final class PlayAllAnimationListener implements Animation.AnimationListener {
	final ChartSongFragment fragment;

	PlayAllAnimationListener(ChartSongFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		try {
			if (fragment.mediaService == null) {
				fragment.mediaService = ZibaApp.getInstance().getPlayer();
			}
			fragment.mediaService.setPlaylistAt(fragment.songs, 0);
			fragment.trackPlayEvent();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
