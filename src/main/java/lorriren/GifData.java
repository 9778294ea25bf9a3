package lorriren;

import android.graphics.drawable.Drawable;

/** An animated image; an Animatable drawable is started when it is first drawn. */
public class GifData {
    public final Drawable drawable;

    public GifData(Drawable drawable) {
        this.drawable = drawable;
    }
}
