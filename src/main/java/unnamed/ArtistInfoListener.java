/*
 * Receives an artist's id, share path and share title once its info loads.
 */
package unnamed;

public interface ArtistInfoListener {
	void onInfoLoaded(String artistId, String sharePath, String shareTitle);
}
