/*
 * Lays out children like a LinearLayoutCompat but, once a positive visible height is set, draws
 * only the top strip of that height and clips the rest. setShowHeight records the height and
 * builds the clip rectangle that draw later applies; a height of zero or less turns clipping off.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.DensityUtils;

public class CardView extends LinearLayoutCompat {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rectangle anchored at the top-left corner and applied as the clip in draw; only
     * setShowHeight rebuilds it.
     */
    private Rect clipBounds = new Rect();

    private int showHeight;

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(
        Context context,
        AttributeSet attrs,
        int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowHeight(int showHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(showHeight)}, this, changeQuickRedirect, false, 15569, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(showHeight)}, this, changeQuickRedirect, false, 15569, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.showHeight = showHeight;
        // The width comes from getWidth() at this moment, so a call made before layout gives a
        // width of 0, which stays until the next call; e.g. width 300 and showHeight 120 clip to
        // 0,0 to 300,120.
        clipBounds.set(0, 0, getWidth(), showHeight);
        DensityUtils.refreshView(this);
    }

    public int getShowHeight() {
        return this.showHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 15570, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 15570, new Class[]{Canvas.class}, Void.TYPE);
        } else if (this.showHeight <= 0) {
            super.draw(canvas);
        } else {
            // Saving first lets restoreToCount undo the clip, so it does not reach later drawing
            // on the same canvas.
            int save = canvas.save();
            canvas.clipRect(clipBounds);
            super.draw(canvas);
            canvas.clipRect(clipBounds, Region.Op.INTERSECT);
            canvas.restoreToCount(save);
        }
    }
}
