/*
 * Rebuilds SongLocation objects from a Parcel through SongLocation's Parcel constructor, and makes
 * SongLocation arrays for Android's parcelling.
 */
package mp3.zing.vn.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class SongLocationCreator implements Parcelable.Creator<SongLocation> {

	@Override
	public SongLocation createFromParcel(Parcel source) {
		return new SongLocation(source);
	}

	@Override
	public SongLocation[] newArray(int size) {
		return new SongLocation[size];
	}
}
