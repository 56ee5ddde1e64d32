/*
 * Handles the choice made in the add-to-playlist dialog for the song list's selected song. The
 * returned id picks favourites ("fav"), a new playlist via a name prompt ("new"), or an existing
 * playlist by that id. Each request is logged as an analytics event.
 */
package unnamed;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;

final class AddToPlaylistHandler implements ResultCallback
{
	private static final long serialVersionUID = 1L;

	final SongMenuListener owner;

	AddToPlaylistHandler(SongMenuListener l)
	{
		owner = l;
	}

	@Override
	public final void onResult(boolean success, Bundle b)
	{
		if(success)
		{
			String id = b.getString("id");
			if(id.equals("fav"))
			{
				// Observing is started before the request so the song list's update method
				// receives the ADD_TO_FAV response.
				if(!owner.owner.observing)
					owner.owner.startObserving();
				RequestManager.getInstance().addToFavourite(0, owner.owner.selectedSong.id);
				EasyTracker.getTracker().sendEvent("song", "add to fav", owner.owner.selectedSong.title+" - "+owner.owner.selectedSong.getArtist(), (long)-1);
			}
			else if(id.equals("new"))
			{
				// The typed name goes to NewPlaylistHandler, which reaches the song list back
				// through this handler.
				TextInputDialog d = TextInputDialog.newInstance(owner.owner.getResources().getString(R.string.playlist_name),null);
				d.setListener(new NewPlaylistHandler(this));
				d.show(owner.owner.getFragmentManager(),null);
			}
			else
			{
				// Any other id is taken as an existing playlist's id and passed on as is.
				if(!owner.owner.observing)
					owner.owner.startObserving();
				RequestManager.getInstance().addToPlaylist(owner.owner.selectedSong.id, id);
				EasyTracker.getTracker().sendEvent("song", "add to playlist", owner.owner.selectedSong.title+" - "+owner.owner.selectedSong.getArtist(), (long)-1);
			}
		}
	}
}
