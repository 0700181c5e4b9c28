/*
 * A Parcelable with no state: writeToParcel adds nothing and the CREATOR reads nothing back,
 * returning a fresh empty instance. The private constructor leaves CREATOR as the only way to
 * create one.
 */
package com.mivorio.dev680484.app768152;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    private AudioItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
