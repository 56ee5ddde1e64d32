package mp3.zing.vn.util;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

/**
 * Reads the ID3v1 tag, for files without an ID3v2 one.
 */
public final class FallbackTagReader implements TagReader {

	final ID3v1 tag;

	public FallbackTagReader(Mp3File file) {
		tag = file.getId3v1Tag();
	}

	@Override
	public String getTitle() {
		return tag.getTitle();
	}

	@Override
	public String getArtist() {
		return tag.getArtist();
	}

	@Override
	public String getAlbum() {
		return tag.getAlbum();
	}
}
