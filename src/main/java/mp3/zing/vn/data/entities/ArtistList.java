/*
 * A growable list of ArtistInfo entries, serializable with a fixed version.
 */
package mp3.zing.vn.data.entities;

import java.util.ArrayList;

/**
 * Artists.
 */
public class ArtistList extends ArrayList<ArtistInfo> {
	private static final long serialVersionUID = 1L;
}
