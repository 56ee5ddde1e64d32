/*
 * A dialog for picking songs, with an initial set of checked songs. LoadSongsTask fills allSongs
 * in the background and attaches a SelectSongAdapter built from allSongs and checkedSongs. OK
 * reports the songs the adapter marks as added and removed to the listener. Cancel reports
 * failure. A load still running is cancelled in onStop.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.ZingMp3;

public final class SelectSongDialog extends BaseDialogFragment implements View.OnClickListener {
	List<ZingMp3> allSongs;
	List<ZingMp3> checkedSongs;
	SelectSongAdapter adapter;
	private LoadSongsTask loadTask;
	ListView listView;
	View rootView;

	public static SelectSongDialog newInstance(ArrayList<ZingMp3> playlist) {
		final SelectSongDialog frag = new SelectSongDialog();
		// A null or empty playlist leaves the fragment without arguments, so checkedSongs stays
		// null.
		if (playlist != null && playlist.size() > 0) {
			Bundle args = new Bundle();
			args.putParcelableArrayList("checkedSongs", playlist);
			frag.setArguments(args);
		}
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			checkedSongs = getArguments().getParcelableArrayList("checkedSongs");
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// rootView and listView must be set before the task starts, because onPostExecute uses
		// both.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_song, null);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		rootView.findViewById(R.id.btn_ok).setOnClickListener(this);

		loadTask = new LoadSongsTask(this);
		// executeOnExecutor requires API 11 or later
		if (AppUtils.isApi11OrLater())
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			loadTask.execute();

		// Touches outside do not close the dialog; only the two buttons do.
		Dialog dialog = new Dialog(getActivity(), R.style.ZingMp3_Style_Dialog);
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	public void onClick(View v) {
		// Any view other than cancel is treated as OK.
		if (v.getId() == R.id.btn_cancel) {
			if (listener != null)
				listener.onResult(false, null);
		} else {
			// If the songs have not finished loading, the adapter is still null; OK then closes
			// without calling the listener.
			if (listener != null && adapter != null) {
				Bundle args = new Bundle();
				args.putParcelableArrayList("result", adapter.getAddedSongs());
				ArrayList<ZingMp3> unCheckedSongs = adapter.getRemovedSongs();
				// "removed" is added only when at least one song was unchecked, so receivers must
				// allow it to be missing.
				if (unCheckedSongs != null && unCheckedSongs.size() > 0)
					args.putParcelableArrayList("removed", unCheckedSongs);
				listener.onResult(true, args);
			}
		}

		// Both buttons always close the dialog.
		dismiss();
	}

	@Override
	public void onStop() {
		// Only a task that is still running is cancelled. Together with the isAdded check in
		// onPostExecute, this keeps a late load from touching a closed dialog.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
			loadTask.cancel(true);
		super.onStop();
	}
}
