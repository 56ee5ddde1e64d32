/*
 * Handles the playlist-name dialog for a chart song. On confirm it shows the shared loading dialog
 * and makes sure the fragment observes RequestManager. It then asks for a new playlist containing
 * selectedSong, named by the "result" extra, and logs an analytics event. ChartSongFragment.update
 * dismisses the loading dialog when the ADD_TO_NEW_PLAYLIST response arrives.
 */
package unnamed;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

final class ChartSongNewPlaylistCallback implements ResultCallback {
	private static final long serialVersionUID = 1L;

	final SongPlaylistCallback playlistCallback;

	ChartSongNewPlaylistCallback(SongPlaylistCallback playlistCallback) {
		this.playlistCallback = playlistCallback;
	}

	@Override
	public final void onResult(boolean confirmed, Bundle extras) {
		if (confirmed) {
			// One LoadingDialog is created on first use and kept on the fragment, so update can
			// find and dismiss it.
			if (playlistCallback.songItemListener.owner.playlistDialog == null) {
				playlistCallback.songItemListener.owner.playlistDialog = new LoadingDialog();
			}
			playlistCallback.songItemListener.owner.playlistDialog.show(playlistCallback.songItemListener.owner.getFragmentManager(), null);
			// The fragment must be observing for update to receive the response to this request.
			if (!playlistCallback.songItemListener.owner.observing) {
				playlistCallback.songItemListener.owner.startObserving();
			}
			RequestManager.getInstance().addToNewPlaylist(playlistCallback.songItemListener.owner.selectedSong.id, extras.getString("result"));
			EasyTracker.getTracker().sendEvent("song", "add to new playlist", new StringBuilder(String.valueOf(playlistCallback.songItemListener.owner.selectedSong.title))
					.append(" - ").append(playlistCallback.songItemListener.owner.selectedSong.getArtist()).toString(), -1L);
		}
	}
}
