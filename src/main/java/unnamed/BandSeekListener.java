/*
 * Pushes a user's drag on one equalizer band bar into the audio effects and moves the preset
 * drop-down to the trailing Custom entry. It shares the fragment's customized flag and preset
 * index with the preset spinner listener.
 */
package unnamed;

import android.widget.SeekBar;

final class BandSeekListener implements SeekBar.OnSeekBarChangeListener {

	final EqualizerFragment fragment;
	private final short bandIndex;

	BandSeekListener(EqualizerFragment fragment, short bandIndex) {
		this.fragment = fragment;
		this.bandIndex = bandIndex;
	}

	@Override
	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		if (fromUser) {
			// Until the levels are customized, all bars are written at once so the whole curve
			// matches the bars, not just this one band.
			if (!fragment.customized) {
				short[] levels = new short[fragment.bandBars.length];
				for (int i = 0; i < levels.length; i++)
					levels[i] = (short) (fragment.bandBars[i].getProgress() + fragment.minLevel);
				fragment.equalizer.setBandLevels(levels);
			} else
				fragment.equalizer.setBandLevel(bandIndex, (short) (fragment.minLevel + progress));

			// show custom preset
			if (fragment.currentPreset != fragment.presetCount - 1) {
				fragment.currentPreset = fragment.presetCount - 1;
				fragment.presetSpinner.setSelection(fragment.currentPreset);
			}
			fragment.customized = true;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar) {}
}
