package lorriren.ui.converter;

import android.content.Context;
import android.widget.ImageView;

import lorriren.ImageLoader;

/**
 * Loads a face's cover picture into a view, cropped to a circle. The style is the caller's size
 * class (1 large … 4 small); Glide sizes the picture to the view, so every class loads the same way.
 */
public class FaceLoader {
    private final Context context;

    public FaceLoader(Context context) {
        this.context = context;
    }

    public void load(String url, ImageView view, int style) {
        // An empty address clears the view rather than leaving another face in it.
        ImageLoader.load(context, url == null || url.isEmpty() ? null : url, ImageLoader.options().circleCrop(true), view);
    }
}
