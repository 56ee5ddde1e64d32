/*
 * Applies a preset chosen in the equalizer's drop-down and moves each band bar to the levels it
 * produced. It also clears the customized flag, so the next band drag rewrites all bands.
 */
package unnamed;

import android.view.View;

import com.actionbarsherlock.internal.widget.IcsAdapterView;

final class PresetSpinnerListener implements IcsAdapterView.OnItemSelectedListener {

	final EqualizerFragment fragment;

	PresetSpinnerListener(EqualizerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
		// Reselecting the current preset or picking the trailing Custom entry changes no levels;
		// choosing Custom only disables delete.
		if (position == fragment.currentPreset || position == fragment.presetCount - 1) {
			if (position == fragment.presetCount - 1)
				fragment.deleteButton.setEnabled(false);
			return;
		} else {
			fragment.equalizer.usePreset((short) position);
			String s = "";
			for (short i = 0; i < fragment.bandCount; i++) {
				final short level = fragment.equalizer.getBandLevel(i);
				s += "(short) " + level + ",";
				// Bars follow the levels the preset actually applied, using the same level -
				// minLevel mapping as setup.
				fragment.bandBars[i].setProgress(fragment.equalizer.getBandLevel(i) - fragment.minLevel);
			}

			fragment.currentPreset = position;
			fragment.customized = false;
			// Delete is offered only for user presets, which sit from builtInPresetCount up to the
			// Custom entry.
			if (position < fragment.builtInPresetCount)
				fragment.deleteButton.setEnabled(false);
			else
				fragment.deleteButton.setEnabled(true);
			s = "new Preset((short)" + position + ", \"" + fragment.equalizer.getPresetName((short) position) + "\","
					+ s.substring(0, s.length() - 2) + "),";
		}
	}

	@Override
	public final void onNothingSelected(IcsAdapterView<?> parent) {}

}
