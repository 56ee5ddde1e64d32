package mp3.zing.vn.data.entities;

import java.util.ArrayList;

/**
 * Albums of device songs, each a PlaylistEntity.
 */
public class LocalGroupList extends ArrayList<PlaylistEntity> {
	private static final long serialVersionUID = 1L;
}
