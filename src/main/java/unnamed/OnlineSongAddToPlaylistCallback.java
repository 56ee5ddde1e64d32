/*
 * Handles the add-to-playlist dialog's choice for the fragment's selectedSong. An "id" of "fav"
 * adds the song to favourites, "new" asks for a playlist name, and any other value is sent as an
 * existing playlist id. Before either add request, the fragment is made to observe RequestManager
 * so its update() gets the result and shows a toast.
 */
package unnamed;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;

final class OnlineSongAddToPlaylistCallback implements ResultCallback {

	private static final long serialVersionUID = 1L;
	final MediaItemActionListener owner;

	OnlineSongAddToPlaylistCallback(MediaItemActionListener fragment) {
		this.owner = fragment;
	}

	@Override
	public void onResult(boolean success, Bundle data) {
		if (success) {
			String playlistId = data.getString("id");
			if (playlistId.equals("fav")) {// fav
				// The observing flag guards against calling startObserving when the fragment
				// already observes.
				if (!owner.owner.observing) {
					owner.owner.startObserving();
				}
				RequestManager.getInstance().addToFavourite(0,
						owner.owner.selectedSong.id);
				EasyTracker.getTracker()
						.sendEvent(
								"song",
								"add to fav",
								owner.owner.selectedSong.title + " - "
										+ owner.owner.selectedSong.getArtist(),
								-1l);
			} else if (playlistId.equals("new")) {// new
				// Only the name is collected here; the create-and-add request is sent by
				// OnlineSongNewPlaylistCallback once the name is entered.
				TextInputDialog create = TextInputDialog.newInstance(
						owner.owner.getResources().getString(
								R.string.playlist_name), null);
				create.setListener(new OnlineSongNewPlaylistCallback(this));
				create.show(owner.owner.getFragmentManager(), null);
			} else {
				if (!owner.owner.observing) {
					owner.owner.startObserving();
				}
				RequestManager.getInstance().addToPlaylist(
						owner.owner.selectedSong.id, playlistId);
				EasyTracker.getTracker()
						.sendEvent(
								"song",
								"add to playlist",
								owner.owner.selectedSong.title + " - "
										+ owner.owner.selectedSong.getArtist(),
								-1l);
			}
		}
	}
}
