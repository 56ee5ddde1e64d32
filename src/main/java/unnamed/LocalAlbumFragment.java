/*
 * A list fragment of load type 2 that shows RemoteSong entries through LocalArtistAdapter. Tapping
 * a row opens LocalSingleActivity in album mode for a result. Reloads asked for while the page is
 * hidden are deferred by loadIfVisible and run by setUserVisibleHint once the page becomes visible
 * after the first load.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import mp3.zing.vn.activity.LocalSingleActivity;

public final class LocalAlbumFragment extends AsyncListFragment {

	private boolean pendingLoad;

	public void setUserVisibleHint(boolean isVisibleToUser) {
		// A deferred reload runs only if the first load finished; before that, the flag stays set.
		if (isVisibleToUser && loaded && pendingLoad) {
			pendingLoad = false;
			onReset();
		}
	}

	@Override
	public byte getType() {
		return 2;
	}

	@Override
	public void onDataLoaded(Object data) {
		List<RemoteSong> result = (List<RemoteSong>) data;
		// The first load adopts the result list and builds the adapter. Later loads copy into that
		// same list, so the adapter keeps its reference.
		if (adapter == null) {
			items = result;
			adapter = new LocalArtistAdapter(items, getActivity());
			listView.setAdapter(adapter);
			LoadingViewHelper.setLoading(container, false);
		} else {
			items.clear();
			items.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDataRefreshed(Object data) {
		// Refreshes before the first load, or before the adapter exists, are dropped.
		if (adapter != null && loaded) {
			List<RemoteSong> result = (List<RemoteSong>) data;
			items.clear();
			items.addAll(result);
			adapter.notifyDataSetChanged();
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 0 && position < items.size()) {
			RemoteSong item = items.get(position);
			Intent i = new Intent(getActivity(), LocalSingleActivity.class);
			i.putExtra("extra_type", LocalSingleActivity.TYPE_ALBUMS);
			i.putExtra("extra_title", item.getTitle());
			i.putExtra("extra_seri", item);
			// Request code 7 is shared with LocalSongFragment.
			getActivity().startActivityForResult(i, 7);
		}
	}

	/**
	 * Reloads at once if visible; otherwise sets pendingLoad for setUserVisibleHint to pick up.
	 */
	public void loadIfVisible() {
		if (getUserVisibleHint())
			onReset();
		else
			pendingLoad = true;
	}

	private LocalArtistAdapter adapter;
	private List<RemoteSong> items;
}
