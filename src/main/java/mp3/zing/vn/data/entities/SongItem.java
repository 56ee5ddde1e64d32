/*
 * Represents one song as a map of string fields keyed by the column names passed to SongData, plus
 * a SongLocation holding the playback uri and source. An item is built empty, from a Hashtable,
 * from a Parcel, or from an MP3 file whose ID3 tags fill name, artist and album. onDataLoaded, the
 * PlaybackCallback hook, replaces every field and rebuilds the location from LinkDownload.
 * writeToParcel and the Parcel constructor must list the same keys in the same order.
 */
package mp3.zing.vn.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import com.mpatric.mp3agic.BaseException;
import com.mpatric.mp3agic.Mp3File;

import mp3.zing.vn.R;
import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.synchronization.FileUtils;
import mp3.zing.vn.data.synchronization.SyncManager;
import mp3.zing.vn.util.AppLog;
import mp3.zing.vn.util.MainTagReader;
import mp3.zing.vn.util.StringUtils;
import mp3.zing.vn.util.TagReader;
import sonph.lib.zing.vn.callback.PlaybackCallback;

public class SongItem extends SongData implements Parcelable, PlaybackCallback
{
	/**
	 * Placeholder titles. The file constructor tests whether the lower-cased title is contained in
	 * an entry, so an empty title, "unknown" or "unk" all count as unknown.
	 */
	static final String[] unknownNames = { "unknown" };

	public SongItem(Parcel parcel)
	{
		// These 13 keys are read below in the same order writeToParcel writes them; adding,
		// removing or reordering a key means changing both places.
		super("ID,Name,ArtistID,ArtistName,AlbumName,filepath,CreatedDate,TotalListen,ArtistAvatar,Lyrics,LinkDownload,price,DataBaseId");
		fields.put("ID", parcel.readString());
		fields.put("Name", parcel.readString());
		fields.put("ArtistID", parcel.readString());
		fields.put("ArtistName", parcel.readString());
		fields.put("AlbumName", parcel.readString());
		fields.put("filepath", parcel.readString());
		fields.put("CreatedDate", parcel.readString());
		fields.put("TotalListen", parcel.readString());
		fields.put("ArtistAvatar", parcel.readString());
		fields.put("Lyrics", parcel.readString());
		fields.put("LinkDownload", parcel.readString());
		fields.put("price", parcel.readString());
		fields.put("DataBaseId", parcel.readString());
		// A default location is built first and then replaced by the SongLocation that
		// writeToParcel appended after the strings.
		initLocation();
		location = parcel.readParcelable(SongLocation.class.getClassLoader());
	}

	public SongItem(File file) throws BaseException, IOException
	{
		super("ID,Name,ArtistID,ArtistName,AlbumName,filepath,CreatedDate,TotalListen,ArtistAvatar,Lyrics,LinkDownload,price,DataBaseId");
		setFilePath(file.getAbsolutePath());
		Mp3File f = new Mp3File(file);
		TagReader helper = null;

		// Both tag kinds are read by the same reader. With neither tag, helper stays null,
		// getTitle throws inside the try, and the catch falls back to the file name.
		if (f.hasId3v2Tag())
			helper = new MainTagReader(f);
		else if (f.hasId3v1Tag())
			helper = new MainTagReader(f);

		try
		{
			String name = helper.getTitle().trim();
			boolean isUnknownName = false;

			for (String unknownName : unknownNames)
			{
				// The title is tested as a substring of the placeholder, not the other way round:
				// a title of "Unknown Artist" does not match, while "Unknown" does.
				if ( unknownName.contains(name.toLowerCase()))
				{
					isUnknownName = true;
					break;
				}
			}

			// fall back to the file name when the tag title is missing or generic
			if (isUnknownName)
				name = StringUtils.clean(FileUtils
						.baseName(file.getName())).trim();

			String artist = StringUtils.clean( helper.getArtist() ).trim();
			String album = StringUtils.clean( helper.getAlbum() ).trim();

			name = (name == null || name.length() == 0) ? "Unknown" : name;
			artist = (artist == null || artist.length() == 0) ? "Unknown"
					: artist;
			album = (album == null || album.length() == 0) ? "Unknown" : album;

			setName(name);
			setAlbumName(album);
			setArtistName(artist);
		}
		catch (Exception e)
		{
			// Any failure while reading tags names the song after the file's base name and fills
			// artist and album with "Unknown".
			setName(StringUtils
					.clean(FileUtils.baseName(file.getName())));
			setArtistName("Unknown");
			setAlbumName("Unknown");
		}

		// The location is rebuilt after the tags, then marked Offline with the absolute path, so
		// getPlayUri returns the file path itself.
		initLocation();
		location.source = SongSource.Offline;
		location.uri = file.getAbsolutePath();
	}

	public SongItem()
	{
		super("ID,Name,ArtistID,ArtistName,AlbumName,filepath,CreatedDate,TotalListen,ArtistAvatar,Lyrics,LinkDownload,price,DataBaseId");
		initLocation();
	}

	public SongItem(Hashtable t)
	{
		super("ID,Name,ArtistID,ArtistName,AlbumName,filepath,CreatedDate,TotalListen,ArtistAvatar,Lyrics,LinkDownload,price,DataBaseId");
		setFields(t);
		initLocation();
	}

	public final void setDataBaseId(Long databaseId)
	{
		fields.put("DataBaseId", databaseId.toString());
	}

	public final void setId(String id)
	{
		fields.put("ID", id);
	}

	public final String getId()
	{
		return ( String ) fields.get("ID");
	}

	public final void setFilePath(String filePath)
	{
		fields.put("filepath", filePath);
	}

	public final String getFilePath()
	{
		return ( String ) fields.get("filepath");
	}

