package mp3.zing.vn.data.entities;

/**
 * The answer to adding an album to the favourites: the album's id and whether it was added.
 */
public class AddFavoriteResult {

	public final String id;
	public final boolean added;

	public AddFavoriteResult(String id, boolean added) {
		this.id = id;
		this.added = added;
	}
}
