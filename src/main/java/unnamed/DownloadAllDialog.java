package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.ZingMp3;

public final class DownloadAllDialog extends BaseDialogFragment implements
		View.OnClickListener {

	private List<ZingMp3> songs;
	private DownloadAllAdapter adapter;
	private ListView listView;
	private View view;

	public static DownloadAllDialog newInstance(ArrayList<ZingMp3> songsList) {
		DownloadAllDialog f = new DownloadAllDialog();

		if (songsList != null && songsList.size() > 0) {
			Bundle b = new Bundle();
			b.putParcelableArrayList("songs", songsList);
			f.setArguments(b);
		}

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// songs stays null when newInstance received a null or empty list, because no
			// arguments are set in that case.
			songs = getArguments().getParcelableArrayList("songs");
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_download_all, null);

		listView = (ListView) view.findViewById(android.R.id.list);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_ok).setOnClickListener(this);

		adapter = new DownloadAllAdapter(getActivity(), songs);
		listView.setAdapter(adapter);

		// After the loop, hasRestricted is true if any song is not downloadable, and
		// isFullyAllowed stays true only if no song is downloadable. For example, flags [false,
		// true] give true and false, while [false, false] give true and true.
		boolean hasRestricted = false;
		boolean isFullyAllowed = true;
		for (ZingMp3 song : songs) {
			if (!song.getDownloadable()) {
				hasRestricted = true;
			} else if (hasRestricted) {
				isFullyAllowed = false;
				break;
			} else {
				isFullyAllowed = false;
			}
		}

		if (hasRestricted) {
			view.findViewById(R.id.tv_copyright).setVisibility(View.VISIBLE);
		}

		if (isFullyAllowed) {
			view.findViewById(R.id.divider).setVisibility(View.GONE);
			view.findViewById(R.id.btn_ok).setVisibility(View.GONE);
		}

		Dialog dialog = new Dialog(getActivity(), R.style.ZingMp3_Style_Dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Any click other than cancel is treated as OK.
		if (id != R.id.btn_cancel) {
			if (listener != null) {
				Bundle b = new Bundle();
				b.putBooleanArray("result", adapter.getChecked());
				listener.onResult(true, b);
			}
		} else {
			if (listener != null) {
				listener.onResult(false, null);
			}
		}
		dismiss();
	}
}
