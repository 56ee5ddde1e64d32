/*
 * Answers each IPlayerService call by reading a field of the ZingMp3Service it wraps or by calling
 * one of its methods, and none of these methods declares RemoteException. Song lists cross in both
 * directions through PlaylistEntity.fromList. takeOverProgramPlayer alone reaches past the
 * service: it reads the program's player, turns its queue into SongItems with toSongItem and hands
 * them to replacePlaylist.
 */
package mp3.zing.vn.player;

import android.os.Binder;
import android.os.RemoteException;

import java.util.Hashtable;
import java.util.List;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.data.entities.SongSource;
import mp3.zing.vn.util.AppLog;
import unnamed.IPlayerControl;

/**
 * ZingMp3Service's binder: the service in the same process, seen through IPlayerService.
 */
public final class PlayerBinder extends Binder implements IPlayerService {
	/**
	 * Every method reads or drives this one service, and the binder keeps no state of its own.
	 */
	final ZingMp3Service service;

	public PlayerBinder(ZingMp3Service service) {
		this.service = service;
	}

	/**
	 * One player sounds at a time: while the program's player plays, the old player takes over its
	 * queue and current song, and the program's player pauses.
	 */
	void takeOverProgramPlayer() {
		try {
			IPlayerControl player = ZibaApp.getInstance().getPlayer();
			// With no player, or with isRepeatEnabled false, the old player's list stays as it
			// was.
			if (player == null || !player.isRepeatEnabled())
				return;
			List<ZingMp3> queue = player.getPlaylist();
			PlaylistEntity songs = new PlaylistEntity();
			for (ZingMp3 track : queue)
				songs.add(toSongItem(track));
			// indexOf gives -1 when the current song isn't in the queue, and max turns that into
			// 0, so the old player starts at the first song; e.g. a queue of 3 without it gives
			// -1, then 0.
			int index = Math.max(0, queue.indexOf(player.getCurrentSong()));
			// The queue and the index are read before player.previous(), so they reflect the
			// program's player as it was before this call.
			player.previous();
			service.replacePlaylist(index, songs);
		} catch (RemoteException e) {
			// If a remote call fails before replacePlaylist, the exception is logged and the old
			// player's list is not replaced.
			AppLog.logException(e, service);
		}
	}

	/**
	 * The program's song as the old model: a device file plays from its path, others from their
	 * link. The id is the database id too (a device song's MediaStore id; other ids are no number).
	 */
	static SongItem toSongItem(ZingMp3 track) {
		Hashtable<String, String> fields = new Hashtable<String, String>();
		// Pairs whose value is null are skipped below because Hashtable.put throws
		// NullPointerException on a null value; ID and DataBaseId both take the track id.
		String[][] values = { { "ID", track.getId() }, { "Name", track.getTitle() }, { "ArtistName", track.getArtist() },
				{ "AlbumName", track.getAlbum() }, { "LinkDownload", track.getPath128() },
				{ "DataBaseId", track.getId() } };
		for (String[] value : values)
			if (value[1] != null)
				fields.put(value[0], value[1]);
		SongItem song = new SongItem(fields);
		// Only local tracks are marked Offline; the others keep whatever source SongItem gives
		// them by default.
		if (track.isLocal())
			song.setSource(SongSource.Offline);
		return song;
	}

	public List getSongs() {
		return PlaylistEntity.fromList(service.getPlaylist());
	}

	public SongItem getCurrentSong() {
		return service.getCurrentSong();
	}

	public SongItem getSong(int index) {
		// A negative index, one past the end, or any index into an empty list gives null rather
		// than an exception.
		return index >= 0 && index < service.getPlaylistSize() ? service.getPlaylist().get(index) : null;
	}

	public String getSongTitle() {
		SongItem song = service.getCurrentSong();
		// With no current song the title is the empty string, never null.
		return song == null ? "" : song.getName();
	}

	public String getCurrentTitle() {
		return getSongTitle();
	}

	public int getCurrentIndex() {
		return service.currentIndex;
	}

	/**
	 * Same value as getCurrentIndex: a list index, not a time; the play time comes from
	 * getCurrentTime.
	 */
	public int getCurrentPosition() {
		return service.currentIndex;
	}

	public int getNextPosition() {
		return service.nextIndex;
	}

	public int getPreviousPosition() {
		return service.previousIndex;
	}

	public int getDuration() {
		return service.getDuration();
	}

	public int getCurrentTime() {
		return service.getCurrentPosition();
	}

	public int getBufferPercent() {
		return service.getBufferPercent();
	}

	public boolean isFullyBuffered() {
		// Any percent of 100 or more counts as fully buffered.
		return service.getBufferPercent() >= 100;
	}

	public int getPlayState() {
		return service.isPlaying() ? 0 : 1;
	}

	public boolean isPlaying() {
		return service.isPlaying();
	}

	public boolean isStopped() {
		return service.isDefaultPlaylist();
	}

	public int getPlayMode() {
		return service.getPlayMode().ordinal();
	}

	public void setPlayMode(int mode, boolean isFromWidget) {
		// The mode arrives as an int and passes through AppLog.toPlayMode before the service sees
		// it, so the int-to-mode mapping is decided there.
		service.setPlayMode(AppLog.toPlayMode(mode), isFromWidget);
	}

	public void setPlaylist(int index, List songs) {
		service.replacePlaylist(index, PlaylistEntity.fromList(songs));
	}

	public void setPosition(int msec) {
		// Until the service sets isPrepared, a seek is dropped and not held for later.
		if (service.isPrepared)
			service.seekTo(msec);
	}

	public void setDelay(int msec) {
		service.setAutoPlayDelay(msec);
	}

	public void playAt(int index) {
		service.playSongAt(index);
	}

	public void playPause() {
		if (service.isPlaying())
			service.pausePlayback();
		else
			service.resumePlayback();
	}

	public void next() {
		service.playNext();
		service.playCurrent();
	}

	public void previous() {
		ZingMp3Service.playPrevious(service);
		service.playCurrent();
	}

	public void prepareNext() {
		// Only pauses; the index stays where it is until a later next() or the delayed move
		// changes it.
		if (service.isPlaying())
			service.pausePlayback();
	}

	public void preparePrevious() {
		// The pause doesn't depend on direction, so this does exactly what prepareNext does.
		prepareNext();
	}

	public void stop() {
		service.stopPlayback();
	}

	public int removeSong(SongItem song) {
		return service.removeSong(song);
	}

	public String getSongListId() {
		return service.getSongListId();
	}

	public void setSongListId(String id) {
		service.setSongListId(id);
	}

	public void setSongListType(String type) {
		service.setSongListType(type);
	}
}
