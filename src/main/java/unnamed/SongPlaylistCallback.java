/*
 * Handles the online add-to-playlist dialog for ChartSongFragment's selectedSong. The "id" extra
 * picks the action: "fav" adds the song to favourites, "new" asks for a playlist name, and any
 * other value is sent as the id of an existing playlist. Before each request it makes sure the
 * fragment observes RequestManager, so update can show the result toast.
 */
package unnamed;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;

final class SongPlaylistCallback implements ResultCallback {
	private static final long serialVersionUID = 1L;

	final SongItemListener songItemListener;

	SongPlaylistCallback(SongItemListener songItemListener) {
		this.songItemListener = songItemListener;
	}

	@Override
	public final void onResult(boolean confirmed, Bundle extras) {
		if (confirmed) {
			String id = extras.getString("id");
			if (id.equals("fav")) {
				if (!songItemListener.owner.observing) {
					songItemListener.owner.startObserving();
				}
				RequestManager.getInstance().addToFavourite(0, songItemListener.owner.selectedSong.id);
				// The analytics label joins the song title and artist with " - ".
				EasyTracker.getTracker().sendEvent("song", "add to fav", new StringBuilder(String.valueOf(songItemListener.owner.selectedSong.title)).append(" - ")
						.append(songItemListener.owner.selectedSong.getArtist()).toString(), -1L);
			} else if (id.equals("new")) {
				// For "new", a name is asked for first; ChartSongNewPlaylistCallback then sends the
				// request.
				TextInputDialog dlg = TextInputDialog.newInstance(songItemListener.owner.getResources().getString(R.string.playlist_name), null);
				dlg.setListener(new ChartSongNewPlaylistCallback(this));
				dlg.show(songItemListener.owner.getFragmentManager(), null);
			} else {
				if (!songItemListener.owner.observing) {
					songItemListener.owner.startObserving();
				}
				// Any id other than "fav" or "new" is passed on unchanged as the playlist id.
				RequestManager.getInstance().addToPlaylist(songItemListener.owner.selectedSong.id, id);
				EasyTracker.getTracker().sendEvent("song", "add to playlist", new StringBuilder(String.valueOf(songItemListener.owner.selectedSong.title)).append(" - ")
						.append(songItemListener.owner.selectedSong.getArtist()).toString(), -1L);
			}
		}
	}
}
