package mp3.zing.vn.dao;

import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.BaseTrack;
import unnamed.ZingMp3Creator;

/**
 * Track model parceled as a single Bundle; writeToParcel and ZingMp3(Parcel) must use the same
 * keys.
 */
public class ZingMp3 extends BaseTrack implements Parcelable
{
	private static final long serialVersionUID = 1L;

	private boolean playable;
	private boolean liked;

	private String path320;
	String artistId, albumId;
	String album3;
	private String artistThumb;
	private long listens;
	private String copyright;
	private String category;

	String downloadUrl128;
	String downloadUrl320;
	String downloadUrlLossless;

	String path128;
	String zid;

	private boolean downloadable;
	private boolean favourite;

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		// playable and liked are not written, so a parceled copy has both false. Keys must match
		// ZingMp3(Parcel); they are only labels: title goes under "id", artist under "title",
		// getAlbum() under "artist", genre under "link", id under "sid" and link under "web".
		Bundle bundle = new Bundle();

		bundle.putString("id", title);
		bundle.putString("zid", zid);
		bundle.putString("title", artist);
		bundle.putString("artist", getAlbum());
		bundle.putString("album_cover", thumbnailUrl);
		bundle.putString("link", genre);
		bundle.putString("path128", path128);
		bundle.putString("path320", path320);
		bundle.putBoolean("dlable", getDownloadable());
		bundle.putString("artist_id", artistId);
		bundle.putString("album", album3);
		bundle.putString("album_id", albumId);
		bundle.putString("artist_thumb", artistThumb);
		bundle.putString("album_id", albumId);
		bundle.putString("dl_128", downloadUrl128);
		bundle.putString("dl_320", downloadUrl320);
		bundle.putString("dl_lossless", downloadUrlLossless);
		bundle.putString("category", category);
		bundle.putLong("listens", listens);
		bundle.putString("copyright", copyright);
		bundle.putString("sid", id);
		bundle.putString("web", link);

