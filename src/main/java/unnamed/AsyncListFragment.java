/*
 * Base for list pages whose contents come from a single background query run by LoadDataTask.
 * onStart starts a load until a first result has arrived, and the task sets loaded when it
 * delivers that result. onStop cancels a running task. onReset reloads with refreshing set, so the
 * result goes to onDataRefreshed instead of onDataLoaded. Subclasses choose the query with
 * getType, and may supply getSelectedId or getQuery for the queries that take a parameter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

import mp3.zing.vn.R;

public abstract class AsyncListFragment extends SherlockFragment implements
		AdapterView.OnItemClickListener {

	protected ViewGroup container;
	protected ListView listView;

	/**
	 * Package-private so that LoadDataTask can read it. This class sets it only in onReset and
	 * never clears it.
	 */
	boolean refreshing;
	protected boolean loaded;

	private LoadDataTask loadTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation. On later calls it is detached from
		// its old parent first, because a view can have only one parent.
		if (this.container == null) {
			this.container = (ViewGroup) inflater.inflate(
					R.layout.listview, null);
		} else {
			((ViewGroup) this.container.getParent()).removeView(this.container);
		}
		bindViews(this.container);
		return this.container;
	}

	public void bindViews(View container) {
		listView = (ListView) container.findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onStart() {
		super.onStart();
		if (!loaded) {
			loadTask = new LoadDataTask(this, getType());
			// From API 11 on, plain execute runs tasks one at a time, so the thread pool executor
			// is used to let this load run alongside other tasks.
			if (AppUtils.isApi11OrLater()) {
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				loadTask.execute();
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
	public final void onReset() {
		refreshing = true;
		loadTask = new LoadDataTask(this, getType());
		if (AppUtils.isApi11OrLater()) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			loadTask.execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public abstract byte getType();

	public long getSelectedId() {
		// -1 means nothing is selected; for types 4 and 5, LoadDataTask then returns null data.
		return -1;
	}

	public String getQuery() {
		// Used only by type 7, which compares it against the download root path.
		return "";
	}

	public abstract void onDataLoaded(Object data);

	public abstract void onDataRefreshed(Object data);
}
