/*
 * Opens a confirmation dialog for clearing the download history; ClearHistoryCallback performs the
 * update when the user confirms.
 */
package unnamed;

import android.view.View;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

final class ClearHistoryClickListener implements View.OnClickListener {
	final DownloadFragment fragment;

	ClearHistoryClickListener(DownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ConfirmDialog dlg = ConfirmDialog.newInstance(ZibaApp.getAppContext().getString(R.string.dlg_clear_download_history));
		// The callback is given this listener as its owner.
		dlg.setListener(new ClearHistoryCallback(this));
		dlg.show(fragment.getFragmentManager(), null);
	}
}
