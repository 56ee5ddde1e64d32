/*
 * Forwards player service callbacks to the playbar fragment. Buffering toggles show or hide the
 * bar with animation, and song changes and seek completion store the song and refresh its info.
 * Play, pause, buffering, playlist end and song id events set the play button. Progress, error,
 * prepared, complete and duration callbacks are ignored.
 */
package unnamed;

import android.os.RemoteException;

import mp3.zing.vn.dao.ZingMp3;

final class PlaybarPlayerListener extends PlayerListenerStub
{
	final PlaybarFragment fragment;
	
	PlaybarPlayerListener(PlaybarFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onBufferingChanged(boolean isEnabled) throws RemoteException
	{
		if(isEnabled)
		{
			// Reads the song from the service without storing it in currentSong, unlike
			// onSeekComplete.
			ZingMp3 song = fragment.playerService.getCurrentSong();
			
			if(song != null)
				fragment.updateSongInfo(song);
				
			fragment.showPlaybar(true);
		}
		else
			fragment.hidePlaybar(true);
	}

	@Override
	public final void onSeekComplete() throws RemoteException
	{
		fragment.currentSong = fragment.playerService.getCurrentSong();
		fragment.updateSongInfo(fragment.currentSong);
	}

	@Override
	public final void onProgressChanged(int position, int duration){}

	@Override
	public final void onBuffering()
	{
		fragment.updatePlayButton(false);
	}

	@Override
	public final void onPlaylistEnded()
	{
		// Sets the pause icon (true), the same as onPlay.
		fragment.updatePlayButton(true);
	}

	@Override
	public final void onError(int position){}

	@Override
	public final void onPause()
	{
		fragment.updatePlayButton(false);
	}

	@Override
	public final void onPrepared(){}

	@Override
	public final void onComplete(){}

	@Override
	public final void onDurationChanged(long timestamp){}

	@Override
	public final void onSongChanged(ZingMp3 zingMp3, boolean isPlaying)
	{
		fragment.currentSong = zingMp3;
		fragment.updateSongInfo(zingMp3);
		
		if(isPlaying)
			fragment.updatePlayButton(true);
	}

	@Override
	public final void onPlay()
	{
		fragment.updatePlayButton(true);
	}

	@Override
	public final void onSongIdChanged(String url)
	{
		fragment.updatePlayButton(false);
	}
}
