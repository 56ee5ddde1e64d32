package mp3.zing.vn.ui.dialogs;

import android.app.Dialog;
import android.content.Context;

import mp3.zing.vn.data.entities.PlaylistEntity;

/**
 * A screen's dialog that makes a local playlist of the songs it is handed: the subclass sets its
 * content and creates the playlist.
 */
public abstract class PlaylistDialog extends Dialog {

	protected PlaylistDialog(Context context) {
		super(context);
	}

	/** The songs the next showing puts into the new playlist (null for none). */
	public abstract void setPlaylist(PlaylistEntity songs);
}
