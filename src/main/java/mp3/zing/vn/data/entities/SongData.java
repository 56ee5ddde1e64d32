package mp3.zing.vn.data.entities;

import java.util.Hashtable;

/**
 * A record of string fields under the names given as a comma-separated list. An absent or null
 * value reads as null (the table drops a null rather than refusing it).
 */
public class SongData {

	final String[] keys;

	public final Hashtable fields = new Fields();

	public SongData(String names) {
		keys = names.split(",");
	}

	/** Replaces this record's named fields with those of t. */
	public final void setFields(Hashtable t) {
		for (String key : keys) {
			fields.put(key, t.get(key));
		}
	}

	static final class Fields extends Hashtable<Object, Object> {
		private static final long serialVersionUID = 1L;

		@Override
		public synchronized Object put(Object key, Object value) {
			if (value == null)
				return remove(key);
			return super.put(key, value);
		}
	}
}
