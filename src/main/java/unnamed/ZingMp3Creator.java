/*
 * Parcelable creator that rebuilds the imported dao objects from a Parcel and allocates typed
 * arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import mp3.zing.vn.dao.ZingMp3;

/**
 * Parcel creator
 */
public final class ZingMp3Creator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new ZingMp3(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new ZingMp3[size];
    }
}
