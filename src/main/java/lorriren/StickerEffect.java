package lorriren;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.data.Sticker;

/**
 * The stickers the editor puts on the photo when it opens: one by the address of its image (a suggestion's
 * cover), or those an edit pipeline names by id.
 */
public class StickerEffect extends PipelineEffect {
    public final String url;
    public final List<String> stickerIds;

    public StickerEffect(String url) {
        this(url, new ArrayList<>());
    }

    public StickerEffect(List<Sticker> stickers) {
        this(null, idsOf(stickers));
    }

    private StickerEffect(String url, List<String> stickerIds) {
        this.url = url;
        this.stickerIds = stickerIds;
    }

    private static List<String> idsOf(List<Sticker> stickers) {
        List<String> ids = new ArrayList<>();
        for (Sticker sticker : stickers) {
            ids.add(sticker.id);
        }
        return ids;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeStringList(stickerIds);
    }

    public static final Creator<StickerEffect> CREATOR = new Creator<StickerEffect>() {
        @Override
        public StickerEffect createFromParcel(Parcel in) {
            String url = in.readString();
            List<String> ids = new ArrayList<>();
            in.readStringList(ids);
            return new StickerEffect(url, ids);
        }

        @Override
        public StickerEffect[] newArray(int size) {
            return new StickerEffect[size];
        }
    };
}
