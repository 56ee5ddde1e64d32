/*
 * Creates a new group from the name typed into the dialog and adds the fragment's pending song to
 * it, but only when OK was pressed.
 */
package unnamed;

import android.os.Bundle;

final class PresetNameCallback implements ResultCallback {

	private static final long serialVersionUID = 1L;
	final PresetPickCallback outer;

	PresetNameCallback(PresetPickCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void onResult(boolean okClicked, Bundle bundle) {
		if (okClicked) {
			String presetName = bundle.getString("result");
			long rowId = HistoryDb.insertGroup(presetName);
			HistoryDb.insertHistoryEntry(rowId, outer.parent.fragment.pendingSong);
		}
	}

}
