/*
 * Extends ScrollView so its drawing can be cut off at a fixed height. setHeight stores a limit and
 * requests a redraw, and draw clips the canvas to that many pixels from the top of the visible
 * area. A negative height, the default -1, draws normally. Rx subscriptions held in a list are
 * each unsubscribed when the view is detached from its window.
 */
package lorriren.presentation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class RxScrollView extends ScrollView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Subscription> subscriptions = new ArrayList<>();

    /**
     * A negative value means no clipping. Zero clips the whole area away, so nothing is drawn.
     */
    private int height = -1;
    private Rect clipRect = new Rect();

    public RxScrollView(Context context) {
        super(context);
    }

    public RxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 6688, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 6688, new Class[]{Canvas.class}, void.class);
        } else if (height >= 0) {
            // getDrawingRect gives the visible area in scrolled coordinates, so the clip follows
            // the scroll position. With scrollY 300 and height 100, the clip spans y 300 to 400.
            getDrawingRect(clipRect);
            clipRect.bottom = clipRect.top + height;
            // save and restore bracket the clip so it does not carry into later drawing on the
            // same canvas.
            canvas.save();
            canvas.clipRect(clipRect);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    public void setHeight(int height) {
        if (PatchProxy.isSupport(new Object[]{height}, this, changeQuickRedirect, false, 6689, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{height}, this, changeQuickRedirect, false, 6689, new Class[]{int.class}, void.class);
        } else {
            this.height = height;
            invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6690, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6690, new Class[0], void.class);
        } else {
            super.onAttachedToWindow();

        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6691, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6691, new Class[0], void.class);
        } else {
            super.onDetachedFromWindow();
            // Runs after the base detach work and calls unsubscribe on every subscription in the
            // list.
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
        }
    }

}
