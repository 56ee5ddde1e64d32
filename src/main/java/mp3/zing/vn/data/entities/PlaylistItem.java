package mp3.zing.vn.data.entities;

/**
 * A playlist or album as a list row. A device playlist has its row id (id) and no key; an album
 * or topic of the catalog has its catalog id (key) and id 0.
 */
public class PlaylistItem {

	final long id;
	final String key;
	final String name;
	final String artist;
	final String coverUrl;
	final int songCount;

	public PlaylistItem(long id, String key, String name, String artist, String coverUrl, int songCount) {
		this.id = id;
		this.key = key;
		this.name = name;
		this.artist = artist;
		this.coverUrl = coverUrl;
		this.songCount = songCount;
	}

	public final long getId() {
		return id;
	}

	public final String getKey() {
		return key;
	}

	public final String getName() {
		return name;
	}

	public final String getArtist() {
		return artist;
	}

	public final String getCoverUrl() {
		return coverUrl;
	}

	public final int getSongCount() {
		return songCount;
	}
}
