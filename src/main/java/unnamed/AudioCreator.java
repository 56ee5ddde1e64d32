/*
 * Parcelable creator that rebuilds Audio objects from a Parcel and allocates typed Audio arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import mp3.zing.vn.dao.Audio;

/**
 * Customized creator
 */
public final class AudioCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel p) {
        return new Audio(p);
    }

    @Override
    public Object[] newArray(int s) {
        return new Audio[s];
    }
}
