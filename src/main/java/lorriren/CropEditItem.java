/*
 * Gives CropEditItem a Parcelable creator that reads no fields: each item read from a parcel is a
 * new CropEditItem, and arrays come back at the requested size.
 */
package lorriren;

import android.os.Parcel;
import android.os.Parcelable;

/** Opens the editor's crop tool. */
public class CropEditItem extends EditItem {
    public static final Parcelable.Creator<CropEditItem> CREATOR = new Parcelable.Creator<CropEditItem>() {
        @Override
        public CropEditItem createFromParcel(Parcel source) {
            return new CropEditItem();
        }

        @Override
        public CropEditItem[] newArray(int size) {
            return new CropEditItem[size];
        }
    };
}
