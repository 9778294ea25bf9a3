package lorriren;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tool the photo editor opens by itself when it starts (beauty, filter, crop, stickers), handed to it in
 * the intent's list of default actions.
 */
public abstract class EditItem implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
