/*
 * Extends a ZingMp3 track with download progress: a DownloadState, an int state starting at 0, and
 * position and length counters, each set and read through plain accessors.
 */
package mp3.zing.vn.dao;

import unnamed.DownloadState;

public class DownloadSong extends ZingMp3
{
	private static final long serialVersionUID = 1L;

	private DownloadState file;
	private int state = 0;

	private long position;
	private long length;
	public DownloadSong()
	{}
	
	/**
	 * Copies the listed fields from song; private ZingMp3 fields such as path320 and listens keep
	 * their defaults, and downloadable is true through the implicit ZingMp3() call.
	 */
	public DownloadSong(ZingMp3 song)
	{
		title = song.title;
		id = song.id;
		link = song.link;
		zid = song.id;
		album = song.getAlbum();
		artist = song.artist;
		downloadUrl128 = song.downloadUrl128;
		downloadUrl320 = song.downloadUrl320;
		downloadUrlLossless = song.downloadUrlLossless;
		path128 = song.path128;
		thumbnailUrl = song.thumbnailUrl;
		genre = song.genre;
	}

	public final DownloadState getFile() 
	{
		return file;
	}

	public final void setFile(DownloadState status) 
	{
		this.file = status;
	}

	public final int getState() 
	{
		return state;
	}

	public final void setState(int state) 
	{
		this.state = state;
	}

	public final long getPosition() 
	{
		return position;
	}

	public final void setPosition(long currentSize2) 
	{
		this.position = currentSize2;
	}

	public final long getLength() 
	{
		return length;
	}

	public final void setLength(long length) 
	{
		this.length = length;
	}
}
