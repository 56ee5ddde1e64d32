package mp3.zing.vn.data.entities;

/**
 * A genre (or sub-genre) of the catalog.
 */
public class GenreItem {

	final String id;
	final String name;

	public GenreItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}
}
