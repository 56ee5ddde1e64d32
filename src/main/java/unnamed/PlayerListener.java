package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import mp3.zing.vn.dao.ZingMp3;

/**
 * Player service callbacks, descriptor "mp3.zing.vn.player.IPlayerListener". The names are
 * PlayerListenerStub's; the comment gives what each code reports.
 */
public interface PlayerListener extends IInterface {

	/** 1: position in ms and percent played. */
	public abstract void onProgressChanged(int i, int j) throws RemoteException;

	/** 2: playback error, with its message. */
	public abstract void onSongIdChanged(String s) throws RemoteException;

	/** 3: paused. */
	public abstract void onBuffering() throws RemoteException;

	/** 4: started or resumed. */
	public abstract void onPlay() throws RemoteException;

	/** 5: stopped. */
	public abstract void onPause() throws RemoteException;

	/** 6: current song changed; the flag tells whether it is about to play. */
	public abstract void onSongChanged(ZingMp3 song, boolean flag) throws RemoteException;

	/** 7: prepared and started. */
	public abstract void onPlaylistEnded() throws RemoteException;

	/** 8: buffered percent. */
	public abstract void onError(int i) throws RemoteException;

	/** 9: buffering started. */
	public abstract void onComplete() throws RemoteException;

	/** 10: buffering ended. */
	public abstract void onPrepared() throws RemoteException;

	/** 11: duration in ms. */
	public abstract void onDurationChanged(long l) throws RemoteException;

	/** 12: queue changed; true when it has songs. */
	public abstract void onBufferingChanged(boolean flag) throws RemoteException;

	/** 13: song details refreshed. */
	public abstract void onSeekComplete() throws RemoteException;
}
