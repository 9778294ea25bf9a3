/*
 * Draws an upload-status overlay: either a centered state icon or a circular progress ring, sized
 * in dp and centered in the canvas clip. bind stores the sync state and progress, and
 * setStateValue turns them and the media item into drawing flags and picks a drawable. invalidate
 * then leads to onDraw, which reads only those flags. The icon and ring sizes are static and are
 * recomputed by each instance's initPaints. The two state icons are shared between instances
 * through weak references.
 */
package lorriren.ui.widget.notify;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.DensityUtils;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.presentation.R;

import java.lang.ref.WeakReference;

public class UploadProgressView extends View {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Sizes in pixels, static and rewritten by initPaints on every construction from that view's
     * density.
     */
    private static int indicatorPadding;
    private static int indicatorSize;
    // State icons are shared across all instances and may be reclaimed by the GC.
    private static WeakReference<Drawable> localWaitDrawableRef;
    private static WeakReference<Drawable> completedDrawableRef;
    private static int strokeWidth;
    /**
     * Set by bind to a reference to resetState.
     */
    Runnable pendingRunnable;
    Resources resources;
    private boolean autoRetry;
    private Paint blackPaint;
    private Drawable completedDrawable;
    private RectF syncArcRect;
    private RectF syncBgRect;
    private Rect canvasRect;
    private Rect spareRect1;
    private Rect spareRect2;
    /**
     * Drawing flags read by onDraw. showState gates all icons, and the first of localWaitState,
     * completedState, thirdState and fourthState whose drawable is also set is the one drawn.
     */
    private boolean completedState;
    private boolean fourthState;
    private boolean keepProgress;
    private boolean localWaitState;
    private Drawable localWaitDrawable;
    private boolean showState;
    private Rect stateRect;
    private Paint whitePaint;
    private Drawable thirdStateDrawable;
    private Drawable fourthStateDrawable;
    private boolean thirdState;
    /**
     * syncing together with progress above zero draws the ring. progress -1 and syncState -1 mean
     * nothing has been bound yet.
     */
    private boolean syncing;
    private int syncState;
    private int progress;
    private long accountKey;

