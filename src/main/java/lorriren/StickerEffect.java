package lorriren;

import android.os.Parcel;

/** A sticker the editor puts on the photo when it opens, by the address of the sticker's image. */
public class StickerEffect extends PipelineEffect {
    public final String url;

    public StickerEffect(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<StickerEffect> CREATOR = new Creator<StickerEffect>() {
        @Override
        public StickerEffect createFromParcel(Parcel in) {
            return new StickerEffect(in.readString());
        }

        @Override
        public StickerEffect[] newArray(int size) {
            return new StickerEffect[size];
        }
    };
}
