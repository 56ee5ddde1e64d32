/*
 * Callback for playlist state changes and the current song, which may be passed as null.
 */
package unnamed;

import mp3.zing.vn.dao.ZingMp3;

public interface PlaylistListener {

	public abstract void onPlaylistStateChanged(boolean flag);

	public abstract void onSongChanged(ZingMp3 zingmp3);

}
