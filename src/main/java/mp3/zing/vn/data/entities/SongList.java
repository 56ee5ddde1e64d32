/*
 * An ArrayList of InfoItem entries with no members beyond serialVersionUID.
 */
package mp3.zing.vn.data.entities;

import java.util.ArrayList;

/**
 * Hint lines.
 */
public class SongList extends ArrayList<InfoItem> {
	private static final long serialVersionUID = 1L;
}
