/*
 * A growable list of GenreItem entries, serializable with a fixed version.
 */
package mp3.zing.vn.data.entities;

import java.util.ArrayList;

/**
 * Genres or sub-genres.
 */
public class GenreList extends ArrayList<GenreItem> {
	private static final long serialVersionUID = 1L;
}