		out.writeBundle(bundle);
	}
	public static final Parcelable.Creator<ZingMp3> CREATOR= new ZingMp3Creator();

	public ZingMp3() 
	{
		downloadable = true;
	}

	public ZingMp3(Parcel in) 
	{
		Bundle bundle = in.readBundle();

		title = bundle.getString("id");
		zid = bundle.getString("zid");
		album = bundle.getString("artist");
		thumbnailUrl = bundle.getString("album_cover");
		genre = bundle.getString("link");
		artist = bundle.getString("title");
		path128 = bundle.getString("path128");
		path320 = bundle.getString("path320");
		// getBoolean gives false when "dlable" is missing, whereas ZingMp3() starts downloadable
		// as true.
		downloadable = bundle.getBoolean("dlable");
		album3 = bundle.getString("album");
		artistThumb = bundle.getString("artist_thumb");
		albumId = bundle.getString("album_id");
		artistId = bundle.getString("artist_id");
		downloadUrl128 = bundle.getString("dl_128");
		downloadUrl320 = bundle.getString("dl_320");
		downloadUrlLossless = bundle.getString("dl_lossless");
		category = bundle.getString("category");
		listens = bundle.getLong("listens");
		copyright = bundle.getString("copyright");
		id = bundle.getString("sid");
		link = bundle.getString("web");
	}

	public final String getPath128() 
	{
		return path128;
	}

	public final void setPath128(String pathSong128) 
	{
		this.path128 = pathSong128;
	}

	public final String getPath320() 
	{
		return path320;
	}

	public final void setPath320(String pathSong320) 
	{
		this.path320 = pathSong320;
	}

	public final boolean getDownloadable() 
	{
		return downloadable;
	}

	public final void setDownloadable(boolean download) 
	{
		this.downloadable = download;
	}

	public final String getAlbum2() 
	{
		return album3;
	}

	public final void setAlbum2(String album2) 
	{
		this.album3 = album2;
	}

	public final String getAlbumId() 
	{
		return albumId;
	}

	public final void setAlbumId(String album_id) 
	{
		this.albumId = album_id;
	}

	public final String getArtistId() 
	{
		return artistId;
	}

	public final void setArtistId(String artistId) 
	{
		this.artistId = artistId;
	}

	public final String getDownloadUrl128() 
	{
		return downloadUrl128;
	}

	public final void setDownloadUrl128(String downloadUrl128) 
	{
		this.downloadUrl128 = downloadUrl128;
	}

	public final String getDownloadUrl320() 
	{
		return downloadUrl320;
	}

	public final void setDownloadUrl320(String downloadUrl320) 
	{
		this.downloadUrl320 = downloadUrl320;
	}

	public final boolean getPlayable() 
	{
		return playable;
	}

	public final void setPlayable(boolean allow) 
	{
		this.playable = allow;
	}

	public final boolean getLiked() 
	{
		return liked;
	}

	public final void setLiked(boolean like) 
	{
		this.liked = like;
	}

	@Override
	public boolean equals(Object o) 
	{
		boolean isEquals = false;
		// Null or non-ZingMp3 gives false. Only this object's isLocal() is checked; local tracks
		// match by path128 when both paths are set, and every other case, including local tracks
		// whose paths differ, compares id (a null id matches nothing).
		if(o == null || !(o instanceof ZingMp3))
		{}
		else if(isLocal() && this.path128 != null 
				&& ((ZingMp3)o).path128 != null 
				&& this.path128.equals(((ZingMp3)o).path128))
			isEquals = true;
		else if(this.id != null && this.id.equals(((ZingMp3)o).id))
			isEquals = true;

		return isEquals;
	}

	public final String getDownloadUrlLossless2() 
	{
		return downloadUrlLossless;
	}

	public final void setDownloadUrlLossless2(String downloadUrlLossless) 
	{
		this.downloadUrlLossless = downloadUrlLossless;
	}

	public final String getZid() 
	{
		return zid;
	}

	public final void setZid(String zid) 
	{
		this.zid = zid;
	}

	// first characters of the external storage path, used to recognise local files
	private static final String externalStoragePrefix = Environment.getExternalStorageDirectory().getAbsolutePath().substring(0, 3);
	/**
	 * Local means path128 starts with the first three characters of the external storage path,
	 * e.g. "/storage/emulated/0" gives "/st", so any path starting "/st" counts. The prefix is
	 * computed once, when the class loads.
	 */
	public final boolean isLocal()
	{
		return path128 != null && path128.startsWith(externalStoragePrefix);
	}

	/**
	 * Remote tracks return false even when zid is set.
	 */
	public final boolean hasZid()
	{
		return isLocal() && !TextUtils.isEmpty(zid);
	}

	/**
	 * Tracks are valid when they are not local files or their <b>zid</b>
	 * is set.
	 */
	public final boolean hasValidSource()
	{
		return (!isLocal() || !TextUtils.isEmpty(zid));
	}

	/**
	 * Remote tracks use id; local tracks use zid, which is
	 * non-empty only when hasValidSource() is true.
	 */
	public final String getPlaybackId()
	{
		return !isLocal()? id : zid;
	}

	public final String getArtistThumb() 
	{
		return artistThumb;
	}

	public final void setArtistThumb(String artistThumb) 
	{
		this.artistThumb = artistThumb;
	}

	public final void setCategory(String category)
	{
		this.category = category;
	}

	public final void setFavourite(boolean favourite)
	{
		this.favourite = favourite;
	}

	/**
	 * Songs that are no local file come from the server.
	 */
	public final boolean isFromServer()
	{
		return !isLocal();
	}

	public final boolean hasAlbumCover()
	{
		return !TextUtils.isEmpty(thumbnailUrl);
	}

	/**
	 * "0" for a song the server did not describe (no id), else "1".
	 */
	public final String getStatus()
	{
		return TextUtils.isEmpty(id) ? "0" : "1";
	}

	public final long getListens() 
	{
		return listens;
	}

	public final void setListens(long listens)
	{
		this.listens = listens;
	}

	public final String getCopyright() 
	{
		return copyright;
	}

	public final void setCopyright(String copyright)
	{
		this.copyright = copyright;
	}
	
	@Override
	public String toString()
	{
		// Null parts print as "null".
		return title + " - " + artist;
	}
}
