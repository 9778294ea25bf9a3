/*
 * A ScrollView that can limit its drawing to a given height measured from the top of the visible
 * area. It also unsubscribes registered Rx subscriptions when it is detached from the window.
 * Subclasses register subscriptions through manage. setHeight sets the limit and requests a
 * redraw.
 */
package lorriren.util.rx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class RxScrollView extends ScrollView {

    private List<Subscription> mSubscriptions = new ArrayList<Subscription>();
    /**
     * A negative value means draw normally; 0 or more is the visible height in pixels.
     */
    private int mAnimateHeight = -1;
    private Rect mClipRect = new Rect();

    public RxScrollView(Context context) {
        super(context);
    }

    public RxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mAnimateHeight >= 0) {
            getDrawingRect(mClipRect);
            // getDrawingRect includes the scroll offset, so with scrollY 300 and height 50 only
            // rows 300 to 350 of the content are drawn.
            mClipRect.bottom = mClipRect.top + mAnimateHeight;
            canvas.save();
            canvas.clipRect(mClipRect);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    public void setHeight(int height) {
        mAnimateHeight = height;
        invalidate();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The list is not emptied here, so every subscription added earlier is unsubscribed again
        // on each later detach.
        for (Subscription sub : mSubscriptions) {
            sub.unsubscribe();
        }
    }

    protected void manage(Subscription sub) {
        mSubscriptions.add(sub);
    }
}
