package mp3.zing.vn.ui.dialogs;

import android.app.Dialog;
import android.content.Context;

import mp3.zing.vn.data.entities.PlaylistEntity;

/**
 * A screen's dialog that gives a new name to what it is handed (a playlist, or its first song): the
 * subclass sets its content and does the renaming.
 */
public abstract class RenameDialog extends Dialog {

	protected RenameDialog(Context context) {
		super(context);
	}

	/** What the next showing renames. */
	public abstract void setPlaylist(PlaylistEntity playlist);
}
