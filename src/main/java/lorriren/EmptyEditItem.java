package lorriren;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lorriren.model.data.Sticker;

/**
 * Opens the editor on its decorations: the stickers when some are given (they stay in this process, not in the
 * parcel), else the image at imageUri when one is given, else the decoration tool.
 */
public class EmptyEditItem extends EditItem {
    public String imageUri;
    public List<Sticker> stickers;

    public EmptyEditItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUri);
    }

    public static final Parcelable.Creator<EmptyEditItem> CREATOR = new Parcelable.Creator<EmptyEditItem>() {
        @Override
        public EmptyEditItem createFromParcel(Parcel source) {
            EmptyEditItem item = new EmptyEditItem();
            item.imageUri = source.readString();
            return item;
        }

        @Override
        public EmptyEditItem[] newArray(int size) {
            return new EmptyEditItem[size];
        }
    };
}
