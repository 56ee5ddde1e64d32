/*
 * Receives the album Track once its info has loaded.
 */
package unnamed;

public interface AlbumInfoListener {
	
	void onAlbumLoaded(Track album);
	
}
