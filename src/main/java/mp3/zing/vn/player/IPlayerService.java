package mp3.zing.vn.player;

import android.os.RemoteException;

import java.util.List;

import mp3.zing.vn.data.entities.SongItem;

/**
 * The old player screen's and widget's view of ZingMp3Service (its binder). Positions are indexes
 * in the service's list; times are milliseconds. getSongs returns a copy, as a remote call would.
 */
public interface IPlayerService {
	List getSongs() throws RemoteException;

	SongItem getCurrentSong() throws RemoteException;

	SongItem getSong(int index) throws RemoteException;

	String getSongTitle() throws RemoteException;

	String getCurrentTitle() throws RemoteException;

	int getCurrentIndex() throws RemoteException;

	int getCurrentPosition() throws RemoteException;

	int getNextPosition() throws RemoteException;

	int getPreviousPosition() throws RemoteException;

	int getDuration() throws RemoteException;

	int getCurrentTime() throws RemoteException;

	int getBufferPercent() throws RemoteException;

	boolean isFullyBuffered() throws RemoteException;

	/** 0 while a song plays, 1 otherwise. */
	int getPlayState() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	/** Whether the service holds no songs of its own (only its placeholder). */
	boolean isStopped() throws RemoteException;

	int getPlayMode() throws RemoteException;

	void setPlayMode(int mode, boolean isFromWidget) throws RemoteException;

	void setPlaylist(int index, List songs) throws RemoteException;

	void setPosition(int msec) throws RemoteException;

	void setDelay(int msec) throws RemoteException;

	void playAt(int index) throws RemoteException;

	void playPause() throws RemoteException;

	void next() throws RemoteException;

	void previous() throws RemoteException;

	/** Silences the current song before a delayed move to the next one. */
	void prepareNext() throws RemoteException;

	void preparePrevious() throws RemoteException;

	void stop() throws RemoteException;

	int removeSong(SongItem song) throws RemoteException;

	String getSongListId() throws RemoteException;

	void setSongListId(String id) throws RemoteException;

	void setSongListType(String type) throws RemoteException;
}
