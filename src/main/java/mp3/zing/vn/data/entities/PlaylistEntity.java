package mp3.zing.vn.data.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of songs, with the id of the playlist it came from (0 for none).
 */
public class PlaylistEntity extends ArrayList<SongItem> {
	private static final long serialVersionUID = 1L;

	long playlistId;

	/** A new entity with the songs of list; a PlaylistEntity also gives its playlist id. */
	public static PlaylistEntity fromList(List list) {
		PlaylistEntity result = new PlaylistEntity();
		if (list == null)
			return result;
		for (Object o : list)
			result.add((SongItem) o);
		if (list instanceof PlaylistEntity)
			result.playlistId = ((PlaylistEntity) list).playlistId;
		return result;
	}

	public final long getPlaylistId() {
		return playlistId;
	}

	public final void setPlaylistId(long playlistId) {
		this.playlistId = playlistId;
	}

	public final ArrayList<String> getSongNames() {
		ArrayList<String> names = new ArrayList<String>(size());
		for (SongItem song : this)
			names.add(song.getName());
		return names;
	}

	public final String getNameAt(int index) {
		return get(index).getName();
	}

	public final String getArtistNameAt(int index) {
		return get(index).getArtistName();
	}

	/**
	 * The position of song: the same object, else the same id, else (device songs) the same file;
	 * -1 when absent.
	 */
	public final int indexOfSong(SongItem song) {
		for (int i = 0; i < size(); i++) {
			SongItem s = get(i);
			if (s == song)
				return i;
			if (song.getId() != null && song.getId().equals(s.getId()))
				return i;
			if (song.isOffline() && s.isOffline() && song.getUri().equals(s.getUri()))
				return i;
		}
		return -1;
	}
}
