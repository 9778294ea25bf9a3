/*
 * An ImageView that passes zoom, pan and tap handling to a PhotoViewAttacher, made in the
 * constructor and made again by resetAttacher.
 */
package solid.ui.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the zoomable image view library's view (no registry serves that library): an
 * ImageView that hands its touches to a PhotoViewAttacher.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attacher = new PhotoViewAttacher(this);
    }

    public boolean isAttacherValid() {
        return attacher != null && attacher.isValid();
    }

    public void resetAttacher() {
        attacher = new PhotoViewAttacher(this);
        attacher.update();
    }

    public void setScale(float scale) {
        attacher.setScale(scale);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attacher.cleanup();
        super.onDetachedFromWindow();
    }
}
