/*
 * Holds where a song plays from, a uri string plus a SongSource, defaulting to an empty uri and
 * Zing, and carries both across a Parcel as the uri followed by one int.
 */
package mp3.zing.vn.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import mp3.zing.vn.util.AppLog;

public class SongLocation implements Parcelable
{
	public String uri;
	public SongSource source;

	public SongLocation()
	{
		source = SongSource.Zing;
		uri = "";
	}

	public SongLocation(Parcel parcel)
	{
		uri = parcel.readString();
		int sourceInt = parcel.readInt();
		// The int is used as an index into SongSource.values(); anything outside that range falls
		// back to Zing.
		source = (sourceInt >= 0 && sourceInt < SongSource.values().length)
				? SongSource.values()[sourceInt]
				: SongSource.Zing;
	}

	// Zing is written as 1, any other source as 0
	public static int sourceToInt(SongSource s)
	{
		return s == SongSource.Zing ? 1 : 0;
	}

	public final String getDecodedUri()
	{
		// A null uri is replaced by "" and stored before decoding.
		if (uri == null) uri = "";
		return AppLog.decode(uri);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(uri);
		parcel.writeInt(sourceToInt(source));
	}

	public static final Parcelable.Creator CREATOR = new SongLocationCreator();

}