    public UploadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.showState = false;
        this.localWaitState = false;
        this.completedState = false;
        this.thirdState = false;
        this.fourthState = false;
        this.syncing = false;
        this.canvasRect = new Rect();
        this.spareRect1 = new Rect();
        this.spareRect2 = new Rect();
        this.stateRect = new Rect();
        this.syncBgRect = new RectF();
        this.syncArcRect = new RectF();
        this.progress = -1;
        this.syncState = -1;
        this.keepProgress = false;
        this.autoRetry = true;
        this.accountKey = -1;
        initPaints();
    }

    public UploadProgressView(Context context) {
        this(context, null);
    }

    public UploadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initPaints() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 16557, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 16557, new Class[0], Void.TYPE);
            return;
        }
        this.resources = getContext().getResources();
        indicatorPadding = DensityUtils.dip2px(getContext(), 7.0f);
        indicatorSize = DensityUtils.dip2px(getContext(), 30.0f);
        strokeWidth = DensityUtils.dip2px(getContext(), 3.0f);
        // The white paint draws the progress arc with round caps; the black paint draws the full
        // circle behind it.
        this.whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.whitePaint.setColor(this.resources.getColor(R.color.material_white));
        this.whitePaint.setStrokeWidth((float) strokeWidth);
        this.whitePaint.setStyle(Paint.Style.STROKE);
        this.whitePaint.setStrokeCap(Paint.Cap.ROUND);
        this.blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.blackPaint.setColor(this.resources.getColor(R.color.material_black_40));
        // Uses the same stroke width as the arc, so the ring background and the arc line up
        // exactly.
        this.blackPaint.setStrokeWidth((float) strokeWidth);
        this.blackPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeRedirect, false, 16558, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeRedirect, false, 16558, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // The clip bounds are used rather than width and height, so centering is computed from the
        // clip's right and bottom edges.
        canvas.getClipBounds(this.canvasRect);
        Log.e("EP_UploadProgressView", "canvasRec:" + this.canvasRect);
        if (this.showState) {
            // Centers an indicatorSize square. Example at 3x density, where indicatorSize is 90px:
            // with a clip 200px wide and 300px tall, the square runs from x 55 to 145 and from y
            // 105 to 195.
            this.stateRect.set(((this.canvasRect.right - indicatorSize) / 2), ((this.canvasRect.bottom - indicatorSize) / 2), ((this.canvasRect.right - indicatorSize) / 2) + indicatorSize, ((this.canvasRect.bottom - indicatorSize) / 2) + indicatorSize);
            Log.e("EP_UploadProgressView", "stateRec:" + this.stateRect);
            // The drawables are shared between views, so their bounds are set right before each
            // draw to match this view's size.
            if (this.localWaitState && this.localWaitDrawable != null) {
                this.localWaitDrawable.setBounds(this.stateRect);
                this.localWaitDrawable.draw(canvas);
            } else if (this.completedState && this.completedDrawable != null) {
                this.completedDrawable.setBounds(this.stateRect);
                this.completedDrawable.draw(canvas);
            } else if (this.thirdState && this.thirdStateDrawable != null) {
                this.thirdStateDrawable.setBounds(this.stateRect);
                this.thirdStateDrawable.draw(canvas);
            } else if (this.fourthState && this.fourthStateDrawable != null) {
                this.fourthStateDrawable.setBounds(this.stateRect);
                this.fourthStateDrawable.draw(canvas);
            }
        }
        // The ring is drawn after the icon and does not check showState, but setStateValue turns
        // showState off whenever it sets syncing.
        if (this.syncing && this.progress > 0) {
            // Both rectangles are the indicator square inset by indicatorPadding on every side. At
            // 3x density the square is 90px and the padding 21px, which leaves a 48px box.
            this.syncBgRect.set((float) (((this.canvasRect.right - indicatorSize) / 2) + indicatorPadding), (float) (((this.canvasRect.bottom - indicatorSize) / 2) + indicatorPadding), (float) (((this.canvasRect.right - indicatorSize) / 2) + indicatorSize - indicatorPadding), (float) (((this.canvasRect.bottom - indicatorSize) / 2) + indicatorSize - indicatorPadding));
            this.syncArcRect.set((float) (((this.canvasRect.right - indicatorSize) / 2) + indicatorPadding), (float) (((this.canvasRect.bottom - indicatorSize) / 2) + indicatorPadding), (float) (((this.canvasRect.right - indicatorSize) / 2) + indicatorSize - indicatorPadding), (float) (((this.canvasRect.bottom - indicatorSize) / 2) + indicatorSize - indicatorPadding));
            Log.e("EP_UploadProgressView", "syncIndicatorBgRec:" + this.syncBgRect);
            Log.e("EP_UploadProgressView", "syncIndicatorArcRec:" + this.syncArcRect);
            // widthex is half the box width and serves as the radius; at 3x density the box is
            // 48px, so the circle has radius 24 and is centered in the box.
            int widthex = (int) ((this.syncArcRect.right - this.syncArcRect.left) / 2.0f);
            float cx = this.syncArcRect.left + widthex;
            float cy = this.syncArcRect.top + widthex;
            canvas.drawCircle(cx, cy, (float) widthex, this.blackPaint);
            // The sweep starts at the top (-90 degrees) and runs clockwise. Integer math
            // truncates, so progress 25 gives 90 degrees and progress 33 gives 118.
            canvas.drawArc(this.syncArcRect, -90.0f, (float) ((this.progress * 360) / 100), false, this.whitePaint);
        }
    }

    /**
     * Stores every argument, derives the flags in setStateValue and requests a redraw. data must
     * be a MediaItem2, or setStateValue throws ClassCastException.
     */
    public void bind(Media data, int syncState, int progress, boolean enable, boolean autoRetry, long accountKey) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(syncState), new Integer(progress), new Byte(enable ? (byte) 1 : (byte) 0), new Byte(autoRetry ? (byte) 1 : (byte) 0), new Long(accountKey)}, this, changeRedirect, false, 16559, new Class[]{Media.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(syncState), new Integer(progress), new Byte(enable ? (byte) 1 : (byte) 0), new Byte(autoRetry ? (byte) 1 : (byte) 0), new Long(accountKey)}, this, changeRedirect, false, 16559, new Class[]{Media.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        this.syncState = syncState;
        this.progress = progress;
        this.keepProgress = enable;
        this.autoRetry = autoRetry;
        this.accountKey = accountKey;
        this.pendingRunnable = this::resetState;
        if (!(getTag(R.id.account_key) == null || accountKey == ((Long) getTag(R.id.account_key)).longValue())) {
            removeCallbacks(this.pendingRunnable);
            setTag(R.id.account_key, Long.valueOf(accountKey));
        }
        setStateValue(data);
        invalidate();
    }

    /**
     * Clears the icon flags and redraws. The ring depends on syncing and progress, so it is not
     * affected.
     */
    final void resetState() {
        this.showState = false;
        this.completedState = false;
        invalidate();
    }

    private void setStateValue(Media data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeRedirect, false, 16560, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeRedirect, false, 16560, new Class[]{Media.class}, Void.TYPE);
            return;
        }
        // The cast throws ClassCastException for any other Media type.
        MediaItem2 item = (MediaItem2) data;
        Log.e("EP_UploadProgressView", "syncState:" + this.syncState);
        // Order matters: an active sync with progress above zero is tested before the done state.
        // Example: syncState 3 with progress 0 falls through, so the item shows the completed icon
        // if isUploaded returns true and the waiting icon otherwise.
        if (this.syncState == 3 && this.progress > 0) {
            this.syncing = true;
            // Only showState is cleared here. The other icon flags keep their old values, but
            // onDraw skips them while showState is false.
            this.showState = false;
        } else if (this.syncState == 1 || item.isUploaded()) {
            this.syncing = false;
            this.showState = true;
            this.completedState = true;
            this.localWaitState = false;
            this.thirdState = false;
            this.completedDrawable = getUploadCompletedDrawable();
            // The enabled flag follows the state: false for completed items, true for waiting
            // ones.
            setEnabled(false);
        } else {
            this.syncing = false;
            this.showState = true;
            this.localWaitState = true;
            this.completedState = false;
            this.thirdState = false;
            this.localWaitDrawable = getLocalWaitDrawable();
            setEnabled(true);
        }
    }

    private Drawable getLocalWaitDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 16561, new Class[0], Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 16561, new Class[0], Drawable.class);
        }
        // The weak reference lets the shared icon be reclaimed once no view holds it. Each view
        // keeps a strong reference in localWaitDrawable, so the icon lives as long as some view
        // shows it. A cleared reference is refilled from resources.
        if (localWaitDrawableRef == null || localWaitDrawableRef.get() == null) {
            localWaitDrawableRef = new WeakReference<>(this.resources.getDrawable(R.drawable.icon_not_upload));
        }
        return localWaitDrawableRef.get();
    }

    private Drawable getUploadCompletedDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 16562, new Class[0], Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 16562, new Class[0], Drawable.class);
        }
        // Same caching as getLocalWaitDrawable, for the completed icon, which each view keeps in
        // completedDrawable.
        if (completedDrawableRef == null || completedDrawableRef.get() == null) {
            completedDrawableRef = new WeakReference<>(this.resources.getDrawable(R.drawable.icon_uploaded));
        }
        return completedDrawableRef.get();
    }
}
