package mp3.zing.vn.util;

/**
 * The title, artist and album of an MP3 file's tag.
 */
public interface TagReader {

	String getTitle();

	String getArtist();

	String getAlbum();
}
