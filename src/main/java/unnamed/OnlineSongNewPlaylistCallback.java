/*
 * Acts on the playlist name typed into the text dialog. On success it shows a loading dialog on
 * the song list fragment and makes sure that fragment observes RequestManager. It then asks to add
 * the selected song to a new playlist with that name. The fragment's update() later closes the
 * dialog and shows the result.
 */
package unnamed;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

final class OnlineSongNewPlaylistCallback implements ResultCallback {

	private static final long serialVersionUID = 1L;
	final OnlineSongAddToPlaylistCallback owner;

	OnlineSongNewPlaylistCallback(OnlineSongAddToPlaylistCallback fragment) {
		this.owner = fragment;
	}

	@Override
	public void onResult(boolean success, Bundle data) {
		if (success) {
			// The loading dialog is created once and reused for later requests.
			if (owner.owner.owner.addToPlaylistDialog == null) {
				owner.owner.owner.addToPlaylistDialog = new LoadingDialog();
			}
			owner.owner.owner.addToPlaylistDialog.show(
					owner.owner.owner.getFragmentManager(), null);
			if (!owner.owner.owner.observing) {
				owner.owner.owner.startObserving();
			}
			String playlistName = data.getString("result");
			RequestManager.getInstance().addToNewPlaylist(
					owner.owner.owner.selectedSong.id, playlistName);
			EasyTracker
					.getTracker()
					.sendEvent(
							"song",
							"add to new playlist",
							owner.owner.owner.selectedSong.title
									+ " - "
									+ owner.owner.owner.selectedSong.getArtist(),
							-1l);
		}
	}
}
