/*
 * Receives the name typed for a new playlist and, on success, shows the song list's loading
 * dialog, adds the selected song to a playlist of that name and logs the event. The song list is
 * reached through AddToPlaylistHandler and then SongMenuListener.
 */
package unnamed;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

final class NewPlaylistHandler implements ResultCallback
{
	private static final long serialVersionUID = 1L;

	final AddToPlaylistHandler owner;

	NewPlaylistHandler(AddToPlaylistHandler a)
	{
		owner = a;
	}

	@Override
	public final void onResult(boolean success, Bundle b)
	{
		if(success)
		{
			// The dialog is created once and reused; the song list's update dismisses it when the
			// ADD_TO_NEW_PLAYLIST response arrives.
			if(owner.owner.owner.loadingDialog==null)
				owner.owner.owner.loadingDialog = new LoadingDialog();
			owner.owner.owner.loadingDialog.show(owner.owner.owner.getFragmentManager(), null);
			if(!owner.owner.owner.observing)
				owner.owner.owner.startObserving();
			RequestManager.getInstance().addToNewPlaylist(owner.owner.owner.selectedSong.id, b.getString("result"));
			EasyTracker.getTracker().sendEvent("song", "add to new playlist", owner.owner.owner.selectedSong.title+" - "+owner.owner.owner.selectedSong.getArtist(), (long)-1);
		}
	}
}
