package mp3.zing.vn.data.entities;

import java.util.ArrayList;

/**
 * A chart's songs (Song) or videos.
 */
public class SongList3 extends ArrayList<SongItem> {
	private static final long serialVersionUID = 1L;
}
