/*
 * A list fragment of load type 1 that shows LocalSong entries through LocalAlbumAdapter, with
 * LocalAlbumMenuListener as the row menu. items and selectedItem are package-visible because that
 * listener and its callbacks read and write them. Tapping a row opens LocalSingleActivity in songs
 * mode, titled by the row's artist. Hidden-page reloads are deferred the same way as in
 * LocalAlbumFragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import mp3.zing.vn.activity.LocalSingleActivity;

public final class LocalSongFragment extends AsyncListFragment {

	private boolean pendingLoad;

	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs a reload deferred by loadIfVisible only once the first load has finished.
		if (isVisibleToUser && loaded && pendingLoad) {
			pendingLoad = false;
			onReset();
		}
	}

	@Override
	public byte getType() {
		return 1;
	}

	@Override
	public void onDataLoaded(Object data) {
		List<LocalSong> result = (List<LocalSong>) data;
		// The first load adopts the result list. Later loads refill the same list so that the
		// adapter and menu listener keep seeing it.
		if (adapter == null) {
			this.items = result;
			adapter = new LocalAlbumAdapter(items, getActivity(), menuListener);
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
		// Refreshes arriving before the first load are ignored.
		if (adapter != null && loaded) {
			List<LocalSong> result = (List<LocalSong>) data;
			items.clear();
			items.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 0 && position < items.size()) {			
			Intent i = new Intent(getActivity(), LocalSingleActivity.class);
			i.putExtra("extra_type", LocalSingleActivity.TYPE_SONGS);
			i.putExtra("extra_title", items.get(position).getArtist());
			i.putExtra("extra_seri", items.get(position));
			getActivity().startActivityForResult(i, 7);
		}
	}

	public void loadIfVisible() {
		if (getUserVisibleHint())
			onReset();
		else
			pendingLoad = true;
	}

	/**
	 * Created with the fragment and handed to the adapter on the first load.
	 */
	private ItemActionListener menuListener = new LocalAlbumMenuListener(this);
	List<LocalSong> items;
	private LocalAlbumAdapter adapter;
	LocalSong selectedItem;
}
