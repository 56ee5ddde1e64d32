/*
 * Applies a reverb preset when the drop-down moves to a new index, keeping the last applied index
 * on the fragment so repeated events for the same index are ignored.
 */
package unnamed;

import android.view.View;

import com.actionbarsherlock.internal.widget.IcsAdapterView;

final class ReverbSpinnerListener implements IcsAdapterView.OnItemSelectedListener {

	final EqualizerFragment fragment;

	ReverbSpinnerListener(EqualizerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
		if (position != fragment.selectedReverb) {
			fragment.equalizer.setReverbPreset((short) position);
			fragment.selectedReverb = position;
		}
	}

	@Override
	public final void onNothingSelected(IcsAdapterView<?> parent) {}

}
