/*
 * One-shot callback: once the session is ready it fetches the player, loads the playlist's songs,
 * then unregisters itself.
 */
package unnamed;

import mp3.zing.vn.ZibaApp;

final class PlaylistReadyListener implements ServiceReadyListener
{
	final PlaylistFragment fragment;
	
	PlaylistReadyListener(PlaylistFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onServiceReady()
	{
		fragment.playerService = ZibaApp.getInstance().getPlayer();
		fragment.loadSongs();
		
		ZibaApp.getInstance().removeListener(this);
	}

}
