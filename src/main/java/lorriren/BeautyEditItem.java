/*
 * A parcelable edit item that carries one beauty level, written and read back as a single int.
 */
package lorriren;

import android.os.Parcel;
import android.os.Parcelable;

/** Opens the editor's beauty tool at a level. */
public class BeautyEditItem extends EditItem {
    public final int level;

    public BeautyEditItem(int level) {
        this.level = level;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the level goes into the parcel, and createFromParcel reads exactly one int back, so
        // the write and the read must stay in step.
        dest.writeInt(level);
    }

    public static final Parcelable.Creator<BeautyEditItem> CREATOR = new Parcelable.Creator<BeautyEditItem>() {
        @Override
        public BeautyEditItem createFromParcel(Parcel source) {
            return new BeautyEditItem(source.readInt());
        }

        @Override
        public BeautyEditItem[] newArray(int size) {
            return new BeautyEditItem[size];
        }
    };
}
