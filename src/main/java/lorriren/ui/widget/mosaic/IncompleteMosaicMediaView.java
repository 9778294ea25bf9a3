/*
 * A grid thumbnail view that draws overlays on top of the base MediaView image: a selectable check
 * mark, a comment badge, an upload-status slot and a circular progress ring. Callers push state in
 * through setCheckable, setChecked, setUploadState, setStatusAndProgress, showComment and
 * hideComment. updateStatus turns the numeric upload state into visibility flags and drawables,
 * and onDraw reads only those flags and recomputes every rectangle from the canvas clip bounds on
 * each pass. Completed uploads start a timed hide, tracked through the account_key view tag. A
 * check toggle plays a scale animation: onDraw pulls one ProgressEvaluator value per frame and
 * keeps invalidating until the evaluator's listener clears the animating flag.
 */
package lorriren.ui.widget.mosaic;

import android.animation.FloatEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.Logger2;
import lorriren.model.SessionModel;
import lorriren.presentation.R;
import lorriren.ui.widget.MediaView;
import lorriren.ui.widget.tint.TintUtils;

import java.lang.ref.WeakReference;

public class IncompleteMosaicMediaView extends MediaView {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Layout sizes and icon bitmaps are static, so every instance shares them. initView recomputes
     * the sizes for each new instance, but it decodes the bitmaps only the first time they are
     * found null.
     */
    private static int checkInset;
    private static Bitmap checkIcon;
    private static Bitmap greyCheckIcon;
    /**
     * Badge drawables are cached through weak references so views can share them. The per-instance
     * Drawable fields below hold the current one strongly, which keeps it alive while a view still
     * shows it.
     */
    private static WeakReference<Drawable> commentDrawableRef;
    private static WeakReference<Drawable> localWaitDrawableRef;
    private static WeakReference<Drawable> uploadCompletedDrawableRef;
    private static WeakReference<Drawable> uploadFailedDrawableRef;
    private static WeakReference<Drawable> noBackupDrawableRef;
    private static int iconSize;
    private static int paddingSmall;
    private static int strokeWidth;
    private static int textInset;
    private static int textGap;
    private static Bitmap unCheckIcon;
    /**
     * Hide task for the upload-completed badge. scheduleRedraw posts it, and setUploadState
     * cancels the previous one when the bound account changes.
     */
    Runnable delayedRunnable;
    /**
     * Drives the check-icon scale from 0.5 to 1.0 over a fixed number of draw passes.
     */
    private IncompleteMosaicMediaView.ProgressEvaluator progressAnimator;
    private Paint textPaint;
    private Paint progressPaint;
    private Paint progressBgPaint;
    /**
     * When true, a checked view draws greyCheckIcon instead of the tinted checkIcon.
     */
    private boolean useGreyCheck;
    private Drawable commentDrawable;
    private Drawable localWaitDrawable;
    private Drawable uploadCompletedDrawable;
    private Drawable uploadFailedDrawable;
    private Drawable noBackupDrawable;
    private boolean checkable = false;
    /**
     * Reused on every draw to hold the canvas clip, which is the base for all overlay positions.
     * Reusing these rects avoids allocating during onDraw.
     */
    private Rect clipBounds = new Rect();
    private Rect checkRect = new Rect();
    private Rect commentRect = new Rect();
    private Rect statusRect = new Rect();
    private Rect statusBgRect = new Rect();
    private RectF progressOuterRect = new RectF();
    private RectF progressArcRect = new RectF();

    private Rect textBounds = new Rect();
    private RectF textBgRect = new RectF();

    /**
     * Visibility flags written by updateStatus, hideAllStatus and the hide runnables. onDraw only
     * reads them.
     */
    private boolean commentVisible = false;
    private boolean statusVisible = false;
    private boolean pendingVisible = false;
    private boolean uploadCompletedVisible = false;
    private boolean uploadFailedVisible = false;
    private boolean noBackupVisible = false;
    private boolean progressVisible = false;
    private boolean checked = false;
    /**
     * Percentage used for the ring sweep. The ring is drawn only when this is above zero, so the
     * initial -1 draws nothing.
     */
    private int progress = -1;
    /**
     * Upload state code as passed in. updateStatus handles 5, 4, 12, 13 and 0 explicitly, and
     * every other value counts as completed.
     */
    private int state = -1;
    private boolean isLocal = false;
    private boolean backupEnabled = true;
    /**
     * Account the latest setUploadState call referred to. scheduleRedraw copies it into the
     * account_key tag.
     */
    private long accountId = -1;
    /**
     * Set by setChecked when the checked value really changes, and cleared by the animator's end
     * listener.
     */
    private boolean animating = false;

