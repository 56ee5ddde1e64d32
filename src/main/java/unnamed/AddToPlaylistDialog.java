/*
 * Shows a dialog listing local playlists that PlaylistsLoadTask loads in the background. Tapping a
 * row reports its Long tag under "index" through the listener. Cancel reports false with no data.
 * Either choice closes the dialog, and a still-running load is cancelled on stop.
 */
package unnamed;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import mp3.zing.vn.R;

public final class AddToPlaylistDialog extends BaseDialogFragment implements View.OnClickListener {
	List<PlainMediaItem> playlists;
	View dialogView;
	private PlaylistsLoadTask loadTask;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		this.dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_to_playlist, null);
		this.dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		this.loadTask = new PlaylistsLoadTask(this);
		this.loadTask.execute(new Void[0]);
		Dialog dialog = new Dialog(getActivity(), R.style.ZingMp3_Style_Dialog);
		dialog.setContentView(this.dialogView);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	public void onStop() {
		if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.loadTask.cancel(true);
		}
		super.onStop();
	}

	public void onClick(View view) {
		if (view.getId() != R.id.btn_cancel) {
			if (this.listener != null) {
				Bundle result = new Bundle();
				// The tag is a Long set by PlaylistsLoadTask: -1 for the "new playlist" row,
				// otherwise the playlist id, so the unboxing cast holds.
				result.putLong("index", (Long) view.getTag());
				this.listener.onResult(true, result);
			}
		} else {
			if (this.listener != null) {
				this.listener.onResult(false, null);
			}
		}
		dismiss();
	}
}
