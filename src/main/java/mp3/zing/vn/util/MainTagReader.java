package mp3.zing.vn.util;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

/**
 * Reads the ID3v2 tag.
 */
public final class MainTagReader implements TagReader {

	final ID3v2 tag;

	public MainTagReader(Mp3File file) {
		tag = file.getId3v2Tag();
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
