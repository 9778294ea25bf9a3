/*
 * An image view that switches every instance to matrix scaling in each constructor, so the view's
 * image matrix places the drawable instead of a fitting scale type. The bitmap and measure
 * overrides pass straight through to ImageView.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoZoomInImageView extends ImageView {
    private long animDuration = 700;
    /**
     * Nine entries match the 3x3 layout that android.graphics.Matrix reads and writes through
     * getValues and setValues.
     */
    private float[] matrixValues = new float[9];
    private float scaleStep = 0.2f;
    private int startOffset = 0;
    private int scaleIndex = 1;

    public AutoZoomInImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public AutoZoomInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public AutoZoomInImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
