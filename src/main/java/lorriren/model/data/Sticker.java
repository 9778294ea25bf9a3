package lorriren.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sticker placed by an edit pipeline, named by its id. Screens hand stickers to one another in
 * intents, so it is parcelable.
 */
public class Sticker implements Parcelable {
    public String id;

    public Sticker() {
    }

    protected Sticker(Parcel in) {
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
