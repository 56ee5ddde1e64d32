/*
 * Shows a list of songs, either all device music or those under a given path, and plays them
 * through the player service. The AsyncListFragment base loads data using getType and getQuery,
 * then calls onDataLoaded. That method builds the adapter over songs once and later refills the
 * same list in place. A header row, added only when the first load returns songs, plays the whole
 * list with index -1, and a row tap plays from that row. LocalSongActionListener handles per-row
 * menu actions through the shared songs, adapter, service and selectedSong fields.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;

/**
 * Contains device media tracks.
 */
public final class LocalSongListFragment extends AsyncListFragment implements View.OnClickListener {

	LocalSongListAdapter adapter;
	
	List<ZingMp3> songs;
	
	/**
	 * Read once in onCreate; it decides the type code, the query and whether fast scroll is on.
	 */
	private String path;
		
	private View headerView;
	
	ZingMp3 selectedSong;
		
	/**
	 * Player control fetched from the application on first use and then kept; it stays null while
	 * the player is not ready.
	 */
	IPlayerControl service;
	
	/**
	 * When path is null, local music will be loaded by itself.
	 * Otherwise, local music will be loaded by path.
	 */
	public static LocalSongListFragment newInstance(String path) {
		LocalSongListFragment f = new LocalSongListFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		f.setArguments(args);
		return f;
	}
		
	@Override
	public final void onCreate(Bundle state) {
		super.onCreate(state);
		if (getArguments() != null) {
			path = getArguments().getString("path");
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated on each view creation, but added to the list only during the first
		// onDataLoaded.
		headerView = inflater.inflate(R.layout.listview_header_shuffle, null);
		headerView.setOnClickListener(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		// Reloads every time the tab becomes visible after the first load, unlike
		// LocalPlaylistFragment, which waits for a flag.
		if (isVisibleToUser && loaded) {
			onReset();
		}
	}
	
	@Override
	public final void bindViews(View v) {
		super.bindViews(v);
		// Fast scroll is enabled only for the full-library list.
		if (path == null) {
			listView.setFastScrollEnabled(true);
		}
	}
	
	@Override
	public final String getQuery() {
		return path;
	}
	
	@Override
	public final byte getType() {
		// Type code 0 for the full library, 7 for a path listing.
		return path == null ? (byte) 0 : (byte) 7;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onDataLoaded(Object result) {
		List<ZingMp3> list = (List<ZingMp3>) result;
		
		if (adapter == null) {
			songs = list;
			
			adapter = new LocalSongListAdapter(songs, getActivity(), itemListener);
			// The header is considered only here, on the first load; an empty first result leaves
			// it off.
			if (songs.size() > 0) {
				listView.addHeaderView(headerView);
			}
			listView.setAdapter(adapter);
			
			LoadingViewHelper.setLoading(container, false);
		} else {
			songs.clear();
			songs.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onDataRefreshed(Object result) {
		if (adapter != null && loaded) {
			List<ZingMp3> list = (List<ZingMp3>) result;
			songs.clear();
			songs.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	private ItemActionListener itemListener = new LocalSongActionListener(this);

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Position 0 is the header row when added, so for example position 3 maps to songs index 2.
		int index = position - listView.getHeaderViewsCount();
		
		if (service == null) {
			service = ZibaApp.getInstance().getPlayer();
		}
		if (service == null) {
			return;
		}
		try {
			// With no header, the index equals the position; with the header, position 1 gives
			// index 0.
			service.setPlaylistAt(songs, index);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onClick(View view) {
		
		// Tapping the header while there are no songs does nothing.
		if (songs != null && songs.size() > 0) {
			if (service == null) {
				service = ZibaApp.getInstance().getPlayer();
			}
			if (service == null) {
				return;
			}
			try {
				service.setPlaylistAt(songs, -1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
