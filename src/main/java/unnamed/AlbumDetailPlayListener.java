package unnamed;

import android.os.RemoteException;
import android.view.animation.Animation;

import mp3.zing.vn.ZibaApp;

/**
 * When the album's play button pulse ends, plays the album's songs, then logs the play.
 */
final class AlbumDetailPlayListener implements Animation.AnimationListener {
	final AlbumDetailFragment fragment;

	AlbumDetailPlayListener(AlbumDetailFragment fragment) {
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
			if (fragment.musicService == null) {
				fragment.musicService = ZibaApp.getInstance().getPlayer();
			}
			if (fragment.musicService == null) {
				return;
			}
			// -1 hands over the whole list with no start song picked, as the other album play
			// buttons do.
			fragment.musicService.setPlaylistAt(fragment.songs, -1);
			fragment.logPlay();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
