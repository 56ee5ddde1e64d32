package mp3.zing.vn.data.entities;

import java.util.ArrayList;

/**
 * Albums or playlists of the catalog.
 */
public class PlaylistData extends ArrayList<PlaylistItem> {
	private static final long serialVersionUID = 1L;
}
