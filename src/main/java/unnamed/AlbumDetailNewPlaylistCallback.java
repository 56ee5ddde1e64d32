/*
 * Runs once a name for the new playlist is confirmed. It shows the fragment's loading dialog,
 * subscribes the fragment, and requests adding selectedSong to a new playlist named by the
 * dialog's "result" string.
 */
package unnamed;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

final class AlbumDetailNewPlaylistCallback implements ResultCallback {

	final AlbumDetailAddToPlaylistCallback outer;

	private static final long	serialVersionUID	= 1L;

	AlbumDetailNewPlaylistCallback(AlbumDetailAddToPlaylistCallback outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(boolean success, Bundle data) {
		if (success) {
			// The loading dialog is created once and reused. The fragment dismisses it when the
			// add response arrives, and also in onStop.
			if (outer.outer.fragment.loadingDialog == null) {
				outer.outer.fragment.loadingDialog = new LoadingDialog();
			}
			outer.outer.fragment.loadingDialog.show(outer.outer.fragment.getFragmentManager(), null);

			if (!outer.outer.fragment.isObserving) {
				outer.outer.fragment.registerObserver();
			}

			RequestManager.getInstance().addToNewPlaylist(
					outer.outer.fragment.selectedSong.id,
					data.getString("result"));
			EasyTracker.getTracker().sendEvent("song", "add to new playlist",
					outer.outer.fragment.selectedSong.title
							+ " - " + outer.outer.fragment.selectedSong.getArtist(), -1L);
		}
	}

}
