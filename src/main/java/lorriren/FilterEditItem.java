package lorriren;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtatec.gallery.filtershow.filters.ImageFilter;

/** Opens the editor's filter tool; the preset filter stays in this process, not in the parcel. */
public class FilterEditItem extends EditItem {
    public ImageFilter filter;
    /** The key of the filter the tool opens with, and its position in the tool's list. */
    public String filterKey;
    public int filterIndex;

    public FilterEditItem() {
    }

    public FilterEditItem(ImageFilter filter) {
        this.filter = filter;
    }

    public static final Parcelable.Creator<FilterEditItem> CREATOR = new Parcelable.Creator<FilterEditItem>() {
        @Override
        public FilterEditItem createFromParcel(Parcel source) {
            FilterEditItem item = new FilterEditItem();
            item.filterKey = source.readString();
            item.filterIndex = source.readInt();
            return item;
        }

        @Override
        public FilterEditItem[] newArray(int size) {
            return new FilterEditItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filterKey);
        dest.writeInt(filterIndex);
    }
}
