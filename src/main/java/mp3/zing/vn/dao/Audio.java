/*
 * Packs an audio item's artist, album, path and id fields into one Bundle for parceling, and
 * rebuilds an item from a Parcel by reading the same keys back.
 */
package mp3.zing.vn.dao;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AudioCreator;
import unnamed.MediaItem;

public class Audio extends MediaItem implements Parcelable 
{
	private static final long serialVersionUID = 1L;

	private String path;
	private String album2;
	private long artistId;
	private long albumId;

	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		// Keys must match Audio(Parcel); they are only labels: artist goes under "title",
		// getAlbum() under "artist" and album2 under "album".
		Bundle bundle = new Bundle();
		
		bundle.putString("title", artist);
		bundle.putString("artist", getAlbum());
		bundle.putLong("artist_id", artistId);
		bundle.putString("path", path);
		bundle.putString("album", album2);
		bundle.putLong("album_id", albumId);
		
		out.writeBundle(bundle);
	}
	public static final Parcelable.Creator<Audio> CREATOR= new AudioCreator();

	public Audio() 
	{}
	
	public Audio(Parcel in) 
	{
		Bundle bundle = in.readBundle();
		
		album = bundle.getString("artist");
		artistId = bundle.getLong("artist_id");
		album2 = bundle.getString("album");
		albumId = bundle.getLong("album_id");
		artist = bundle.getString("title");
		path = bundle.getString("path");
	}
}
