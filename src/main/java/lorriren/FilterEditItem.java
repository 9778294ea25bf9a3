package lorriren;

import android.os.Parcel;
import android.os.Parcelable;

/** Opens the editor's filter tool. */
public class FilterEditItem extends EditItem {
    public static final Parcelable.Creator<FilterEditItem> CREATOR = new Parcelable.Creator<FilterEditItem>() {
        @Override
        public FilterEditItem createFromParcel(Parcel source) {
            return new FilterEditItem();
        }

        @Override
        public FilterEditItem[] newArray(int size) {
            return new FilterEditItem[size];
        }
    };
}
