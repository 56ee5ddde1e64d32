/*
 * Closes the equalizer's host activity on any dialog result; it is used when audio effects are
 * unsupported.
 */
package unnamed;

import android.os.Bundle;

final class FinishOnResultCallback implements ResultCallback {

	private static final long serialVersionUID = 1L;
	final EqualizerFragment fragment;

	FinishOnResultCallback(EqualizerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResult(boolean okClicked, Bundle args) {
		fragment.getActivity().finish();
	}

}
