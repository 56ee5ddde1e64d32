/*
 * Starts the cover's rotation at coverSize by coverSize, but only when the player service reports
 * repeat as enabled; when there is no player, it does nothing.
 */
package unnamed;

import android.os.RemoteException;

import mp3.zing.vn.ZibaApp;

final class DelayedCoverRunnable implements Runnable
{
	final NowPlayingFragment fragment;

	DelayedCoverRunnable(NowPlayingFragment fragInstance) {
		fragment = fragInstance;
	}

	@Override
	public final void run() {
		final IPlayerControl playerRemote = ZibaApp.getInstance().getPlayer();
		if (playerRemote != null) {
			try {
				if (playerRemote.isRepeatEnabled()) {
					fragment.coverImage.startRotationWithSize(fragment.coverSize, fragment.coverSize);
				}
			} catch (RemoteException e) {
				// A failed remote call is only printed, and the cover stays still.
				e.printStackTrace();
			}
		}
	}
}
