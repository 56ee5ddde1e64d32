package unnamed;

import android.os.RemoteException;

import mp3.zing.vn.dao.ZingMp3;

/**
 * Forwards player service callbacks to the playbar. Callbacks that don't affect the bar are left
 * empty.
 */
final class PlaybarPlayerListener extends PlayerListenerAdapter
{
	final PlaybarFragment fragment;
	
	PlaybarPlayerListener(PlaybarFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onPlayerStateChanged(boolean isEnabled) throws RemoteException
	{
		// Song info is refreshed before the bar animates in, so it never appears with stale text.
		if(isEnabled)
		{
			ZingMp3 song = fragment.playerService.getCurrentSong();
			
			if(song != null)
				fragment.updateSongInfo(song);
				
			fragment.showPlaybar(true);
		}
		else
			fragment.hidePlaybar(true);
	}

	@Override
	public final void onSongUpdated() throws RemoteException
	{
		// Keeps currentSong in step so syncWithPlayer can skip redundant refreshes.
		fragment.currentSong = fragment.playerService.getCurrentSong();
		fragment.updateSongInfo(fragment.currentSong);
	}

	@Override
	public final void onProgressChanged(int position, int duration){}

	@Override
	public final void onPaused()
	{
		fragment.updatePlayButton(false);
	}

	@Override
	public final void onResumed()
	{
		fragment.updatePlayButton(true);
	}

	@Override
	public final void onPositionChanged(int position){}

	@Override
	public final void onStopped()
	{
		fragment.updatePlayButton(false);
	}

	@Override
	public final void onPrepared(){}

	@Override
	public final void onCompleted(){}

	@Override
	public final void onTimerChanged(long timestamp){}

	@Override
	public final void onSongChanged(ZingMp3 zingMp3, boolean isPlaying)
	{
		fragment.currentSong = zingMp3;
		fragment.updateSongInfo(zingMp3);
		
		// A new song that is not playing leaves the play button unchanged.
		if(isPlaying)
			fragment.updatePlayButton(true);
	}

	@Override
	public final void onStarted()
	{
		fragment.updatePlayButton(true);
	}

	@Override
	public final void onPlayFailed(String url)
	{
		fragment.updatePlayButton(false);
	}
}
