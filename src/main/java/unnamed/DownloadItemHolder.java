/*
 * Binds the views of one download row and keeps that row's tag and state. The tag is copied onto
 * the status and cancel buttons so the owner's two shared click listeners can tell which row was
 * pressed.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import mp3.zing.vn.R;

public final class DownloadItemHolder {

	final DownloadFragment owner;
	private View root;

	private SeekBar progressBar;
	TextView titleView;
	private TextView statusView, percentView;
	private ImageButton statusButton;
	String tag;
	DownloadState state;
	View divider;

	public DownloadItemHolder(DownloadFragment owner, View root, String tag) {
		this.owner = owner;
		this.root = root;
		this.tag = tag;
		titleView = (TextView) root.findViewById(R.id.tv_title);
		statusView = (TextView) root.findViewById(R.id.tv_status);
		percentView = (TextView) root.findViewById(R.id.tv_percent);
		progressBar = (SeekBar) root.findViewById(R.id.progress);
		divider = root.findViewById(R.id.divider);

		statusButton = (ImageButton) root.findViewById(R.id.ib_status);
		// Both buttons carry the same string, which lets a single owner listener find the row from
		// the clicked view.
		statusButton.setTag(tag);
		statusButton.setOnClickListener(owner.playClickListener);
		root.findViewById(R.id.ib_cancel).setTag(tag);
		root.findViewById(R.id.ib_cancel).setOnClickListener(owner.removeClickListener);
	}

	public final void setStatus(String status) {
		statusView.setText(status);
	}

	public final void setState(DownloadState state) {
		this.state = state;
		// Paused and error states show the reload icon; every other state shows the pause icon.
		if (state == DownloadState.PAUSED || state.isError())
			statusButton.setImageResource(R.drawable.ic_dl_reload);
		else
			statusButton.setImageResource(R.drawable.ic_dl_pause);
	}

	/**
	 * Progress is taken as a percent, so 42 sets the bar to 42 and shows "42%".
	 */
	public final void updateProgress(int progress) {
		progressBar.setProgress(progress);
		percentView.setText(progress + "%");
	}
}
