/*
 * Base for list screens laid out as three stacked frames inside mainlayout: list (0), loading (1)
 * and empty/error (2). onCreate sets the subclass layout and shows the loading frame. It wires the
 * optional retry button, then calls setupHeader and loadContent in that order. Subclasses deliver
 * data through setListAdapter, which shows the list frame, and errors through onError. The adapter
 * is released when the activity is destroyed.
 */
package mp3.zing.vn;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.HashMap;

import mp3.zing.vn.ui.adapters.BaseListAdapter;
import mp3.zing.vn.util.AppLog;
import sonph.lib.zing.vn.callback.PlaybackCallback;

public abstract class NewListWithFramesActivity extends ZingMp3Activity implements
		PlaybackCallback {

	protected ListView listView;
	protected HashMap imageLoader;
	protected BaseListAdapter adapter;
	protected HashMap extras;

	protected abstract void loadContent();

	private Button tryAgain;

	/**
	 * Hook for subclasses; the default does nothing.
	 */
	protected void onFrameRequested(int msgId) {

	}

	{
		extras = new HashMap();
		imageLoader = new HashMap();
	}

	@Override
	public void onError(int messageId) {
		// Ids 3 and 9 only show a message; every other id ends on the error frame.
		switch (messageId) {
		case 3:
			AppLog.showMessage(R.string.mp3_songs_already_in_playlist);
			break;
		case 9:
			AppLog.showMessage(R.string.mp3_songs_already_in_playlist);
			break;
		case 25:
			onFrameRequested(25);
		case 26:
			onFrameRequested(26);
		default:
			showFrame(2);
			break;
		}
	}

	protected void setListAdapter(BaseAdapter adapter,
			AdapterView.OnItemClickListener itemClickListener) {
		// The adapter must be a BaseListAdapter, or this cast throws ClassCastException.
		this.adapter = (BaseListAdapter) adapter;
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);
		showFrame(0);
	}

	protected abstract void setupHeader();

	protected abstract int getLayoutId();

	protected abstract void loadData();

	/*
	 * All frames: list: 0 loading: 1 empty/error: 2
	 */

	protected final void showFrame(int index) {
		FrameLayout v = (FrameLayout) findViewById(R.id.mainlayout);
		for (int i = 0; i < v.getChildCount(); i++) {
			v.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain a FrameLayout with id mainlayout and a ListView with id list.
		setContentView(getLayoutId());

		showFrame(1);
		listView = (ListView) findViewById(R.id.list);
		tryAgain = (Button) findViewById(R.id.btRefreshByError);
		// Not every layout has a retry button, so it is wired only when present.
		if (tryAgain != null) {
			tryAgain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFrame(1);
					loadData();
				}
			});
		}
		// Header setup runs before loadContent, so headers exist before any adapter is attached.
		setupHeader();
		loadContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Releases the last adapter passed to setListAdapter.
			adapter.release();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}


}
