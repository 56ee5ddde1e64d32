/*
 * Acts on the playlist picked in the add-to-playlist dialog for the fragment's selectedSong. The
 * id "fav" adds the song to favourites. "new" opens a name prompt whose result goes to
 * AlbumDetailNewPlaylistCallback. Any other id adds the song to that playlist. Before each request
 * the fragment is subscribed to RequestManager, so its update method receives the response.
 */
package unnamed;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;

final class AlbumDetailAddToPlaylistCallback implements ResultCallback {

	final SongActionListener outer;

	private static final long serialVersionUID = 1L;

	AlbumDetailAddToPlaylistCallback(SongActionListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void onResult(boolean success, Bundle data) {

		if (success) {
			String playlistId = data.getString("id");

			if (playlistId.equals("fav")) {
				// Subscribing before the request means the add response reaches the fragment's
				// toast handling in update.
				if (!outer.fragment.isObserving) {
					outer.fragment.registerObserver();
				}
				RequestManager.getInstance().addToFavourite(0,
						outer.fragment.selectedSong.id);
				EasyTracker.getTracker().sendEvent("song", "add to fav", 
						outer.fragment.selectedSong.title + " - " + outer.fragment.selectedSong.getArtist(), -1L);
			} else if (playlistId.equals("new")) {
				TextInputDialog dialog = TextInputDialog
						.newInstance(
								outer.fragment.getResources().getString(R.string.playlist_name),
								null);
				dialog.setListener(new AlbumDetailNewPlaylistCallback(this));
				dialog.show(outer.fragment.getFragmentManager(), null);
			} else {
				if (!outer.fragment.isObserving) {
					outer.fragment.registerObserver();
				}

				RequestManager.getInstance().addToPlaylist(
						outer.fragment.selectedSong.id, playlistId);
				EasyTracker.getTracker().sendEvent("song", "add to playlist", 
						outer.fragment.selectedSong.title + " - " + outer.fragment.selectedSong.getArtist(), -1L);
			}
		}
	}

}
