/*
 * A list fragment of load type 6 showing folder summaries through LocalFolderAdapter, with
 * FolderMenuListener for row menus. It sends a screen-view hit to Google Analytics on creation.
 * Tapping a row opens LocalSingleActivity in folder mode. items and selectedItem are shared with
 * FolderMenuListener and its playlist callbacks.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.util.List;

import mp3.zing.vn.activity.LocalSingleActivity;

public final class OfflineFolderFragment extends AsyncListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Tracker easyTracker = EasyTracker.getTracker();
		easyTracker.sendView("/offline folder");
	}

	@Override
	public byte getType() {
		return 6;
	}

	@Override
	public void onDataLoaded(Object data) {
		// Unlike the song and album fragments, the items reference is replaced on every load
		// rather than refilled.
		this.items = ((List<SongSummary>) data);
		if (this.adapter == null) {
			this.adapter = new LocalFolderAdapter(this.items, getActivity(), this.menuListener);
			this.listView.setAdapter(this.adapter);
			LoadingViewHelper.setLoading(this.container, false);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDataRefreshed(Object data) {
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 0 && position < this.items.size()) {
			Intent i = new Intent(getActivity(), LocalSingleActivity.class);
			i.putExtra("extra_type", LocalSingleActivity.TYPE_FOLDER);
			// The summary's id goes in as the title extra and its title field as the path, since
			// the folder path is held in title.
			i.putExtra("extra_title", this.items.get(position).id);
			i.putExtra("path", this.items.get(position).title);
			// Started without a request code, so no result comes back here.
			getActivity().startActivity(i);
		}
	}

	private ItemActionListener menuListener = new FolderMenuListener(this);
	List<SongSummary> items;
	private LocalFolderAdapter adapter;
	SongSummary selectedItem;
}
