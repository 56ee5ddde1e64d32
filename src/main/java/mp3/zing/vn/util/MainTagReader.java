package mp3.zing.vn.util;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

/**
 * Reads the ID3v2 tag, or the ID3v1 one of a file without an ID3v2 tag.
 */
public final class MainTagReader implements TagReader {

	final ID3v1 tag;

	public MainTagReader(Mp3File file) {
		tag = file.hasId3v2Tag() ? file.getId3v2Tag() : file.getId3v1Tag();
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
