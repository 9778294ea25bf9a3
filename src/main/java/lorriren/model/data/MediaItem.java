package lorriren.model.data;

import android.graphics.Bitmap;

import lorriren.ScreenNail;

/**
 * A contact entry: a name and a mobile number; or a photo's image, as the slideshow shows it.
 */
public class MediaItem extends ScreenNail {
    public final String name;
    public final String mobile;

    public MediaItem(String name, String mobile) {
        super(null);
        this.name = name;
        this.mobile = mobile;
    }

    /** A photo's screen-sized image, as the slideshow's frames draw it. */
    public MediaItem(Bitmap image) {
        super(image);
        this.name = null;
        this.mobile = null;
    }

    /** The title a list shows for the entry: its name. */
    public String getTitle() {
        return name;
    }

    // A stream member, as the stream page lists its members: the member's user id and the name the
    // user gave the member, if any (shown before the name).
    public long userId;
    public String displayName;
}
