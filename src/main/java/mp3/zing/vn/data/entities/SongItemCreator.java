/*
 * Rebuilds SongItem objects from a Parcel through SongItem's Parcel constructor, and makes
 * SongItem arrays for Android's parcelling.
 */
package mp3.zing.vn.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class SongItemCreator implements Parcelable.Creator<SongItem> {

	@Override
	public SongItem createFromParcel(Parcel source) {
		return new SongItem(source);
	}

	@Override
	public SongItem[] newArray(int size) {
		return new SongItem[size];
	}
}
