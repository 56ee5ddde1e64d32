package mp3.zing.vn.ui.adapters;

import android.app.Activity;

import mp3.zing.vn.data.entities.PlaylistEntity;

/**
 * The songs a search found, one row each (name and artist); a further page lands in the same list.
 */
public class SongResultAdapter extends SongItemsAdapter {

	public SongResultAdapter(Activity activity, PlaylistEntity songs) {
		super(activity, songs, false);
	}
}
