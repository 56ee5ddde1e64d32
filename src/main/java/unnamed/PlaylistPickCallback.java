/*
 * Creates a playlist with the typed name and adds the song selected in LocalSongListFragment to
 * it. It then asks LocalMusicActivity to refresh tab 0 when that is the host. The owner chain runs
 * SongMenuCallback, then LocalSongActionListener, then the fragment.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import mp3.zing.vn.activity.LocalMusicActivity;

final class PlaylistPickCallback implements ResultCallback {

	final SongMenuCallback owner;
	
	private static final long serialVersionUID = 1L;

	PlaylistPickCallback(SongMenuCallback owner) {
		this.owner = owner;
    }
	
	@Override
    public final void onResult(boolean ok, Bundle args) {
		
		if (ok) {
			String title = args.getString("result");

			long playlistId = HistoryDb.insertGroup(title);
			HistoryDb.insertHistoryEntry(playlistId, owner.owner.owner.selectedSong);
			
			// The host may be another activity, or null when detached; instanceof is false for
			// null, so no refresh happens then.
			final FragmentActivity activity = owner.owner.owner.getActivity();
			if (activity instanceof LocalMusicActivity) {
				((LocalMusicActivity) activity).refreshTab(0);
			}
		}
    }
}
