/*
 * A growable list of VideoItem entries, serializable with a fixed version.
 */
package mp3.zing.vn.data.entities;

import java.util.ArrayList;

/**
 * Music videos.
 */
public class AlbumVideos extends ArrayList<VideoItem> {
	private static final long serialVersionUID = 1L;
}
