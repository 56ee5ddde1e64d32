/*
 * Toggles a header download row between paused and running.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import mp3.zing.vn.R;

final class PlayClickListener implements View.OnClickListener {
	final DownloadFragment fragment;

	PlayClickListener(DownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Acts only when the clicked view's parent holds a status text, then finds the row whose
		// tag equals the string form of the view's tag.
		View parent = (View) v.getParent();
		TextView textView = (TextView) parent.findViewById(R.id.tv_status);
		if (textView != null) {
			for (DownloadItemHolder row : fragment.downloadRows) {
				if (row.tag.equals(String.valueOf(v.getTag()))) {
					// Paused or failed downloads are resumed; a download in any other state is
					// paused.
					if (row.state == DownloadState.PAUSED || row.state.isError()) {
						DownloadManager.getInstance().resumeDownload(row.tag);
					} else {
						DownloadManager.getInstance().pauseDownload(row.tag);
					}
					break;
				}
			}
		}
	}
}
