package mp3.zing.vn;

import android.content.ContentValues;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;
import unnamed.ApiMethod;
import unnamed.ApiResponse;
import unnamed.HistoryDb;
import unnamed.RequestManager;
import unnamed.Track;

/**
 * MyAccountActivity's "copy online playlists": each of the account's online playlists becomes a
 * local playlist of the same title holding its songs. Ends on "copy completed" (dialog 4), or on
 * "no online playlists" (dialog 5) when the account has none or they can't be had.
 */
final class CopyPlaylistsClickListener implements View.OnClickListener, Observer {
	final MyAccountActivity owner;
	int playlistsRequest;
	/** The title of each online playlist, by the id of the request for its songs. */
	final HashMap<Integer, String> titles = new HashMap<Integer, String>();

	CopyPlaylistsClickListener(MyAccountActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDialog(1);
		RequestManager.getInstance().addObserver(this);
		playlistsRequest = RequestManager.getInstance().getMyPlaylists(0, 100);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data == null) {
			return;
		}
		ApiResponse response = (ApiResponse) data;
		Object requestId = response.request.data;
		if (ApiMethod.GET_MY_PLAYLISTS.equals(response.request.method)
				&& Integer.valueOf(playlistsRequest).equals(requestId)) {
			List<Track> playlists = response.error == null ? (List<Track>) response.data : null;
			if (playlists == null || playlists.isEmpty()) {
				finish(5);
				return;
			}
			for (Track playlist : playlists) {
				titles.put(RequestManager.getInstance().getAlbumSongs(playlist.getId()),
						playlist.getTitle());
			}
		} else if (ApiMethod.GET_ALBUM_SONG.equals(response.request.method)
				&& titles.containsKey(requestId)) {
			String title = titles.remove(requestId);
			long playlistId = HistoryDb.insertGroup(title);
			if (response.error == null && response.data != null) {
				// the catalog's songs go in by their id, in rows of download 1, as LocalPlaylistDialog.addSongs puts them
				for (ZingMp3 song : (List<ZingMp3>) response.data) {
					ContentValues values = new ContentValues();
					values.put("_id", playlistId);
					values.put("song_id", song.getId());
					values.put("date", System.currentTimeMillis());
					values.put("download", 1);
					owner.getContentResolver().insert(ZingMp3ContentProvider.localPlaylistMembersUri, values);
				}
			}
			if (titles.isEmpty()) {
				finish(4);
			}
		}
	}

	private void finish(int dialogId) {
		RequestManager.getInstance().deleteObserver(this);
		try {
			owner.dismissDialog(1);
		} catch (Exception e) {
			// The loading dialog may not be showing.
		}
		owner.showDialog(dialogId);
	}
}
