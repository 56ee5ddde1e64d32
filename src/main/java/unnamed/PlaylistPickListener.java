/*
 * Acts on the playlist picked for the fragment's current song once the picker returns OK. "fav"
 * adds the song to favourites, "new" opens a name dialog handled by NewPlaylistListener, and any
 * other id adds the song to that playlist. The two direct adds each send an analytics event
 * labelled title - artist.
 */
package unnamed;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.ZingMp3;

final class PlaylistPickListener implements ResultCallback
{
	private static final long serialVersionUID = 1L;
	
	final NowPlayingFragment fragment;
	
	PlaylistPickListener(NowPlayingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(boolean isOk, Bundle extras) {
		if (isOk) {
			String playlistId = extras.getString("id");
			
			if (playlistId.equals("fav")) {
				RequestManager.getInstance().addToFavourite(0,
						fragment.song.getPlaybackId());
				EasyTracker.getTracker().sendEvent("song",
						"add to fav",
						fragment.song.title + " - " + fragment.song.getArtist(), -1L);
			}
			
			else if (playlistId.equals("new")) {
				// The song is captured now, so the later name dialog adds this song even if the
				// fragment's song field changes first.
				final ZingMp3 song = fragment.song;
				final TextInputDialog dialog = TextInputDialog
						.newInstance(
								fragment.getResources().getString(R.string.playlist_name),
								null);
				dialog.setListener(new NewPlaylistListener(this, song));
				dialog.show(fragment.getFragmentManager(), null);
			}
			
			else {
				RequestManager.getInstance().addToPlaylist(fragment.song.getPlaybackId(),
						playlistId);
				EasyTracker.getTracker().sendEvent("song",
						"add to playlist",
						fragment.song.title + " - " + fragment.song.getArtist(), -1L);
			}
		}
	}

}