    Resources resources;
    public IncompleteMosaicMediaView(Context context) {
        this(context, null, 0);
    }

    public IncompleteMosaicMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so initView runs exactly once for each instance.
     */
    public IncompleteMosaicMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Builds the paints, the shared bitmaps and the check animator. It must run before any draw,
     * because onDraw uses checkIcon's size and progressAnimator without null checks.
     */
    public void initView() {
        // Each method first asks PatchProxy whether a replacement is registered under its id. If
        // one is, the call is dispatched there and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16399, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16399, new Class[0], Void.TYPE);
            return;
        }
        this.resources = getContext().getResources();
        // Converts dp sizes to pixels for this context's density. These shared statics set every
        // overlay offset used in onDraw.
        paddingSmall = DensityUtils.dip2px(this.getContext(), 4.0F);
        checkInset = DensityUtils.dip2px(this.getContext(), 4.8F);
        strokeWidth = DensityUtils.dip2px(this.getContext(), 3.0F);
        iconSize = DensityUtils.dip2px(this.getContext(), 16.0F);
        textInset = DensityUtils.dip2px(this.getContext(), 5.0F);
        textGap = DensityUtils.dip2px(this.getContext(), 2.0F);
        // Ring foreground: a white round-capped stroke that draws the progress arc.
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setColor(this.resources.getColor(R.color.material_white));
        this.progressPaint.setStrokeWidth(strokeWidth);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // Ring background: a translucent stroke circle drawn under the arc at the same width.
        this.progressBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressBgPaint.setColor(this.resources.getColor(R.color.material_black_40));
        this.progressBgPaint.setStrokeWidth(strokeWidth);
        this.progressBgPaint.setStyle(Paint.Style.STROKE);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(DensityUtils.sp2px(this.getContext(), 9.0F));
        // The tinted check bitmap is built once for all instances. Its pixel size later sets the
        // check rectangle's size.
        if (checkIcon == null) {
            checkIcon = TintUtils.createCheckIcon(this.getContext());
            Logger2.debug("EP_MosaicMediaViewPart", "checkIcon size is " + checkIcon.getByteCount());
        }

        if (greyCheckIcon == null) {
            greyCheckIcon = BitmapFactory.decodeResource(this.resources, R.drawable.media_grey_check);
        }

        if(unCheckIcon == null) {
            unCheckIcon = BitmapFactory.decodeResource(this.resources, R.drawable.media_select_bg);
            Logger2.debug("EP_MosaicMediaViewPart", "unCheckIcon size is " + unCheckIcon.getByteCount());
        }

