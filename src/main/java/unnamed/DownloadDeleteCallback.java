/*
 * Applies the result of editing an offline playlist. Songs under "result" are inserted into the
 * owner's playlist, and songs under "removed" are deleted from the local playlist members table by
 * a parameterised where clause. Then the owner fragment is reset.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;

final class DownloadDeleteCallback implements ResultCallback {
	
	private static final long serialVersionUID = 1;
	final OfflinePlaylistFragment owner;

	DownloadDeleteCallback(OfflinePlaylistFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(boolean success, Bundle data) {
		if (success) {
			HistoryDb.insertSongs(
					data.<ZingMp3>getParcelableArrayList("result"),
					owner.playlist.id);
			ArrayList<ZingMp3> removed = data.<ZingMp3>getParcelableArrayList(
					"removed");
			if (removed != null && removed.size() > 0) {
				long id = owner.playlist.id;
				if (removed != null && removed.size() != 0) {
					// For two removed songs the clause becomes "_id=?  and ((song_id=? and
					// download=? ) || (song_id=? and download=? ))" with one pair of parameters
					// per song.
					String where = "_id=? ";
					List<String> params = new ArrayList<String>();
					StringBuilder whereSb = new StringBuilder(where);
					whereSb.append(" and (");
					for (int i = 0; i < removed.size(); i ++) {
						ZingMp3 song = removed.get(i);
						if (i > 0) {
							whereSb.append(" || ");
						}
						whereSb.append("(");
						whereSb.append("song_id=? and download=? ");
						whereSb.append(")");
						// A song with a Zid is matched by that Zid with download "1". Any other
						// song is matched by its id with download "0".
						params.add(song.hasZid() ? song.getZid() : song.id);
						params.add(song.hasZid() ? "1" : "0");
					}
					whereSb.append(")");
					// The playlist id must come first because "_id=?" is the first placeholder.
					// The song pairs follow in list order, so for two songs p holds five values.
					String[] p = new String[params.size() + 1];
					p[0] = String.valueOf(id);
					for (int i = 0; i < params.size(); i++) {
	                    p[i + 1] = params.get(i);
                    }
					ZibaApp.getAppContext().getContentResolver()
					.delete(ZingMp3ContentProvider.localPlaylistMembersUri, 
							whereSb.toString(), p);
				}
			}
			owner.onReset();
		}
	}

}
