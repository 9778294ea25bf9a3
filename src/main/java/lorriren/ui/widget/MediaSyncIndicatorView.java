/*
 * Draws a media item's sync state as a MediaSyncIndicatorDrawable on top of a FrameLayout whose
 * progress and icon children are bound from the inflated layout. The drawable is only created in
 * onFinishInflate, so the view must come from XML inflation before setSyncState, onSizeChanged or
 * onDraw run. Each overridden callback first lets PatchProxy take over the call through
 * changeQuickRedirect, and skips its own body if it does.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.decor.MediaSyncIndicatorDrawable;

public class MediaSyncIndicatorView extends FrameLayout {
    /**
     * Static, so one redirect serves every instance; the PatchProxy checks in each callback read
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.progress) ProgressBar progressView;
    @BindView(R.id.icon) ImageView iconView;

    private MediaSyncIndicatorDrawable syncDrawable;

    protected MediaSyncIndicatorView() {
        super(null);
    }

    public MediaSyncIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The media's sync state and, while it uploads (state 5), its progress in percent. */
    public void setSyncState(int state, int progress) {
        syncDrawable.setSyncState(state, progress);
        // Only the drawable's state changes, so invalidate is what gets onDraw to repaint it.
        invalidate();
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15903, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15903, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();

        // Done here because the inflated children with these ids exist only once inflation has
        // finished.
        ButterKnife.bind(this);
        syncDrawable = new MediaSyncIndicatorDrawable(getContext());
        // View groups skip onDraw by default; clearing this flag lets onDraw paint the indicator.
        setWillNotDraw(false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 15904, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 15904, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds are the padded content box: for w=100, h=80 and 4px padding on every side
        // they become (4, 4, 96, 76).
        syncDrawable.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 15905, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 15905, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        syncDrawable.draw(canvas);
    }
}
