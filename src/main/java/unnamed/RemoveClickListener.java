/*
 * Cancels the download whose tag is the string form of the clicked view's tag.
 */
package unnamed;

import android.view.View;

final class RemoveClickListener implements View.OnClickListener {
	final DownloadFragment fragment;

	RemoveClickListener(DownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		DownloadManager.getInstance().cancelDownload(String.valueOf(v.getTag()));
	}
}
