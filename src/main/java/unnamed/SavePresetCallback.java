/*
 * Saves the current band bar positions as a named user preset through the content provider, and
 * adds the name just before the Custom entry.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;

final class SavePresetCallback implements ResultCallback {

	private static final long serialVersionUID = 1L;
	final EqualizerFragment fragment;

	SavePresetCallback(EqualizerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(boolean okClicked, Bundle args) {
		if (okClicked) {
			EqualizerPreset preset = new EqualizerPreset();
			preset.name = args.getString("result");
			short[] bands = new short[fragment.bandBars.length];
			for (int i = 0; i < bands.length; i++)
				bands[i] = (short) (fragment.bandBars[i].getProgress() + fragment.minLevel);
			preset.bands = bands;

			// save into db
			ContentValues values = new ContentValues();
			values.put("title", preset.name);
			values.put("bandlevels",
					BandLevelParser.joinBandLevels(preset.bands));
			Context context = ZibaApp.getAppContext();
			context.getContentResolver().insert(ZingMp3ContentProvider.presetUri, values);
			// Inserting at presetCount - 1 puts the name where Custom was and pushes Custom down
			// one place; the increment afterwards keeps presetCount - 1 on Custom.
			fragment.presetAdapter.insert(preset.name, fragment.presetCount - 1);
			fragment.presetSpinner.setSelection(fragment.presetCount - 1);
			fragment.presetAdapter.notifyDataSetChanged();
			fragment.presetCount++;
			fragment.deleteButton.setEnabled(true);
		}
	}
}
