/*
 * Lists the user's local playlists, opens one in LocalSingleActivity on tap, and creates new ones
 * from the options menu. Loading is driven by the AsyncListFragment base through getType,
 * onDataLoaded and onDataRefreshed. The first load builds the adapter over the playlists list, and
 * later loads refill that same list in place. PlaylistItemActionListener handles per-row actions
 * and records selectedPlaylist for renames. markRefreshPending defers a reload until the tab next
 * becomes visible.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.LocalSingleActivity;

/**
 * Maintains user's local "group" list
 */
public final class LocalPlaylistFragment extends AsyncListFragment {

	LocalPlaylistAdapter adapter;
	
	List<PlainMediaItem> playlists;
	
	/**
	 * Created once and reused for every create-playlist menu tap, always with the same
	 * CreatePlaylistCallback.
	 */
	private TextInputDialog createDialog;
	
	PlainMediaItem selectedPlaylist;
	
	/**
	 * Set by markRefreshPending; cleared and acted on only when the fragment becomes visible after
	 * it has loaded.
	 */
	private boolean refreshPending;
		
	@Override
	public final void onCreate(Bundle state) {
		super.onCreate(state);
		setHasOptionsMenu(true);
	}
		
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.local_playlist, menu);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		if (item.getItemId() == R.id.menu_create_playlist) {
			if (createDialog == null) {
				createDialog = new TextInputDialog();
				createDialog.setListener(new CreatePlaylistCallback(this));
			}
			createDialog.show(getFragmentManager(), null);
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		// Reloads only when the fragment is visible, already loaded and flagged, so a flag set
		// while hidden waits for the next show.
		if (isVisibleToUser && loaded && refreshPending) {
			refreshPending = false;
			onReset();
		}
	}
	
	@Override
	public final byte getType() {
		// Type code passed to the base loader; LocalSongListFragment uses 0 and 7.
		return 3;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onDataLoaded(Object result) {
		List<PlainMediaItem> list = (List<PlainMediaItem>) result;
		
		// The adapter keeps the playlists list, so later loads clear and refill it instead of
		// replacing it.
		if (adapter == null) {
			playlists = list;
			
			adapter = new LocalPlaylistAdapter(playlists, getActivity(), itemListener);
			listView.setAdapter(adapter);
			
			LoadingViewHelper.setLoading(container, false);
		} else {
			playlists.clear();
			playlists.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onDataRefreshed(Object result) {
		// Refresh results that arrive before the first load has built the adapter are dropped.
		if (adapter != null && loaded) {
			List<PlainMediaItem> list = (List<PlainMediaItem>) result;
			playlists.clear();
			playlists.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	private ItemActionListener itemListener = new PlaylistItemActionListener(this);
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header is added here, so a list position maps straight to a playlists index; stale
		// positions are ignored.
		if (position < 0 || position >= playlists.size()) {
			return;
		}
		
		Intent intent = new Intent(getActivity(), LocalSingleActivity.class);
		intent.putExtra("extra_title", playlists.get(position).getTitle());
		intent.putExtra("extra_type", LocalSingleActivity.TYPE_PLAYLIST);
		intent.putExtra("extra_seri", playlists.get(position));
		getActivity().startActivity(intent);
	}
	
	/**
	 * Only flags the list as stale; no reload happens until setUserVisibleHint reports that the
	 * fragment is visible.
	 */
	public final void markRefreshPending() {
		refreshPending = true;
	}
}
