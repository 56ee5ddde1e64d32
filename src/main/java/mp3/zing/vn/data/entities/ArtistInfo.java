/*
 * Holds one artist's id, name, avatar URL and full biography, all set once by the constructor; the
 * getters only return them, so an instance never changes afterwards.
 */
package mp3.zing.vn.data.entities;

/**
 * An artist of the online catalog.
 */
public class ArtistInfo {

	/**
	 * Package-visible, so same-package code can read these directly.
	 */
	final String id;
	final String name;
	final String avatarUrl;
	final String fullBio;

	public ArtistInfo(String id, String name, String avatarUrl, String fullBio) {
		this.id = id;
		this.name = name;
		this.avatarUrl = avatarUrl;
		this.fullBio = fullBio;
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final String getFullBio() {
		return fullBio;
	}
}
