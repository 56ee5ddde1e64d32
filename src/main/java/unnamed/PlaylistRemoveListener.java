/*
 * Handles removal of a playlist row. It reads the song id at that position, passes the id to the
 * player service's loadSource when a player is available, and removes the song from the adapter by
 * id. If loadSource throws, the adapter removal is skipped.
 */
package unnamed;

import android.os.RemoteException;

import com.mobeta.android.dslv.DragSortListView;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;

final class PlaylistRemoveListener implements DragSortListView.RemoveListener
{
	final PlaylistFragment fragment;
	
	PlaylistRemoveListener(PlaylistFragment fragment)
	{
		this.fragment = fragment;
	}
	

	@Override
	public final void remove(int which)
	{
		String songId = ((ZingMp3) fragment.songs.get(which)).getId();
		
		try
		{
			if(fragment.playerService == null)
				fragment.playerService = ZibaApp.getInstance().getPlayer();
				
			if (fragment.playerService != null)
			{
				fragment.playerService.loadSource(songId);
			}
				
			fragment.adapter.removeSongById(songId);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
}
