/*
 * A growable list of PlaylistItem entries, serializable with a fixed version.
 */
package mp3.zing.vn.data.entities;

import java.util.ArrayList;

/**
 * The device's playlists.
 */
public class PlaylistCollection extends ArrayList<PlaylistItem> {
	private static final long serialVersionUID = 1L;
}
