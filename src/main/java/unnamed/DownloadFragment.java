/*
 * Shows active downloads as rows in the list header, with finished downloads in a cursor-backed
 * list below. A loader queries the downloads provider for rows with show=1, newest date first, and
 * swaps the cursor into the adapter. DownloadManager callbacks are registered between onStart and
 * onStop. They rebuild the header rows in onListUpdated and send progress and state to the row
 * whose tag matches. Tapping a finished song starts LoadDownloadsTask with its id, and the click
 * and item listeners in this package reach back into the fields shared here.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.DownloadSong;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;

public final class DownloadFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, DownloadListener {
	private ViewGroup rootView;
	// header
	View headerView;
	private LayoutInflater inflater;
	private LinearLayout downloadingContainer;
	/**
	 * Header rows, in the same order as the last list passed to onListUpdated; the progress and
	 * status callbacks find rows by tag.
	 */
	List<DownloadItemHolder> downloadRows;
	// downloadeds
	private ListView listView;
	LocalSongAdapter downloadAdapter;
	private SimpleCursorLoader cursorLoader;

	private LoadDownloadsTask itemTask;
	private StorageUsageTask loadTask;
	
	// media controls
	IPlayerControl mediaService;
	/**
	 * Set by DownloadItemListener before it opens the add-to-playlist dialog.
	 */
	ZingMp3 pendingSong;
	
	View.OnClickListener playClickListener = new PlayClickListener(this);
	View.OnClickListener removeClickListener = new RemoveClickListener(this);
	private View.OnClickListener clearClickListener = new ClearHistoryClickListener(this);
	
	private ItemActionListener songItemListener = new DownloadItemListener(this);

	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		Cursor cursor = data;
		downloadAdapter.swapCursor(cursor);
	}

	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
		cursorLoader = new SimpleCursorLoader(getActivity(), ZingMp3ContentProvider.downloadedsUri, 
				"show=1", "date DESC");
		return cursorLoader;
	}

	@Override
	public final void onLoaderReset(Loader<Cursor> loader) {
		downloadAdapter.swapCursor(null);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root and header views are inflated once and kept. On later calls the cached root is
		// first detached from its old parent, because a view can have only one parent.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.download_fragment, null);
			headerView = inflater.inflate(R.layout.download_header, null);
		} else {
			((ViewGroup)rootView.getParent()).removeView(rootView);
		}
		
		this.inflater = LayoutInflater.from(getActivity());
		downloadingContainer = (LinearLayout) headerView.findViewById(R.id.downloading_items);
		headerView.findViewById(R.id.btn_clear).setOnClickListener(clearClickListener);
						
		// A fresh, empty row list; onListUpdated fills it.
		downloadRows = new ArrayList<DownloadItemHolder>();
		
		listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.setFastScrollEnabled(true);
		listView.setOnItemClickListener(this);
		downloadAdapter = new LocalSongAdapter(getActivity());
		downloadAdapter.setItemActionListener(songItemListener);
		// Passing false makes the header not selectable.
		listView.addHeaderView(headerView, null, false);
		
		listView.setAdapter(downloadAdapter);
		// Starts loader id 0 with this fragment as its callbacks; onCreateLoader builds the query.
		getActivity().getSupportLoaderManager().initLoader(0, null, this);
		
		loadTask = new StorageUsageTask(this, (byte) 0);
		// From API 11 on, AsyncTask runs tasks one at a time by default, so the thread pool
		// executor lets this task run alongside others.
		if (AppUtils.isApi11OrLater()) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			loadTask.execute();
		}
		EasyTracker.getTracker().sendView("/download");
		return rootView;
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		// Listens for download callbacks only while the fragment is started; onStop removes the
		// listener before stopping.
		DownloadManager.getInstance().setListener(this);
	}

	@Override
	public final void onStop() {
		DownloadManager.getInstance().setListener(null);
		super.onStop();
	}

	@SuppressLint("InlinedApi")
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A previous load that is still running is cancelled, so only the latest tap is acted on.
		if (itemTask != null && itemTask.getStatus() == AsyncTask.Status.RUNNING) {
			itemTask.cancel(true);
		}
		// The row's _id is the song's zid (text), which the numeric row id cannot carry.
		Cursor row = (Cursor) parent.getItemAtPosition(position);
		itemTask = new LoadDownloadsTask(this, row.getString(row.getColumnIndex("_id")), position, (byte) 0);
		if (AppUtils.isApi11OrLater()) {
			itemTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			itemTask.execute();
		}
	}
	
	@Override
	public final void onProgressUpdate(final String tag, long pos, long length, final int progress) {
		for (DownloadItemHolder row : downloadRows) {
			if (tag.equals(row.tag)) {
				row.updateProgress(progress);
				// Shows the byte counts in megabytes; for example, 1,572,864 of 5,242,880 bytes
				// reads "1.50/5.00 MB".
				row.setStatus(formatMegabytes(pos) + "/" + formatMegabytes(length) + " MB");
				break;
			}
		}
	}

	@Override
	public final void onStatusChange(final String tag, final DownloadState state) {
		for (DownloadItemHolder row : downloadRows) {
			if (tag.equals(row.tag)) {
				// A paused row keeps its previous status text, such as the byte counts, unless the
				// paused state also reports an error; every other state replaces the text.
				if (state != DownloadState.PAUSED || state.isError()) {
					row.setStatus(state.toString());
				}
				row.setState(state);
				break;
			}
		}
	}
	
	@Override
	public final void onListUpdated(List<DownloadSong> songs) {
		StringBuilder sb = new StringBuilder();
		sb.append(songs.size());
		// Rows are rebuilt from scratch on each update, so the header always matches the given
		// list.
		downloadingContainer.removeAllViews();
		downloadRows.clear();
		final int size = songs.size();
		DownloadSong song;
		View view;
		DownloadItemHolder holder;
		for (int i = 0; i < size; i++) {
			song = songs.get(i);
			view = inflater.inflate(R.layout.download_item, null);
			holder = new DownloadItemHolder(this, view, song.getZid());
			holder.titleView.setText(song.getTitle());
			if (song.getFile() != null) {
				holder.setState(song.getFile());
				long pos = song.getPosition();
				long length = song.getLength();
				// Byte counts are shown only when both the length and the position are positive
				// and the state is not an error; otherwise the state's own text is shown.
				if (length > 0 && pos > 0 && !song.getFile().isError()) {
					holder.setStatus(formatMegabytes(pos) + "/" + formatMegabytes(length) + " MB");
				} else {
					holder.setStatus(song.getFile().toString());
				}
			}
			holder.updateProgress(song.getState());
			downloadingContainer.addView(view);
			downloadRows.add(holder);
		}
		if (size > 0) {
			// Hides the divider under the last row.
			downloadRows.get(size-1).divider.setVisibility(View.INVISIBLE);
		}
	}

	private static String formatMegabytes(long bytes) {
		// Divides by 1024*1024 and formats with two decimals in the default locale; for example,
		// 3,145,728 bytes gives "3.00".
		return String.format("%.2f", bytes * 1.0 / (1024*1024));
	}
}
