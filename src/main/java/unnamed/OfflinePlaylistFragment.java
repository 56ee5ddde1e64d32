/*
 * Shows the songs of a local playlist, using the AsyncListFragment hooks onDataLoaded and
 * onDataRefreshed. The first load builds the adapter over the songs list; a refresh replaces that
 * list's contents in place, so the adapter sees the new rows. A shuffle header is added only when
 * the first load has songs. Tapping it queues the whole list with index -1, while a row tap queues
 * from that song. The add-song menu item stays hidden until data has loaded, and per-row buttons
 * go to PlaylistSongActionListener.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;

public final class OfflinePlaylistFragment extends AsyncListFragment implements View.OnClickListener{
	
	PlainMediaItem playlist;
	ArrayList<ZingMp3> songs;
	LocalPlaylistSongAdapter adapter;
	
	private View headerView;
	private SelectSongDialog addSongDialog;
	private MenuItem addMenuItem;
	private ItemActionListener songActionListener = new PlaylistSongActionListener(this);
	IPlayerControl musicService;
    ZingMp3 selectedSong;
	
	public static OfflinePlaylistFragment newInstance(final PlainMediaItem playlist){
		Bundle args = new Bundle();
		args.putSerializable("playlist", playlist);
		OfflinePlaylistFragment fragment = new OfflinePlaylistFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);
		if(getArguments() != null){
			playlist = (PlainMediaItem) getArguments().getSerializable("playlist");
		}
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
		// The header is inflated on each onCreateView, and its clicks go to onClick.
		headerView = inflater.inflate(R.layout.listview_header_shuffle, null);
		headerView.setOnClickListener(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		inflater.inflate(R.menu.playlist_detail, menu);
		addMenuItem = menu.findItem(R.id.menu_add_song);
		// loaded comes from the base class; onDataLoaded reveals the item once data arrives.
		if(!loaded){
			addMenuItem.setVisible(false);
		}
	}
	
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item){
		if(item.getItemId() == R.id.menu_add_song){
			// The dialog is built once and gets the songs list as it is at that moment; later taps
			// show the same instance.
			if(addSongDialog == null){
				addSongDialog = SelectSongDialog.newInstance(songs);
				addSongDialog.setListener(new DownloadDeleteCallback(this));
			}
			addSongDialog.show(getFragmentManager(), null);
			return true;
		}else{
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public final byte getType(){
		return 4;
	}
	
	@Override
	public final long getSelectedId() {
		return playlist.getId();
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View v,
			final int pos, final long id) {
		// The shuffle header, when added, takes position 0, so songs start at position 1.
		int index = pos - listView.getHeaderViewsCount();
		// If no player can be found, the tap is ignored and no analytics event is sent.
		if(musicService == null){
            musicService = ZibaApp.getInstance().getPlayer();
        }
        if(musicService == null){
            return;
        }
        try {
			musicService.setPlaylistAt(songs, index);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        sendPlayEvent();
	}
	
	private void sendPlayEvent(){
		EasyTracker.getTracker().sendEvent("offline playlist", "play", playlist.getTitle(), (long)-1);
	}
	
	@Override
	public final void onDataLoaded(Object data) {
		songs = (ArrayList<ZingMp3>) data;
		// Only the first load builds the adapter, adds the header (when songs is non-empty), and
		// clears the loading view; later loads only notify.
		if(adapter == null){
			adapter = new LocalPlaylistSongAdapter(songs, getActivity(), songActionListener);
			if(songs.size() > 0){
				listView.addHeaderView(headerView);
			}
			listView.setAdapter(adapter);
			LoadingViewHelper.setLoading(container, false);
		}else{
			adapter.notifyDataSetChanged();
		}
		// Reveals the add item if the menu was created before the data loaded.
		if(addMenuItem != null && !addMenuItem.isVisible()){
			addMenuItem.setVisible(true);
		}
	}
	
	@Override
	public final void onDataRefreshed(Object data){
		// Refreshes before the first load are ignored, because songs and adapter do not exist yet.
		if(adapter != null && loaded){
			List<ZingMp3> newList = (List<ZingMp3>) data;
			songs.clear(); 
			songs.addAll(newList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onClick(View v) {
		// The shuffle header plays the whole list, passing -1 instead of a row index; an empty or
		// missing list does nothing.
		if(songs != null && songs.size() > 0){
            if(musicService == null){
                musicService = ZibaApp.getInstance().getPlayer();
            }
            if(musicService == null){
                return;
            }
            try {
				musicService.setPlaylistAt(songs, -1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
            sendPlayEvent();
		}
		
	}

}
