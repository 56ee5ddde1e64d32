/*
 * Handles the result of the playlist-name dialog. On OK it shows the fragment's loading dialog,
 * asks RequestManager to create a playlist named by the "result" extra and holding the song, and
 * logs an analytics event.
 */
package unnamed;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.dao.ZingMp3;

final class NewPlaylistListener implements ResultCallback
{
	private static final long serialVersionUID = 1L;
	
	private final ZingMp3 song;
	
	/**
	 * The parent result callback
	 */
	final PlaylistPickListener parent;
	
	NewPlaylistListener(PlaylistPickListener parent, ZingMp3 song) {
		this.parent = parent;
		this.song = song;
	}

	@Override
	public final void onResult(boolean isOk, Bundle extras) {
		if (isOk) {
			// The loading dialog is created once and reused on later adds.
			if (parent.fragment.playlistHint == null)
				parent.fragment.playlistHint = new LoadingDialog();
			parent.fragment.playlistHint.show(parent.fragment.getFragmentManager(), null);

			RequestManager.getInstance().addToNewPlaylist(song.id,
					extras.getString("result"));
			EasyTracker.getTracker().sendEvent("song",
					"add to new playlist",
					song.title + " - " + song.getArtist(), -1L);
		}
	}

}
