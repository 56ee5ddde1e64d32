package mp3.zing.vn.ui.dialogs;

import android.app.Dialog;
import android.content.Context;

import mp3.zing.vn.data.entities.PlaylistCollection;

/**
 * A screen's dialog for choosing songs to put into one of the device's playlists: the subclass sets
 * its content and adds the chosen songs.
 */
public abstract class SongPickerDialog extends Dialog {

	protected SongPickerDialog(Context context) {
		super(context);
	}

	/** The playlist (playlists.get(index)) the next showing fills. */
	public abstract void bind(PlaylistCollection playlists, int index);
}
