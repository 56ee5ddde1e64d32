/*
 * One-shot callback: when the app session becomes ready it fetches the player, syncs the playbar,
 * then unregisters itself.
 */
package unnamed;

import mp3.zing.vn.ZibaApp;

final class PlayerReadyListener implements ServiceReadyListener
{
	
	final PlaybarFragment fragment;
	
	PlayerReadyListener(PlaybarFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onServiceReady()
	{
		fragment.playerService = ZibaApp.getInstance().getPlayer();
		fragment.syncWithPlayer();
		
		ZibaApp.getInstance().removeListener(this);
	}

}
