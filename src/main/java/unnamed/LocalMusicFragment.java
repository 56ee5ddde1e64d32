/*
 * Shows local search results in a list and manages their loading. setFolderPath starts a
 * LoadLocalTracksTask for each new non-null query and cancels a running one. onStart reloads only
 * when no data is loaded yet, onStop cancels a running task, and clearList empties the list and
 * forgets the query. Taps queue a track or open LocalSingleActivity, and menu actions go through
 * menuListener, which shares service and the pending fields with its dialog callbacks.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.LocalSingleActivity;
import mp3.zing.vn.dao.ZingMp3;

public final class LocalMusicFragment extends SherlockFragment implements AdapterView.OnItemClickListener {

	/**
	 * Set by LoadLocalTracksTask; null until the first load finishes.
	 */
	List<Result> items;
	private String folderPath;
	private ViewGroup rootView;
	private LoadLocalTracksTask loadTask;
	IPlayerControl service;
	ItemActionListener menuListener = new LocalItemMenuListener(this);
	/**
	 * Set true by the task's onPostExecute.
	 */
	boolean dataLoaded;
	SearchLocalAdapter adapter;
	/**
	 * Both hold the item chosen for add-to-playlist until the dialog callbacks read them.
	 */
	ZingMp3 pendingTrack;
	LocalSong pendingAlbum;
	
	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. It is detached from its old parent
		// first, because a view can have only one parent.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.listview, null);
		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		listView = ((ListView) rootView.findViewById(android.R.id.list));
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		LoadingViewHelper.setLoading(rootView, false);
		return rootView;
	}
	
	ListView listView;
	
	@SuppressLint("InlinedApi")
	@Override
	public void onStart() {
		super.onStart();
		// A null folderPath means no query has been set.
		if (!dataLoaded && folderPath != null) {
			loadTask = new LoadLocalTracksTask(this);
			// On API 11 and later, the thread pool executor lets the load run in parallel instead
			// of on the serial default executor.
			if (AppUtils.isApi11OrLater()) {
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {folderPath});
			} else {
				loadTask.execute(new String[] {folderPath});
			}
		}
	}

	@Override
	public void onStop() {
		if (loadTask != null 
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		super.onStop();
	}
	
	@SuppressLint("InlinedApi")
	public final void setFolderPath (String folderPath) {
		// A null or unchanged query starts nothing, so repeating the same path does not reload.
		if (folderPath != null && !folderPath.equals(this.folderPath)) {
			if (loadTask != null 
					&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				loadTask.cancel(true);
			}
			this.folderPath = folderPath;
			loadTask = new LoadLocalTracksTask(this);
			if (AppUtils.isApi11OrLater()) {
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {this.folderPath});
			} else {
				loadTask.execute(new String[] {this.folderPath});
			}
		}
	}
	
	public final void clearList() {
		if (loadTask != null 
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		// The adapter is notified only when items exists. The task sets items and the adapter
		// together.
		if (items != null) {
			items.clear();
			adapter.notifyDataSetChanged();
		}
		folderPath = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps outside items are ignored.
		if (position < 0 || position >= items.size()) {
			return;
		}
		Result result = items.get(position);
		// Code 0 is a track queued as the next song. Code 1 is a LocalSong album and code 2 a
		// RemoteSong artist, each opened in LocalSingleActivity.
		switch (result.code) {
		case 0:
			if (service == null) {
				service = ZibaApp.getInstance().getPlayer();
			}
			try {
				service.setNextSong((ZingMp3) result.payload);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			Intent intent = new Intent(getActivity(), LocalSingleActivity.class);
			intent.putExtra("extra_type", LocalSingleActivity.TYPE_ALBUM);
			intent.putExtra("extra_title", ((LocalSong) result.payload).getTitle());
			intent.putExtra("extra_seri", (LocalSong) result.payload);
			getActivity().startActivity(intent);
			break;
		case 2:
			intent = new Intent(getActivity(), LocalSingleActivity.class);
			intent.putExtra("extra_type", LocalSingleActivity.TYPE_ARTIST);
			intent.putExtra("extra_title", ((RemoteSong) result.payload).getTitle());
			intent.putExtra("extra_seri", (RemoteSong) result.payload);
			getActivity().startActivity(intent);
			break;
		}
	}
}
