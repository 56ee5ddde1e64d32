package mp3.zing.vn.data.entities;

import java.util.ArrayList;

/**
 * A chart's songs (Song) or videos.
 */
public class ChartList extends ArrayList<SongItem> {
	private static final long serialVersionUID = 1L;
}
