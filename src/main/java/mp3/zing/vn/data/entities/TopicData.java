package mp3.zing.vn.data.entities;

import java.util.ArrayList;

/**
 * Topic playlists of the catalog.
 */
public class TopicData extends ArrayList<PlaylistItem> {
	private static final long serialVersionUID = 1L;
}
