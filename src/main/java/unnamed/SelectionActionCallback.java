/*
 * Runs the playlist's multi-select action mode, started for the row at position. Creating the mode
 * sets the fragment's selection flag, puts the adapter in selection mode with that row's song
 * selected, and inflates the menu; destroying it clears the flag and the adapter mode. The menu
 * can toggle select-all, or remove the selected songs. Removal sends their ids to the player
 * service, removes them from the adapter, then ends the mode.
 */
package unnamed;

import android.os.RemoteException;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Set;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

final class SelectionActionCallback implements ActionMode.Callback
{
	final PlaylistFragment fragment;
	
	private final int position;
	
	
	SelectionActionCallback(PlaylistFragment fragment, int position)
	{
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final boolean onCreateActionMode(com.actionbarsherlock.view.ActionMode mode, Menu menu)
	{
		fragment.inSelectionMode = true;
		
		fragment.adapter.enterSelectionMode();
		fragment.adapter.toggleSelection(fragment.songs.get(position).getId());
		fragment.getSherlockActivity().getSupportMenuInflater().inflate(R.menu.playing_cam, menu);
		
		return true;
	}

	@Override
	public final boolean onPrepareActionMode(com.actionbarsherlock.view.ActionMode mode, Menu menu)
	{
		// Returning false tells the framework the menu needs no refresh.
		return false;
	}

	@Override
	public final boolean onActionItemClicked(com.actionbarsherlock.view.ActionMode mode, MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menu_all:
				fragment.adapter.toggleSelectAll();
				break;
			
			case R.id.menu_remove:
				Set<String> toBeRemovedIds = fragment.adapter.getSelectedIds();
				
				if (toBeRemovedIds != null && !toBeRemovedIds.isEmpty())
				{	
					if(fragment.playerService == null)
						fragment.playerService = ZibaApp.getInstance().getPlayer();
	
					ArrayList<String> songIds = new ArrayList<String>();
					songIds.addAll(toBeRemovedIds);
					
					try
					{
						// setSongIds receives the selected ids; if it throws, the adapter still
						// removes those songs.
						fragment.playerService.setSongIds(songIds);
					}
					catch (RemoteException e)
					{
						e.printStackTrace();
					}
	
					fragment.adapter.removeSongsByIds(songIds);
				}
				
				// The mode ends even when nothing was selected.
				mode.finish();
				break;
		}
		
		return true;
	}

	@Override
	public final void onDestroyActionMode(com.actionbarsherlock.view.ActionMode mode)
	{
		fragment.inSelectionMode = false;
		
		fragment.adapter.exitSelectionMode();
	}
}
