/*
 * Loads equalizer presets from presetUri, where rows hold positive ids while EqualizerPreset.type
 * carries the negated id. getEqualizerPreset accepts either sign and normalizes it with
 * toAbsoluteId before querying.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;

public final class EqualizerPresetDb {
	public static EqualizerPreset getEqualizerPreset(short id) {
		EqualizerPreset preset = null;
		Cursor c = ZibaApp
				.getAppContext()
				.getContentResolver()
				.query(ZingMp3ContentProvider.presetUri,
					null,
					"_id=?",
					new String[] { ((int) EqualizerPresetDb.toAbsoluteId(id)) + "" }, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					preset = readPreset(c);
				}
			} finally {
				c.close();
			}
		}
		return preset;
	}

	public static ArrayList<EqualizerPreset> getEqualizerPresets() {
		ArrayList<EqualizerPreset> presets = new ArrayList<>();
		Cursor c = null;
		try {
			c = ZibaApp.getAppContext().getContentResolver()
					.query(ZingMp3ContentProvider.presetUri, null, null, null, null);
			if (c != null && c.getCount() > 0) {
				int count = c.getCount();
				for (int i = 0; i < count; i++) {
					c.moveToPosition(i);
					EqualizerPreset p = readPreset(c);
					presets.add(p);
				}
				return presets;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return presets;
	}

	private static EqualizerPreset readPreset(Cursor c) {
		EqualizerPreset p = new EqualizerPreset();
		short id = (short) c.getInt(c.getColumnIndex("_id"));
		// using negative ids for preset
		p.type = id > 0 ? (short) -id : id;
		p.name = c.getString(c.getColumnIndex("title"));
		p.bands = BandLevelParser.parseBandLevels(c.getString(c
				.getColumnIndex("bandlevels")));
		return p;
	}

	/**
	 * Negating Short.MIN_VALUE wraps in the short cast, so that one value comes back still
	 * negative.
	 */
	public static short toAbsoluteId(short id) {
		return id < 0 ? (short) -id : id;
	}
}
