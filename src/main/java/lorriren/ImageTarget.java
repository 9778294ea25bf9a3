package lorriren;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * A Glide target that shows the loaded picture (a drawable or a bitmap) in its view; the screens
 * subclass it to give their own size.
 */
public class ImageTarget<Z> extends ImageViewTarget<Z> {
    public ImageTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Z resource) {
        if (resource instanceof Bitmap) {
            view.setImageBitmap((Bitmap) resource);
        } else {
            view.setImageDrawable((Drawable) resource);
        }
    }
}
