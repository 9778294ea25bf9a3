package lorriren.ui.feature.floatingwindow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

/**
 * The picture of a floating window: the bitmap shown now and the one that replaces it, the progress
 * (ratio, 0 to 1) of that change, and the shadow that each side casts past the view's bounds.
 */
public class PreviewImageView extends View {
    private Bitmap currentBitmap;
    private Bitmap nextBitmap;
    private float ratio = 1f;
    private int viewWidth;
    private int viewHeight;
    private int leftShadowSize;
    private int topShadowSize;
    private int rightShadowSize;
    private int bottomShadowSize;

    public PreviewImageView(Context context) {
        super(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The bitmap shown so far becomes the one that leaves. */
    public void setNextBitmap(Bitmap bitmap) {
        currentBitmap = nextBitmap;
        nextBitmap = bitmap;
        invalidate();
    }

    public void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        invalidate();
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public Bitmap getNextBitmap() {
        return nextBitmap;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    /** The size of the picture itself, shadow left out. */
    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWith(int width) {
        viewWidth = width;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int height) {
        viewHeight = height;
    }

    /** Sizes this view and the given child of the window; the plain picture leaves both as laid out. */
    public void adjustChildLayout(View imageView) {
    }

    public void setShadowSize(int size) {
        leftShadowSize = size;
        topShadowSize = size;
        rightShadowSize = size;
        bottomShadowSize = size;
    }

    public int getLeftShadowSize() {
        return leftShadowSize;
    }

    public void setLeftShadowSize(int size) {
        leftShadowSize = size;
    }

    public int getTopShadowSize() {
        return topShadowSize;
    }

    public void setTopShadowSize(int size) {
        topShadowSize = size;
    }

    public int getRightShadowSize() {
        return rightShadowSize;
    }

    public void setRightShadowSize(int size) {
        rightShadowSize = size;
    }

    public int getBottomShadowSize() {
        return bottomShadowSize;
    }

    public void setBottomShadowSize(int size) {
        bottomShadowSize = size;
    }
}
