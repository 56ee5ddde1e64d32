/*
 * Orders search entries by title, ignoring case. Result wrappers are unwrapped to their payloads.
 * The type of the first value then picks the title getter for both values, so both must be the
 * same kind. Any other type compares as -1.
 */
package unnamed;

import java.util.Comparator;

import mp3.zing.vn.dao.ZingMp3;

public final class TypeNameComparator implements Comparator<Object>{

	@Override
	public final int compare(Object o1, Object o2) {
		// Both values are unwrapped together, which requires o2 to be a Result whenever o1 is.
		while (o1 instanceof Result) {
			o1 = ((Result) o1).payload;
			o2 = ((Result) o2).payload;
		}
		if (o1 instanceof RemoteSong) {
			return ((RemoteSong) o1).getTitle().compareToIgnoreCase(((RemoteSong) o2).getTitle());
		} else if (o1 instanceof LocalSong) {
			return ((LocalSong) o1).getTitle().compareToIgnoreCase(((LocalSong) o2).getTitle());
		} else if (o1 instanceof ZingMp3) {
			return ((ZingMp3) o1).getTitle().compareToIgnoreCase(((ZingMp3) o2).getTitle());
		} else if (o1 instanceof PlainMediaItem) {
			return ((PlainMediaItem) o1).getTitle().compareToIgnoreCase(((PlainMediaItem) o2).getTitle());
		} else {
			// Unknown types give -1 in either argument order.
			return -1;
		}
	}

}
