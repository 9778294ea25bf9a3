/*
 * A bar of four mosaic brush size buttons that keeps exactly one level selected, shown by a blue
 * icon and a disabled state, while the others show white icons. onFinishInflate collects the
 * buttons into sizeViews and gives all four one shared click handler. The handler resets every
 * icon, marks the clicked button, stores its index in curSize and reports the matching dimension
 * and index to the SizeChangeListener. Callers can also set a level with setCurSize and then apply
 * it with applyCurSize, or lock and unlock the bar with disableAllSizes and enableOtherSizes.
 */
package lorriren.xeditor.mosaic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.xeditor.R;

public class MosaicPaintSizeBar extends LinearLayout {
    private View smallSizeView;
    private View mediumSizeView;
    private View largeSizeView;
    private View xlargeSizeView;

    /**
     * blueIcons, whiteIcons, sizeDimens and sizeViews are parallel arrays indexed by size level 0
     * to 3, in the order small, medium, large, xlarge.
     */
    private int[] blueIcons;
    private int[] whiteIcons;
    private float[] sizeDimens;
    private View[] sizeViews;

    /**
     * Index of the selected level into the parallel arrays; it starts at 2, the large entry, until
     * a click or setCurSize changes it.
     */
    private int curSize = 2;

    /**
     * Each method first passes its arguments to PatchProxy.isSupport, and when that returns true
     * the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MosaicPaintSizeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The children are inflated into this bar before the icon and dimension arrays are loaded;
        // sizeViews itself is only filled later, in onFinishInflate.
        inflate(context, R.layout.mosaic_paint_size_bar, this);
        initResources(context);
    }

    public MosaicPaintSizeBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private SizeChangeListener sizeChangeListener;

    private void enableView(View view) {
        // setEnabled is called only when the state actually differs.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 18412, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 18412, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (!view.isEnabled()) {
            view.setEnabled(true);
        }
    }

    private void disableView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 18413, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 18413, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view.isEnabled()) {
            view.setEnabled(false);
        }
    }

    /**
     * The current level is skipped, so it stays disabled and can't be clicked again; this undoes
     * disableAllSizes for every other level.
     */
    public void enableOtherSizes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18414, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18414, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < sizeViews.length; i++) {
            if (i != curSize) {
                enableView(sizeViews[i]);
            }
        }
    }

    public int getCurSize() {
        return curSize;
    }

    /**
     * Only stores the index, which should be 0 to 3; no view or listener changes until
     * applyCurSize is called.
     */
    public void setCurSize(int curSize) {
        this.curSize = curSize;
    }

    /**
     * Disables all four levels, the current one included, and leaves their icons unchanged.
     */
    public void disableAllSizes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18415, new Class[0], Void.TYPE);
        } else {
            for (int i = 0; i < sizeViews.length; i++) {
                disableView(sizeViews[i]);
            }
        }
    }

    private void initResources(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18416, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18416, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Each icon array must follow the same order as sizeViews, because both are indexed by the
        // same level.
        blueIcons = new int[]{R.drawable.mosaic_size_small_blue, R.drawable.mosaic_size_medium_blue,
                R.drawable.mosaic_size_large_blue, R.drawable.mosaic_size_xlarge_blue};
        whiteIcons = new int[]{R.drawable.mosaic_size_small_white, R.drawable.mosaic_size_medium_white,
                R.drawable.mosaic_size_large_white, R.drawable.mosaic_size_xlarge_white};
        // getDimension returns the dimension resource already converted to pixels, and this value
        // is what the listener receives.
        sizeDimens = new float[]{
                context.getResources().getDimension(R.dimen.mosaic_size_small),
                context.getResources().getDimension(R.dimen.mosaic_size_medium),
                context.getResources().getDimension(R.dimen.mosaic_size_large),
                context.getResources().getDimension(R.dimen.mosaic_size_xlarge)
        };
    }

    /**
     * Marks the stored level as selected and reports it, but it doesn't reset the icons of the
     * other levels, so a level that showed blue before stays blue; the listener must already be
     * set.
     */
    public void applyCurSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18417, new Class[0], Void.TYPE);
        } else {
            sizeViews[curSize].setEnabled(false);
            ((ImageView) sizeViews[curSize]).setImageResource(blueIcons[curSize]);
            sizeChangeListener.onSizeChanged(sizeDimens[curSize], curSize);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18418, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18418, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();

        smallSizeView = findViewById(R.id.mosaic_size_small);
        mediumSizeView = findViewById(R.id.mosaic_size_medium);
        largeSizeView = findViewById(R.id.mosaic_size_large);
        xlargeSizeView = findViewById(R.id.mosaic_size_xlarge);
        // The position in this array is the size level used by every other method.
        sizeViews = new View[]{smallSizeView, mediumSizeView, largeSizeView, xlargeSizeView};

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18420, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18420, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A disabled button is either the current selection or part of a locked bar, so
                // the click is ignored.
                if (!v.isEnabled()) {
                    return;
                }
                // Every button is reset first, so only the clicked one ends up disabled and blue.
                resetIcons();
                v.setEnabled(false);

                // update cur size
                int i = 0;
                // The index comes from the clicked view's position: a click on largeSizeView stops
                // the loop at i = 2, so curSize becomes 2 and the listener gets sizeDimens[2].
                for (; i < sizeViews.length; i++) {
                    if (sizeViews[i] == v) {
                        break;
                    }
                }
                curSize = i;

                ((ImageView) v).setImageResource(blueIcons[i]);
                // The listener must be registered before any click, as it is called without a
                // check.
                sizeChangeListener.onSizeChanged(sizeDimens[i], curSize);
            }
        };

        smallSizeView.setOnClickListener(onClickListener);
        mediumSizeView.setOnClickListener(onClickListener);
        largeSizeView.setOnClickListener(onClickListener);
        xlargeSizeView.setOnClickListener(onClickListener);

    }

    /**
     * Returns all four buttons to enabled and white, which is the unselected look.
     */
    private void resetIcons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18419, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18419, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < sizeViews.length; i++) {
            sizeViews[i].setEnabled(true);
            ((ImageView) sizeViews[i]).setImageResource(whiteIcons[i]);
        }
    }

    public void setOnSizeChangeListener(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }


    /**
     * Receives the pixel size from sizeDimens and its level index 0 to 3.
     */
    public interface SizeChangeListener {
        void onSizeChanged(float size, int sizeLevel);
    }

}
