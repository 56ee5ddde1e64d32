package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import mp3.zing.vn.dao.ZingMp3;

/**
 * The player service's interface, descriptor "mp3.zing.vn.player.IPlayerControl". The names are
 * the ones every caller uses; several do not say what the call does. PlayerServiceBinder gives
 * the meaning of each (for example next() plays or resumes, previous() pauses, resume() skips to
 * the next song, release() goes back to the previous one).
 */
public interface IPlayerControl extends IInterface {

	/** Enqueues one song. */
	public abstract void setCurrentSong(ZingMp3 zingmp3) throws RemoteException;

	/** Enqueues a list of songs. */
	public abstract void setPlaylist(List<ZingMp3> list) throws RemoteException;

	/** Removes the song with this id from the queue. */
	public abstract void loadSource(String s) throws RemoteException;

	/** Removes the songs with these ids from the queue. */
	public abstract void setSongIds(List<String> list) throws RemoteException;

	public abstract void play() throws RemoteException;

	public abstract List<ZingMp3> getPlaylist() throws RemoteException;

	public abstract ZingMp3 getCurrentSong() throws RemoteException;

	/** Plays, or resumes a paused song. */
	public abstract void next() throws RemoteException;

	/** Plays this song, jumping to it when it is queued already. */
	public abstract void setNextSong(ZingMp3 zingmp3) throws RemoteException;

	/** Replaces the queue and plays from position i; -1 plays shuffled. */
	public abstract void setPlaylistAt(List<ZingMp3> list, int i) throws RemoteException;

	/** Pauses. */
	public abstract void previous() throws RemoteException;

	/** Pauses (notification). */
	public abstract void pause() throws RemoteException;

	public abstract void stop() throws RemoteException;

	/** Skips to the next song. */
	public abstract void resume() throws RemoteException;

	/** Goes back to the previous song. */
	public abstract void release() throws RemoteException;

	/** Seeks to i milliseconds. */
	public abstract void seekTo(int i) throws RemoteException;

	public abstract void setShuffle(boolean flag) throws RemoteException;

	/** Whether shuffle is on. */
	public abstract boolean isPlaying() throws RemoteException;

	/** 0 off, 1 repeat one, 2 repeat all. */
	public abstract void setRepeatMode(int i) throws RemoteException;

	/** The repeat mode. */
	public abstract int getDuration() throws RemoteException;

	/** Whether a song is playing or about to play. */
	public abstract boolean isRepeatEnabled() throws RemoteException;

	/** Position in milliseconds. */
	public abstract int getPosition() throws RemoteException;

	/** Duration of the current song in milliseconds. */
	public abstract int getBufferPercent() throws RemoteException;

	/** Whether the queue has songs. */
	public abstract boolean isShuffleEnabled() throws RemoteException;

	public abstract boolean containsSong(ZingMp3 zingmp3) throws RemoteException;

	/** Sleep timer in milliseconds; 0 cancels it. */
	public abstract void setSleepTimer(int i) throws RemoteException;

	/** The sleep time left, in milliseconds. */
	public abstract int getRepeatMode() throws RemoteException;

	public abstract void addListener(PlayerListener listener) throws RemoteException;

	public abstract void removeListener(PlayerListener listener) throws RemoteException;

	/** Shake to change song on or off. */
	public abstract void setRepeat(boolean flag) throws RemoteException;

	public abstract void clearPlaylist() throws RemoteException;

	public abstract int getAudioSessionId() throws RemoteException;

	/** Balance: below 0 centred, else the left share in 0..1. */
	public abstract void setVolume(float f) throws RemoteException;

	/** Applies the lock-screen preference "track_info_on_bls_enable". */
	public abstract void savePlaybackState() throws RemoteException;
}