        // Runs 200 ms at 18 ms per step, giving 200/18 = 11 steps. The listener clears animating,
        // which stops onDraw from requesting more frames.
        this.progressAnimator = (new IncompleteMosaicMediaView.ProgressEvaluator(200, 0.5F, 1.0F));
        this.progressAnimator.setListener(new IncompleteMosaicMediaView.AnimationListener() {
            public void onAnimationEnd() {
                IncompleteMosaicMediaView.this.resetAnimating();
            }
        });
    }

    /**
     * Called from the animator listener once nextValue has passed its last step.
     */
    final void resetAnimating() {
        this.animating = false;
    }

    @Override
    public void setCheckable(boolean checkable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checkable ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 16400, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checkable ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 16400, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if(this.checkable != checkable) {
                this.checkable = checkable;
                this.invalidate();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, quickRedirect, false, 16401, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, quickRedirect, false, 16401, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            super.onDraw(canvas);
            // The clip is used as the visible cell. All overlays are anchored to its corners, not
            // to the view's own width and height.
            canvas.getClipBounds(this.clipBounds);
            if(this.checkable) {
                // Places the check icon checkInset pixels from the top-left corner, at checkIcon's
                // native bitmap size. The grey and unchecked bitmaps are scaled into this same
                // box.
                this.checkRect.set(this.clipBounds.left + checkInset, this.clipBounds.top + checkInset, this.clipBounds.left + checkInset + checkIcon.getWidth(), this.clipBounds.top + checkInset + checkIcon.getHeight());
                if(this.animating) {
                    // Scale the check icon around its center while the check animation runs
                    float scale = this.progressAnimator.nextValue();
                    // nextValue returns -1 after the last step, which leaves the box at full size.
                    // Otherwise it is shrunk around its center; for example, a 40px box at scale
                    // 0.5 becomes 20px.
                    if(scale != -1.0F) {
                        int halfWidth = (this.checkRect.right - this.checkRect.left) / 2;
                        int halfHeight = (this.checkRect.bottom - this.checkRect.top) / 2;
                        int centerX = (this.checkRect.right + this.checkRect.left) / 2;
                        int centerY = (this.checkRect.bottom + this.checkRect.top) / 2;
                        this.checkRect.bottom = (int)(centerY + halfWidth * scale);
                        this.checkRect.top = (int)(centerY - halfWidth * scale);
                        this.checkRect.left = (int)(centerX - halfHeight * scale);
                        this.checkRect.right = (int)(scale * halfHeight + centerX);
                    }
                }

                // The checked and unchecked bitmaps share one rectangle, so the animation scales
                // whichever one is showing.
                if(this.checked) {
                    if(useGreyCheck){
                        this.drawBitmap(canvas, greyCheckIcon, this.checkRect);
                    }else{
                        this.drawBitmap(canvas, checkIcon, this.checkRect);
                    }
                } else {
                    this.drawBitmap(canvas, unCheckIcon, this.checkRect);
                }
            }

            // The comment badge sits in the bottom-right corner, inset by badgeMargin, at the
            // drawable's intrinsic size. setBounds is called on every draw because the cached
            // drawable can be shared with other views.
            if(this.commentVisible && this.commentDrawable != null) {
                this.commentRect.set(this.clipBounds.right - this.commentDrawable.getIntrinsicWidth() - badgeMargin, this.clipBounds.bottom - badgeMargin - this.commentDrawable.getIntrinsicHeight(), this.clipBounds.right - badgeMargin, this.clipBounds.bottom - badgeMargin);
                this.commentDrawable.setBounds(this.commentRect);
                this.commentDrawable.draw(canvas);
            }

            // The status entries form one else-if chain, so only one is drawn. The order gives
            // pending precedence over completed, then failed, then no-backup, even when more than
            // one flag is left set.
            if(this.statusVisible) {
                // statusRect is an iconSize square at the bottom-left, lifted by strokeWidth.
                // statusBgRect is computed alongside it but is not drawn here.
                this.statusRect.set(this.clipBounds.left + paddingSmall, this.clipBounds.bottom - iconSize - strokeWidth, this.clipBounds.left + paddingSmall + iconSize, this.clipBounds.bottom - strokeWidth);
                this.statusBgRect.set(this.clipBounds.left + paddingSmall, this.clipBounds.bottom - iconSize - paddingSmall, this.clipBounds.left + paddingSmall + iconSize, this.clipBounds.bottom - paddingSmall);
                // The pending branch needs localWaitDrawable to be non-null even when it ends up
                // drawing the text label. So when getNotUploadDrawable returns null, nothing is
                // drawn in this slot.
                if(this.pendingVisible && this.localWaitDrawable != null) {
                    // Local items show the wait icon. Other items get a small text tag instead.
                    if(this.isLocal) {
                        this.localWaitDrawable.setBounds(this.statusRect);
                        this.localWaitDrawable.draw(canvas);
                    } else {
                        String uploadFailedText = "\u672a\u5907\u4efd";
                        this.textPaint.getTextBounds(uploadFailedText, 0, uploadFailedText.length(), this.textBounds);
                        int textWidth = this.textBounds.right - this.textBounds.left;
                        // The tag background spans the measured text width plus textInset on each
                        // side. Its top sits textGap plus iconSize above the bottom edge.
                        this.textBgRect.set(this.clipBounds.left + textInset, this.clipBounds.bottom - textGap - iconSize, this.clipBounds.left + textInset + textWidth + textInset, this.clipBounds.bottom - textGap - strokeWidth);
                        this.textPaint.setColor(this.getContext().getResources().getColor(R.color.font_white_second));
                        // Rounded rectangles are drawn from API 21 up, and plain rectangles below
                        // that. textPaint is reused for the fill, so its color is switched before
                        // the text is drawn.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            canvas.drawRoundRect(this.textBgRect, DensityUtils.dip2px(this.getContext(), 1.4F), DensityUtils.dip2px(this.getContext(), 1.4F), this.textPaint);
                        } else {
                            canvas.drawRect(this.textBgRect, this.textPaint);
                        }
                        this.textPaint.setColor(this.getContext().getResources().getColor(R.color.font_black));
                        // The text starts textGap in from the background's left edge. Its baseline
                        // sits textInset plus strokeWidth above the bottom edge.
                        canvas.drawText(uploadFailedText, this.textBgRect.left + textGap, this.clipBounds.bottom - textInset - strokeWidth, this.textPaint);
                    }
                } else if(this.uploadCompletedVisible && this.uploadCompletedDrawable != null) {
                    this.uploadCompletedDrawable.setBounds(this.statusRect);
                    this.uploadCompletedDrawable.draw(canvas);
                } else if(this.uploadFailedVisible && this.uploadFailedDrawable != null) {
                    this.uploadFailedDrawable.setBounds(this.statusRect);
                    this.uploadFailedDrawable.draw(canvas);
                } else if(this.noBackupVisible && this.noBackupDrawable != null) {
                    String uploadFailedText = "\u672a\u5907\u4efd";
                    this.textPaint.getTextBounds(uploadFailedText, 0, uploadFailedText.length(), this.textBounds);
                    int textWidth = this.textBounds.right - this.textBounds.left;
                    this.textBgRect.set(this.clipBounds.left + textInset, this.clipBounds.bottom - textGap - iconSize, this.clipBounds.left + textInset + textWidth + textInset, this.clipBounds.bottom - textGap - strokeWidth);
                    this.textPaint.setColor(this.getContext().getResources().getColor(R.color.font_white_second));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        canvas.drawRoundRect(this.textBgRect, DensityUtils.dip2px(this.getContext(), 1.4F), DensityUtils.dip2px(this.getContext(), 1.4F), this.textPaint);
                    } else {
                        canvas.drawRect(this.textBgRect, this.textPaint);
                    }
                    this.textPaint.setColor(this.getContext().getResources().getColor(R.color.font_black));
                    canvas.drawText(uploadFailedText, this.textBgRect.left + textGap, this.clipBounds.bottom - textInset - strokeWidth, this.textPaint);
                }
            }

            // The ring shows only for state 5 with positive progress, which keeps a zero or
            // initial -1 value from drawing an empty circle.
            if(this.progressVisible && this.progress > 0) {
                // The outer box is an iconSize square at the bottom-left, paddingSmall/2 above the
                // bottom. The arc box is inset strokeWidth on every side; for example, 32px with a
                // 6px stroke gives a 20px arc box with radius 10.
                this.progressOuterRect.set(this.clipBounds.left + paddingSmall, this.clipBounds.bottom - iconSize - paddingSmall / 2, this.clipBounds.left + paddingSmall + iconSize, this.clipBounds.bottom - paddingSmall / 2);
                this.progressArcRect.set(this.progressOuterRect.left + strokeWidth, this.progressOuterRect.top + strokeWidth, this.progressOuterRect.right - strokeWidth, this.progressOuterRect.bottom - strokeWidth);
                // The radius is truncated to an int, so the background circle can be up to one
                // pixel smaller than the arc box.
                int radius = (int)((this.progressArcRect.right - this.progressArcRect.left) / 2.0F);
                canvas.drawCircle(this.progressArcRect.left + (float)radius, this.progressArcRect.top + (float)radius, (float)radius, this.progressBgPaint);
                // The sweep starts at -90 degrees, the top, and runs clockwise. Integer math turns
                // progress 25 into 25*360/100 = 90 degrees, a quarter circle.
                canvas.drawArc(this.progressArcRect, -90.0F, (float)(this.progress * 360 / 100), false, this.progressPaint);
            }

            // Keep redrawing until the check animation has finished
            if(this.animating) {
                this.invalidate();
            }

        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 16402, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 16402, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.animating = this.checked != checked;
            // Resetting the frame counter before the next draw makes each toggle start again at
            // scale 0.5, even if the previous animation had not finished.
            this.progressAnimator.reset();
            this.checked = checked;
            this.invalidate();
        }
    }

    /**
     * Does not invalidate, so the new color appears on the next redraw.
     */
    public void setCheckColor(boolean useGreyCheck){
        this.useGreyCheck  = useGreyCheck;
    }

    /**
     * Updates state and progress but keeps isLocal, backupEnabled and accountId from the last
     * setUploadState call. It swaps in a runnable that hides the status, which a later
     * scheduleRedraw will post.
     */
    public void setStatusAndProgress(int state, int progress) {
        if (PatchProxy.isSupport(new Object[]{state, progress}, this, quickRedirect, false, 16403, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state, progress}, this, quickRedirect, false, 16403, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            this.state = state;
            this.progress = progress;
            this.delayedRunnable = new Runnable() {
                public void run() {
                    hideUploadStatus();
                }
            };
            // The account_key tag is written by scheduleRedraw. If it differs from this view's
            // stored account, the tag is reset to the stored one.
            if(this.getTag(R.id.account_key) != null) {
                long taggedAccountId = ((Long)this.getTag(R.id.account_key)).longValue();
                if(this.accountId != taggedAccountId) {
                    this.removeCallbacks(this.delayedRunnable);
                    this.setTag(R.id.account_key, Long.valueOf(this.accountId));
                }
            }

            this.updateStatus();
            this.invalidate();
        }
    }

    /**
     * Runs on the UI thread after the posted delay. It clears the completed badge and the whole
     * status slot.
     */
    final void hideUploadStatus() {
        this.statusVisible = false;
        this.uploadCompletedVisible = false;
        this.invalidate();
    }

    /**
     * Main entry point for binding an item's upload state. It stores every input, swaps the
     * delayed hide task, then recomputes the visibility flags and redraws.
     */
    public void setUploadState(int state, int progress, boolean isLocal, boolean backupEnabled, long accountId) {
        if (PatchProxy.isSupport(new Object[]{state, progress, new Byte(isLocal ? (byte) 1 : (byte) 0), new Byte(backupEnabled ? (byte) 1 : (byte) 0), new Long(accountId)}, this, quickRedirect, false, 16404, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state, progress, new Byte(isLocal ? (byte) 1 : (byte) 0), new Byte(backupEnabled ? (byte) 1 : (byte) 0), new Long(accountId)}, this, quickRedirect, false, 16404, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            this.state = state;
            this.progress = progress;
            this.isLocal = isLocal;
            this.backupEnabled = backupEnabled;
            this.accountId = accountId;
            // Keeps the earlier hide task so it can be cancelled below when this view now shows a
            // different account.
            Runnable previousRunnable = this.delayedRunnable;
            this.delayedRunnable = new Runnable() {
                public void run() {
                    hideUploadCompleted();
                }
            };
            // A tag naming another account means a completed-badge hide may still be pending from
            // the earlier binding. It is cancelled so it cannot hide the new item's status.
            if(this.getTag(R.id.account_key) != null) {
                long taggedAccountId = ((Long)this.getTag(R.id.account_key)).longValue();
                if(accountId != taggedAccountId) {
                    this.removeCallbacks(previousRunnable);
                    this.setTag(R.id.account_key, Long.valueOf(accountId));
                }
            }

            // updateStatus may post the new hide task through scheduleRedraw, but only for a
            // completed state.
            this.updateStatus();
            this.invalidate();
        }
    }

    /**
     * Posted 2000 ms after a completed state is shown, it removes the completed badge and closes
     * the status slot.
     */
    final void hideUploadCompleted() {
        this.statusVisible = false;
        this.uploadCompletedVisible = false;
        this.invalidate();
    }

    /**
     * Does nothing unless some overlay is showing. The progress, pending and failed flags are
     * always cleared.
     */
    public void hideAllStatus() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16405, new Class[0], Void.TYPE);
        } else {
            if(this.statusVisible || this.progressVisible || this.pendingVisible || this.uploadFailedVisible) {
                // statusVisible stays on while the completed badge shows, leaving its timed hide
                // runnable to close the slot.
                if(!this.uploadCompletedVisible) {
                    this.statusVisible = false;
                }

                this.progressVisible = false;
                this.pendingVisible = false;
                this.uploadFailedVisible = false;
                this.invalidate();
            }

        }
    }

    /**
     * Looks up the comment drawable on each show, because the weak cache may have been cleared
     * since the last one.
     */
    public void showComment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16406, new Class[0], Void.TYPE);
        } else {
            this.commentVisible = true;
            this.commentDrawable = this.getCommentDrawable();
            this.invalidate();
        }
    }

    public void hideComment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16407, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16407, new Class[0], Void.TYPE);
        } else {
            this.commentVisible = false;
            this.invalidate();
        }
    }

    /**
     * A null source rectangle draws the whole bitmap scaled into rect. Null or recycled bitmaps
     * are skipped, because drawing a recycled bitmap throws.
     */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, Rect rect) {
        if (PatchProxy.isSupport(new Object[]{canvas, bitmap, rect}, this, quickRedirect, false, 16408, new Class[]{Canvas.class, Bitmap.class, Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, bitmap, rect}, this, quickRedirect, false, 16408, new Class[]{Canvas.class, Bitmap.class, Rect.class}, Void.TYPE);
        } else {
            if(bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, (Rect)null, rect, (Paint)null);
            }

        }
    }

    /**
     * Maps state to flags. State 5 turns on only the progress ring. Every other state opens the
     * status slot and picks an icon: 4 means failed, 12 means no-backup, 13 and 0 mean pending,
     * and anything else means completed.
     */
    private void updateStatus() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16409, new Class[0], Void.TYPE);
        } else {
            // State 5 shows only the progress ring, which draws nothing until progress is
            // positive.
            if(this.state == 5) {
                this.progressVisible = true;
                this.statusVisible = false;
            } else {
                // Non-progress states open the status slot and hide the ring, whatever the
                // progress value is.
                this.progressVisible = false;
                this.statusVisible = true;
                if(this.state == 4) {
                    this.uploadFailedVisible = true;
                    this.pendingVisible = false;
                    this.uploadCompletedVisible = false;
                    this.noBackupVisible = false;
                    this.uploadFailedDrawable = this.getUploadFailedDrawable();
                } else if(this.state == 12) {
                    this.noBackupVisible = true;
                    this.uploadFailedVisible = false;
                    this.pendingVisible = false;
                    this.uploadCompletedVisible = false;
                    this.noBackupDrawable = this.getNoBackupDrawable();
                } else if(this.state == 13) {
                    this.pendingVisible = true;
                    this.uploadCompletedVisible = false;
                    this.uploadFailedVisible = false;
                    this.localWaitDrawable = this.getLocalWaitDrawable();
                } else if(this.state == 0) {
                    this.pendingVisible = true;
                    this.uploadCompletedVisible = false;
                    this.uploadFailedVisible = false;
                    this.localWaitDrawable = this.getNotUploadDrawable();
                } else {
                    this.uploadCompletedVisible = true;
                    this.pendingVisible = false;
                    this.uploadFailedVisible = false;
                    this.uploadCompletedDrawable = this.getUploadCompletedDrawable();
                    this.scheduleRedraw();
                }
            }

        }
    }

    /**
     * Returns the shared drawable, reloading it when the weak reference has been cleared. The same
     * pattern serves the completed, failed, comment and no-backup icons.
     */
    private Drawable getLocalWaitDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16410, new Class[0], Drawable.class)) {
            return (Drawable)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16410, new Class[0], Drawable.class);
        } else {
            if(localWaitDrawableRef == null || localWaitDrawableRef.get() == null) {
                localWaitDrawableRef = new WeakReference<>(this.resources.getDrawable(R.drawable.icon_waitline));
            }

            // get() runs again here instead of reusing the new object. The instance field that
            // receives the result is what keeps it strongly reachable.
            return localWaitDrawableRef.get();
        }
    }

    private Drawable getUploadCompletedDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16411, new Class[0], Drawable.class)) {
            return (Drawable)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16411, new Class[0], Drawable.class);
        } else {
            if(uploadCompletedDrawableRef == null || uploadCompletedDrawableRef.get() == null) {
                uploadCompletedDrawableRef = new WeakReference<>(this.resources.getDrawable(R.drawable.icon_complete));
            }

            return uploadCompletedDrawableRef.get();
        }
    }

    private Drawable getUploadFailedDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16412, new Class[0], Drawable.class)) {
            return (Drawable)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16412, new Class[0], Drawable.class);
        } else {
            if(uploadFailedDrawableRef == null || uploadFailedDrawableRef.get() == null) {
                uploadFailedDrawableRef = new WeakReference<>(this.resources.getDrawable(R.drawable.icon_upload_failed));
            }

            return uploadFailedDrawableRef.get();
        }
    }

    private Drawable getCommentDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16413, new Class[0], Drawable.class)) {
            return (Drawable)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16413, new Class[0], Drawable.class);
        } else {
            if(commentDrawableRef == null || commentDrawableRef.get() == null) {
                commentDrawableRef = new WeakReference<>(this.resources.getDrawable(R.drawable.icon_album_details));
            }

            return commentDrawableRef.get();
        }
    }

    private Drawable getNoBackupDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16414, new Class[0], Drawable.class)) {
            return (Drawable)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16414, new Class[0], Drawable.class);
        } else {
            if(noBackupDrawableRef == null || noBackupDrawableRef.get() == null) {
                noBackupDrawableRef = new WeakReference<>(this.resources.getDrawable(R.drawable.icon_wait));
            }

            return noBackupDrawableRef.get();
        }
    }

    /**
     * Without a session model from the service locator this returns null, so state 0 draws
     * nothing. Otherwise local items get the wait-line icon and others the no-backup icon.
     */
    private Drawable getNotUploadDrawable() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16415, new Class[0], Drawable.class)) {
            return (Drawable)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16415, new Class[0], Drawable.class);
        } else {
            SessionModel sessionModel = (SessionModel)ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_MODEL);
            return sessionModel == null ? null : (this.isLocal ? this.getLocalWaitDrawable() : this.getNoBackupDrawable());
        }
    }

    // Remembers the account this view was bound to and hides the completed badge after a delay
    private void scheduleRedraw() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16416, new Class[0], Void.TYPE);
        } else {
            // Tags the view with the current account so a later setUploadState for another account
            // can detect and cancel this pending hide.
            this.setTag(R.id.account_key, Long.valueOf(this.accountId));
            // Posts whichever runnable the latest setter installed, to run on the UI thread after
            // 2000 ms.
            this.postDelayed(this.delayedRunnable, 2000L);
        }
    }

    /**
     * Yields interpolated values one draw pass at a time instead of running on a timer. The frame
     * rate therefore follows how often onDraw runs.
     */
    class ProgressEvaluator extends FloatEvaluator {
        public static ChangeQuickRedirect quickRedirect;
        private final float startValue;
        private final float endValue;
        /**
         * Nominal milliseconds per step. Dividing duration by it gives the number of steps.
         */
        final int frameCount = 18;
        int duration;
        float fraction = 0.0F;
        int frame = 0;
        int stepCount;
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        private IncompleteMosaicMediaView.AnimationListener listener;

        /**
         * Corrects bad input: a duration under 18 becomes 360, which gives 20 steps, and a
         * non-increasing range becomes 0 to 1.
         */
        public ProgressEvaluator(int duration, float fromValue, float toValue) {
            this.duration = duration;
            if(this.duration < 18) {
                this.duration = 360;
            }

            if(fromValue >= toValue) {
                fromValue = 0.0F;
                toValue = 1.0F;
            }

            this.startValue = fromValue;
            this.endValue = toValue;
            // Integer division: 200/18 gives 11 steps, so the listener fires on the twelfth call.
            this.stepCount = this.duration / 18;
        }

        void setListener(IncompleteMosaicMediaView.AnimationListener listener) {
            this.listener = listener;
        }

        // Advances one frame; returns -1 once the animation is over and the listener was told
        float nextValue() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16420, new Class[0], float.class)) {
                return ((Float)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16420, new Class[0], float.class)).floatValue();
            } else {
                // The first call after reset uses frame 1, so the first drawn scale is already a
                // little above startValue.
                ++this.frame;
                // The end is reported only when a listener is set. Without one, the fraction stays
                // capped and the value holds at the end of the range.
                if(this.frame > this.stepCount && this.listener != null) {
                    this.listener.onAnimationEnd();
                    return -1.0F;
                } else {
                    this.updateFraction();
                    float ratio = this.interpolator.getInterpolation(this.fraction);
                    return this.evaluate(ratio, this.startValue, this.endValue);
                }
            }
        }

        void updateFraction() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 16421, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 16421, new Class[0], Void.TYPE);
            } else {
                // The fraction is frame/stepCount, capped at endValue. With the range 0.5 to 1.0
                // the cap is 1.0, so frame 11 of 11 gives a fraction of 1 and a scale of 1.0.
                this.fraction = Math.min(this.endValue, (float)this.frame * 1.0F / (float)this.stepCount);
            }
        }

        /**
         * Rewinds to the first step. setChecked calls this on every toggle before the next draw.
         */
        void reset() {
            this.frame = 0;
            this.fraction = 0.0F;
        }
    }

    /**
     * Callback used only to tell the owning view that the check animation has run out of steps.
     */
    interface AnimationListener {
        void onAnimationEnd();
    }
}
