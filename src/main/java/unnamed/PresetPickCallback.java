/*
 * Handles a group choice for the pending song: index -1 asks for a new group name through a text
 * dialog, and any other index adds the song to that existing group.
 */
package unnamed;

import android.os.Bundle;

final class PresetPickCallback implements ResultCallback {

	private static final long serialVersionUID = 1L;
	final DownloadItemListener parent;

	PresetPickCallback(DownloadItemListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onResult(boolean positive, Bundle args) {
		if (positive) {
			long whichItem = args.getLong("index");
			if (whichItem == -1L) {
				TextInputDialog inputDialog = new TextInputDialog();
				inputDialog.setListener(new PresetNameCallback(this));
				inputDialog.show(parent.fragment.getFragmentManager(), null);
			} else {
				HistoryDb.insertHistoryEntry(whichItem, parent.fragment.pendingSong);
			}
		}
	}
}
