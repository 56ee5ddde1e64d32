/*
 * Shows the player's current playlist in a drag-sort list and highlights the playing song. The
 * user can reorder songs, fling them away, pick the next song or select songs. onStart registers
 * with the activity and loads songs once the player session is ready, waiting on readyListener
 * otherwise; onStop removes both registrations. loadSongs reads the playlist through the remote
 * player and reuses one adapter across loads, while onSongChanged keeps the highlighted id
 * current.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import android.graphics.Color;

import com.actionbarsherlock.app.SherlockFragment;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.Mp3PlayerActivity;
import mp3.zing.vn.dao.ZingMp3;

public final class PlaylistFragment extends SherlockFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PlaylistListener
{	
	private ViewGroup listContainer;
	private DragSortListView listView;
	private DragSortController dragController;
	PlayingAdapter adapter;
	List<ZingMp3> songs;
	IPlayerControl playerService;
	private String currentSongId;
	boolean inSelectionMode;
	
	
	private DragSortListView.DropListener dropListener = new PlaylistDropListener(this);
	private DragSortListView.RemoveListener removeListener = new PlaylistRemoveListener(this);
	private ServiceReadyListener readyListener = new PlaylistReadyListener(this);

	
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// The inflated layout is kept when the view is recreated; on reuse it is first detached
		// from its old parent, since a view can have only one parent.
		if(listContainer == null)
			listContainer = (ViewGroup) inflater.inflate(R.layout.listview_draggable, null);
		
		else
			((ViewGroup) (listContainer.getParent())).removeView(listContainer);
		
		listView = (DragSortListView) listContainer.findViewById(android.R.id.list);
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);
		
		dragController = new DragSortController(listView);
		dragController.setRemoveEnabled(true);
		// A fling removes a row and a drag starts moving it; drop and remove events go to the
		// listeners set above.
		dragController.setRemoveMode(DragSortController.FLING_REMOVE);
		dragController.setDragInitMode(DragSortController.ON_DRAG);
		dragController.setSortEnabled(true);
		dragController.setBackgroundColor(Color.TRANSPARENT);
		 
		// The controller serves as both float view manager and touch listener, so it draws the
		// dragged row and reads the gestures.
		listView.setFloatViewManager(dragController);
		listView.setOnTouchListener(dragController);
		listView.setDragEnabled(true);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		return listContainer;
	}
	

	@Override
	public final void onStart()
	{
		super.onStart();
		
		((Mp3PlayerActivity) getActivity()).addListener(this);

		if(ZibaApp.getInstance().isSessionReady())
		{
			if(playerService == null)
				playerService = ZibaApp.getInstance().getPlayer();
			
			loadSongs();
		}
		else
			ZibaApp.getInstance().addListener(readyListener);
	}

	
	@Override
	public final void onStop()
	{
		super.onStop();
		((Mp3PlayerActivity) getActivity()).removeListener(this);
		ZibaApp.getInstance().removeListener(readyListener);
		
		if(adapter != null)
			adapter.stopObserving();
	}
	
	
	final void loadSongs()
	{
		try
		{
			songs = playerService.getPlaylist();
			int songPosition = 0;
			
			// A null playlist leaves the list and the adapter untouched.
			if(songs != null)
			{
				ZingMp3 currentSong = playerService.getCurrentSong();
				currentSongId = currentSong != null ? currentSong.getId() : null;
				// The adapter is built only on the first load; later loads update its current id
				// and refresh it.
				if (this.adapter == null)
				{
					adapter = new PlayingAdapter(songs, getActivity());
					adapter.setCurrentSongId(currentSongId);
					listView.setAdapter(adapter);
				}
				else
				{
					adapter.setCurrentSongId(currentSongId);
					adapter.notifyDataSetChanged();
				}
				
				// Scroll to the current song, or to the top when it is not in the list
				for (int i = 0; i < songs.size(); i++)
				{
					// For example, a current id that matches songs.get(4) gives songPosition 4,
					// while a null id or no match keeps 0.
					if(currentSongId != null && currentSongId.equals(songs.get(i).getId()))
					{
						songPosition = i;
						break;
					}
				}
				
				listView.setSelectionFromTop(songPosition, 0);
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
	
	
	@Override
	public final void onPlaylistStateChanged(boolean isEnable)
	{
	}


	@Override
	public final void onSongChanged(ZingMp3 zingMp3)
	{
		// With no adapter yet or a null song, the highlight stays as it is.
		if(adapter != null && zingMp3 != null)
		{
			currentSongId = zingMp3.getId();
			adapter.setCurrentSongId(zingMp3.getId());
			adapter.notifyDataSetChanged();
		}
	}

	 
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Outside selection mode, a click queues the song with setNextSong; inside selection mode,
		// it toggles that song's selection by id.
		if(!inSelectionMode)
		{
			if(position >= 0 && position < songs.size())
			{
				ZingMp3 song = songs.get(position);
				
				try
				{
					playerService.setNextSong(song);
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
			adapter.toggleSelection(songs.get(position).getId());
	}

	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A long press starts an action mode whose callback gets the pressed position; in
		// selection mode it toggles that song instead. Returning true consumes the press, so no
		// click follows.
		if(!inSelectionMode)
			getSherlockActivity().startActionMode(new SelectionActionCallback(this, position));
		
		else
		{
			adapter.toggleSelection(songs.get(position).getId());
		}
		
		return true;
	}
}