	public final void setName(String name)
	{
		fields.put("Name", name);
	}

	public final void setAlbumName(String album)
	{
		fields.put("AlbumName", album);
	}

	public final void setArtistName(String artist)
	{
		fields.put("ArtistName", artist);
	}

	/**
	 * The three name getters fall back through StringUtils.orDefault to the zingmp3_unknown string
	 * resource; the setters store values unchanged.
	 */
	public final String getName()
	{
		return StringUtils.orDefault(
				( String ) fields.get("Name"), R.string.zingmp3_unknown);
	}

	public final String getAlbumName()
	{
		return StringUtils.orDefault(
				( String ) fields.get("AlbumName"), R.string.zingmp3_unknown);
	}

	public final String getArtistName()
	{
		return StringUtils.orDefault(
				( String ) fields.get("ArtistName"), R.string.zingmp3_unknown);
	}

	public final void setTotalListen(String s)
	{
		fields.put("TotalListen", s);
	}

	public final String getTotalListen()
	{
		return ( String ) fields.get("TotalListen");
	}

	/**
	 * Only the stored name is simplified; cmp is merely trimmed, so it matches only if it is
	 * already in the form StringUtils.simplify produces.
	 */
	public final boolean matchesName(String cmp)
	{
		return StringUtils.simplify(getName()).trim().equals(cmp.trim());
	}

	public final String getArtistAvatar()
	{
		return ( String ) fields.get("ArtistAvatar");
	}

	public final String getLinkDownload()
	{
		return ( String ) fields.get("LinkDownload");
	}

	private SongLocation location = null;

	private void initLocation()
	{
		location = new SongLocation();
		// The uri starts as the download link, and the source stays at the SongLocation default of
		// Zing.
		location.uri = getLinkDownload();
		if (location.uri == null)
		{
			location.uri = "";
			AppLog.info("Song URI is null ! Why ?");
		}
	}

	public final void setSource(SongSource source)
	{
		location.source = source;
	}

	public final void setUri(String uri)
	{
		location.uri = uri;
	}

	public final String getLyrics()
	{
		return ( String ) fields.get("Lyrics");
	}

	public final String getUri()
	{
		return location.uri;
	}

	public final SongSource getSource()
	{
		return location.source;
	}

	public final SongLocation getLocation()
	{
		return location;
	}

	private int state = 0;

	private String extra = null;

	public final int getState()
	{
		return state;
	}

	/**
	 * The local file name is the ID's String hashCode, which can be negative, followed by ".mda";
	 * the ID must be set.
	 */
	public final String getFileName()
	{
		return getId().hashCode() + ".mda";
	}

	public final String getPlayUri()
	{
		// Offline songs play from their stored uri; every other source plays the downloaded copy
		// under /sdcard/ZingMp3/ named by getFileName.
		return isOffline() ? location.uri : ("/sdcard/ZingMp3/" + getFileName());
	}

	public final boolean hasValidId()
	{
		String id = getId();
		// An ID needs more than three characters: "1234" passes, "123" fails.
		return id != null && id.length() > 3;
	}

	public final boolean isOffline()
	{
		return location.source == SongSource.Offline;
	}

	public final boolean isLinkTooShort()
	{
		return getLinkDownload().length() < 10;
	}

	public final synchronized void startDownload()
	{
		// prepare runs before each download; the method is synchronized on this item, so calls on
		// one song do not interleave.
		DataManager.prepare();
		DataManager.download(this,getId());
	}

	public final boolean isDownloaded()
	{
		return SyncManager.isDownloaded(this);
	}

	public final int getPrice()
	{
		// A missing or non-numeric price yields 0: "5000" gives 5000, "free" gives 0.
		String s = ( String ) fields.get("price");
		int result = 0;
		try
		{
			result = Integer.parseInt(s);
		}
		catch (NumberFormatException e)
		{
			// nothing
		}
		return result;
	}

	public final Long getDataBaseId()
	{
		Long result;
		try
		{
			result = Long.parseLong(( String ) fields.get("DataBaseId"));
		}
		catch (Exception e)
		{
			result = new Long(0);
		}
		return result;
	}

	@Override
	public final void onError(int errorCode)
	{
		AppLog.debug(this, " ErrorCode: " + errorCode);
	}

	@Override
	public final void onDataLoaded(Object obj)
	{
		SongItem data = ( SongItem ) obj;

		AppLog.debug(this, "onGetDataCompleted !");
		AppLog.debug(this, data.fields.toString());
		// After copying the loaded fields, initLocation rebuilds the location from the new
		// LinkDownload and resets its source to Zing, so an Offline source set earlier does not
		// carry over.
		setFields(data.fields);
		this.initLocation();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(( String ) fields.get("ID"));
		parcel.writeString(( String ) fields.get("Name"));
		parcel.writeString(( String ) fields.get("ArtistID"));
		parcel.writeString(( String ) fields.get("ArtistName"));
		parcel.writeString(( String ) fields.get("AlbumName"));
		parcel.writeString(( String ) fields.get("filepath"));
		parcel.writeString(( String ) fields.get("CreatedDate"));
		parcel.writeString(( String ) fields.get("TotalListen"));
		parcel.writeString(( String ) fields.get("ArtistAvatar"));
		parcel.writeString(( String ) fields.get("Lyrics"));
		parcel.writeString(( String ) fields.get("LinkDownload"));
		parcel.writeString(( String ) fields.get("price"));
		parcel.writeString(( String ) fields.get("DataBaseId"));
		// The location goes last, after the 13 strings, matching the read order in the Parcel
		// constructor.
		parcel.writeParcelable(location, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}

	public static final Parcelable.Creator CREATOR = new SongItemCreator();

}
