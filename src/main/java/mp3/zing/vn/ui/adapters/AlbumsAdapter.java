package mp3.zing.vn.ui.adapters;

import android.app.Activity;

import java.util.HashMap;

import mp3.zing.vn.data.entities.PlaylistData;

/**
 * An artist's albums, one row each (cover, name, artist).
 */
public class AlbumsAdapter extends AlbumAdapter {

	public AlbumsAdapter(Activity activity, PlaylistData albums, HashMap cache) {
		super(activity, albums, cache);
	}
}
