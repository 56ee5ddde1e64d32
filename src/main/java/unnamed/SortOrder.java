/*
 * toString gives each sort order's sort string instead of its name, so NEWEST becomes
 * "release_date".
 */
package unnamed;

import java.io.Serializable;

public enum SortOrder implements Serializable {
	NEWEST, HOT, LISTEN, ALPHABET ;

	@Override
	public final String toString() {
		switch(this) {
		case NEWEST:
			return "release_date";
		case HOT:
			return "hot";
		case LISTEN:
			return "total_play";
		case ALPHABET:
			return "alphabet";
		}
		return super.toString();
	}
}
