package mp3.zing.vn.ui.adapters;

import android.app.Activity;

import java.util.HashMap;

import mp3.zing.vn.data.entities.PlaylistData;

/**
 * The albums a search found, one row each (cover, name, artist); a further page lands in the same
 * list.
 */
public class AlbumResultAdapter extends AlbumAdapter {

	public AlbumResultAdapter(Activity activity, PlaylistData albums, HashMap cache) {
		super(activity, albums, cache);
	}
}
