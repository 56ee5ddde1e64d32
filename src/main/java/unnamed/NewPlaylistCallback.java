/*
 * Finishes the new-playlist path for one track. The name typed in the text dialog creates a group
 * through HistoryDb.insertGroup, and the pending track is added under the returned id. Tab 0 of
 * LocalMusicActivity is then refreshed.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import mp3.zing.vn.activity.LocalMusicActivity;

final class NewPlaylistCallback implements ResultCallback {
	
	private static final long serialVersionUID = 1;
	final AddToPlaylistCallback parent;

	NewPlaylistCallback(AddToPlaylistCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void onResult(boolean success, Bundle data) {
		if (success) {
			String name = data.getString("result");
			// The group must exist first, since its returned id is where the track is stored.
			HistoryDb.insertHistoryEntry(HistoryDb.insertGroup(name), 
					parent.parent.fragment.pendingTrack);
			FragmentActivity a = parent.parent.fragment.getActivity();
			if (a instanceof LocalMusicActivity) {
				((LocalMusicActivity) a).refreshTab(0);
			}
		}
	}

}
