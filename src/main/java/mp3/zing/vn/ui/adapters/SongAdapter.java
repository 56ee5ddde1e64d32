package mp3.zing.vn.ui.adapters;

import android.app.Activity;

import java.util.List;

/**
 * The player's play list: one row per song (name and artist), numbered.
 */
public class SongAdapter extends SongItemsAdapter {

	@SuppressWarnings("unchecked")
	public SongAdapter(Activity activity, List songs) {
		super(activity, songs, true);
	}
}
