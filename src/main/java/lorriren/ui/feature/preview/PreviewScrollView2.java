/*
 * Lets an upward drag on a full-screen photo shrink it toward the top of the screen while a
 * related-content view slides up beneath it; a downward drag or a tap on the photo reverses that.
 * onInterceptTouchEvent uses the raw down point and the touch slop to decide whether a gesture
 * belongs to this view. onTouchEvent then scales and translates photoView and relatedView in step
 * with the finger, using targets that computeRelatedLayout derives from the photo's on-screen
 * rect. On release, animateEnterRelated or animateExitRelated finishes the move in 300 ms, and
 * their end callbacks write the end state into the photo's LinearLayout params, clear the
 * transforms, flip inRelatedMode and notify the listener. Time spent in related mode is stored on
 * entry and reported on exit.
 */
package lorriren.ui.feature.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.App;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.Analytics2;
import lorriren.ShareBucket;
import lorriren.common.util.DensityUtils;
import lorriren.preview.cview.PhotoView;

public class PreviewScrollView2 extends ScrollView {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * These sizes are read through App.getInstance() when the class loads, so the application
     * instance must exist before this class is first used. relatedPhotoMaxWidth is the screen
     * width minus the edge padding on both sides, and relatedMinTop is 65 dp in pixels, the top
     * the photo moves to in related mode.
     */
    private static final float relatedPhotoDestHeight =
            App.getInstance().getResources().getDimension(R.dimen.preview_related_photo_dest_height);
    private static final float relatedPhotoMaxWidth =
            DensityUtils.getScreenWidth(App.getInstance()) - App.getInstance().getResources().getDimension(R.dimen.preview_related_edge_padding) * 2;
    private static final float relatedMinTop = DensityUtils.dpToPx(App.getInstance(), 65.0f);

    /**
     * Filled by ButterKnife.bind in onFinishInflate, so both are null until inflation has
     * finished.
     */
    @BindView(R.id.preview)
    PhotoView photoView;
    @BindView(R.id.related_layout)
    View relatedView;

    /**
     * True from the first move that starts a related-mode drag until the next up or cancel, which
     * then finishes that drag with an animation instead of passing the event on.
     */
    private boolean dragging;
    // 0: dragging up into related mode, 1: dragging down out of it
    private int dragDirection;

    /**
     * Photo size in related mode: the original rect's size times relatedScale.
     */
    private float scaledHeight;
    private float scaledWidth;
    /**
     * Only ever set to 0, by computeRelatedLayout, so all scaling is anchored at the photo's top
     * edge.
     */
    private float pivotY;

    /**
     * Size of originalRect, taken in computeRelatedLayout; originalHeight also serves as the drag
     * distance that maps to a full transition.
     */
    private float originalHeight;
    private float originalWidth;
    /**
     * The photo's position from photoView.getViewPosition(). It is captured lazily at the start of
     * a drag or animation and set back to null by resetDragState after an exit.
     */
    private Rect originalRect;

    /**
     * Factor from original to related size. A value of 0, which resetDragState leaves, means not
     * computed yet and makes computeRelatedLayout recompute.
     */
    private float relatedScale;
    /**
     * Target vertical offsets for the photo and the related view in related mode, both measured
     * from where they sit while the photo is at originalRect.
     */
    private float photoTranslationY;
    private float relatedTranslationY;
    /**
     * Raw screen coordinates of the last down seen by onInterceptTouchEvent; onTouchEvent measures
     * its moves and taps against them.
     */
    private float downY;
    private float downX;

    /**
     * Set while layoutAtOriginalRect has pinned the photo to its rect on a black background;
     * restoreFullLayout clears it.
     */
    private boolean photoExpanded;
    /**
     * Space between the photo's bottom and this view's bottom at capture time. applyRelatedLayout
     * sets the margin to 0, and restoreLayout puts this value back.
     */
    private float bottomMargin;
    public boolean inRelatedMode;

    /**
     * Platform touch slop in pixels; moves within it are not treated as drags.
     */
    private int touchSlop;
    private RelatedModeListener relatedModeListener;
    private boolean animating;

    /**
     * Set on each down when the view is scrolled by no more than 20 px. A downward exit drag is
     * only tracked when it holds, so a scrolled view scrolls instead.
     */
    private boolean canDragDown;

    /**
     * Linear, so drag fractions pass through unchanged; a different interpolator would change the
     * feel of every drag.
     */
    Interpolator interpolator;

    public void setRelatedModeListener(RelatedModeListener listener) {
        this.relatedModeListener = listener;
    }

    /**
     * Takes the related view out of layout entirely and is called when an exit animation ends. A
     * null relatedView is ignored.
     */
    public void hideRelatedView() {
        // A patch registered through PatchProxy replaces the body for this call; the same guard
        // opens most methods below.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13912, new Class[0], Void.TYPE);
        } else if (relatedView != null) {
            relatedView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 13913, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 13913, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The whole handler runs inside try, so any exception just leaves the event with the
        // children.
        try {
            // super runs first on every event so ScrollView keeps its own gesture tracking
            // current, even though its return value is ignored.
            super.onInterceptTouchEvent(event);
            // A view wider than it is tall, as in landscape, never takes over gestures.
            if (getMeasuredHeight() < getMeasuredWidth()) {
                return false;
            } else if (!isEnabled() || animating || photoView.canDragExit()) {
                return false;
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are unaffected by this view's scroll and by the
                        // transforms applied to its children during a drag.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // Only a gesture that starts within 20 px of the top may later drag
                        // related mode closed.
                        canDragDown = getScrollY() <= 20;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();
                        int absOffsetX = (int) Math.abs(moveX - downX);
                        int absOffsetY = (int) Math.abs(moveY - downY);
                        // A mostly horizontal move past the slop stays with the children.
                        if (absOffsetX > absOffsetY && absOffsetX > touchSlop) {
                            return false;
                        }
                        // A mostly vertical upward move past the slop is claimed so onTouchEvent
                        // can start the related drag. Example: with slop 16, a down at y 800 and a
                        // move to y 780 with x unchanged gives 20 > 16 and a negative delta, so
                        // the event is intercepted.
                        if (absOffsetY > absOffsetX && absOffsetY > touchSlop && moveY - downY < 0.0f) {
                            prepareRelatedMode();
                            return true;
                        } else if (!inRelatedMode || absOffsetY <= touchSlop) {
                            return false;
                        } else {
                            return true;
                        }
                    default:
                        return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 13914, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 13914, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            boolean handled = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Accepting the down is what makes the rest of the gesture arrive here when no
                    // child takes it.
                    return true;
                // A released drag always animates all the way into
                // the mode it was heading for, however short the drag was.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        if (dragDirection == 0 && !inRelatedMode) {
                            animateEnterRelated();
                        }
                        if (dragDirection == 1 && inRelatedMode) {
                            animateExitRelated();
                        }
                        dragging = false;
                        return true;
                    }

                    // Not a drag, so it is treated as a tap. A tap whose down point lies on the
                    // visible photo closes related mode, and other taps fall through to
                    // ScrollView.
                    Rect tmp = new Rect();
                    photoView.getGlobalVisibleRect(tmp);
                    if (inRelatedMode && tmp.contains((int) downX, (int) downY)) {
                        animateExitRelated();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getRawX();
                    float moveY = event.getRawY();
                    int absOffsetX = (int) Math.abs(moveX - downX);
                    int absOffsetY = (int) Math.abs(moveY - downY);
                    // In related mode a mostly horizontal move is swallowed, so neither ScrollView
                    // nor a drag reacts to it.
                    if (inRelatedMode && absOffsetY < absOffsetX && absOffsetX > touchSlop) {
                        return true;
                    }
                    // Outside related mode with the finger above the down point goes to the upward
                    // branch further down. In related mode with the finger below it and
                    // canDragDown set goes to the downward branch. Everything else is left to
                    // ScrollView scrolling.
                    if (inRelatedMode || event.getRawY() - downY >= 0.0f) {
                        if (!inRelatedMode || event.getRawY() - downY <= 0.0f || !canDragDown) {
                            break;
                        }
                        dragging = true;
                        dragDirection = 1;
                        // Downward drag out of related mode. The layout already carries the
                        // related size and offset, so scaling toward originalHeight / scaledHeight
                        // and translating toward minus photoTranslationY lead back to the original
                        // rect. Example: originalHeight 1200, scaledHeight 600 and a 300 px drag
                        // give fraction 0.25 and scale 1 + 0.25 * (2 - 1) = 1.25.
                        float fraction = interpolator.getInterpolation((moveY - downY) / originalHeight);
                        float scale = 1.0f + fraction * ((originalHeight / scaledHeight) - 1.0f);
                        // Scale and pivot are only written when the scale has changed by more than
                        // 1e-7.
                        if (Math.abs(photoView.getScaleX() - scale) > 1.0E-7d) {
                            photoView.setScaleX(scale);
                            photoView.setScaleY(scale);
                            photoView.setPivotX((float) (photoView.getMeasuredWidth() / 2));
                            photoView.setPivotY(pivotY);
                        }
                        // Once a translation sits exactly at its end value it is left alone.
                        if (photoView.getTranslationY() != (-photoTranslationY)) {
                            photoView.setTranslationY(0.0f + (((-photoTranslationY) - 0.0f) * fraction));
                        }
                        if (relatedView.getTranslationY() != (-relatedTranslationY)) {
                            relatedView.setTranslationY(0.0f + ((-relatedTranslationY) - 0.0f) * fraction);
                        }
                        return true;
                    }
                    // Without a related view there is nothing to reveal, so the move is only
                    // consumed.
                    if (relatedView == null) {
                        return true;
                    }
                    dragging = true;
                    // The first upward move of a gesture captures the photo's rect and derives all
                    // targets; later moves reuse them until resetDragState clears originalRect. A
                    // rect of height 0 means the photo is not laid out yet, so it is dropped and
                    // the next move tries again.
                    if (originalRect == null) {
                        originalRect = photoView.getViewPosition();
                        if (originalRect.height() == 0) {
                            originalRect = null;
                            return true;
                        }
                        // computeRelatedLayout must run before layoutAtOriginalRect uses
                        // originalRect and before the fraction below divides by originalHeight.
                        computeRelatedLayout();
                        layoutAtOriginalRect();
                    }
                    dragDirection = 0;
                    // Upward progress as a share of the photo's height. Example: originalHeight
                    // 1200, relatedScale 0.5 and a 300 px drag give fraction 0.25 and scale 1 +
                    // 0.25 * (0.5 - 1) = 0.875.
                    float upFraction = interpolator.getInterpolation((downY - moveY) / originalHeight);
                    float upScale = 1.0f + upFraction * (relatedScale - 1.0f);
                    if (Math.abs(photoView.getScaleX() - upScale) > 1.0E-7d) {
                        photoView.setScaleX(upScale);
                        photoView.setScaleY(upScale);
                        photoView.setPivotX((float) (photoView.getMeasuredWidth() / 2));
                        photoView.setPivotY(pivotY);
                    }
                    // The translation grows with the fraction but is clamped at its target on the
                    // side its sign points to. With photoTranslationY -135, a fraction of 0.25
                    // gives -33.75 and a fraction of 1.5 stops at -135. Scale has no such limit.
                    if (photoTranslationY < 0.0f) {
                        photoView.setTranslationY(Math.max((upFraction * (photoTranslationY - 0.0f)) + 0.0f, photoTranslationY));
                    } else {
                        photoView.setTranslationY(Math.min((upFraction * (photoTranslationY - 0.0f)) + 0.0f, photoTranslationY));
                    }
                    if (relatedTranslationY < 0.0f) {
                        relatedView.setTranslationY(Math.max((upFraction * (relatedTranslationY - 0.0f)) + 0.0f, relatedTranslationY));
                    } else {
                        relatedView.setTranslationY(Math.min((upFraction * (relatedTranslationY - 0.0f)) + 0.0f, relatedTranslationY));
                    }
                    return true;
                default:
                    break;
            }
            // Events not handled above, such as taps off the photo and ordinary scrolling, get
            // ScrollView's default behaviour.
            handled = super.onTouchEvent(event);
            return handled;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Undoes applyRelatedLayout. The size goes back to the original rect's, the photoTranslationY
     * shift comes out of the top margin and the saved bottom margin is restored, then all
     * transforms are cleared. It reads photoTranslationY, so it must run before resetDragState
     * zeroes it.
     */
    public void restoreLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13915, new Class[0], Void.TYPE);
            return;
        }
        // The photo's parent must be a LinearLayout, or this cast throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.photoView.getLayoutParams();
        layoutParams.height = (int) this.originalHeight;
        layoutParams.width = (int) this.originalWidth;
        layoutParams.topMargin = (int) (((float) layoutParams.topMargin) - this.photoTranslationY);
        layoutParams.bottomMargin = (int) this.bottomMargin;
        this.photoView.getParent().requestLayout();
        this.photoView.setScaleX(1.0f);
        this.photoView.setScaleY(1.0f);
        this.photoView.setTranslationY(0.0f);
        this.relatedView.setTranslationY(0.0f);
    }

    /**
     * Writes the end of the enter animation into layout so the photo rests at its related size
     * without transforms. Example: topMargin 200, photoTranslationY -135 and scaledHeight 600 give
     * topMargin 65, height 600 and bottomMargin 0, so the photo ends at 665. If the related view
     * sits directly after the photo, it began at 1400 + 520 = 1920 and was translated by -1255 to
     * 665, so clearing its translation leaves it in place.
     */
    public void applyRelatedLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13916, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13916, new Class[0], Void.TYPE);
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.photoView.getLayoutParams();
        layoutParams.topMargin = (int) (((float) layoutParams.topMargin) + this.photoTranslationY);
        layoutParams.height = (int) this.scaledHeight;
        layoutParams.width = (int) this.scaledWidth;
        layoutParams.bottomMargin = 0;
        this.photoView.getParent().requestLayout();
        // Transforms are cleared in the same step; otherwise the scale and offset would apply a
        // second time on top of the new layout.
        this.photoView.setScaleX(1.0f);
        this.photoView.setScaleY(1.0f);
        this.photoView.setTranslationY(0.0f);
        this.relatedView.setTranslationY(0.0f);
    }

    protected PreviewScrollView2() {
        super(null);
    }

    /**
     * Touch slop comes from the context's ViewConfiguration, and the touch code relies on both
     * this and the interpolator being set here.
     */
    public PreviewScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        interpolator = new LinearInterpolator();
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13919, new Class[0], Void.TYPE);
            return;
        }
        // Binding after super.onFinishInflate means the child views exist for the id lookups.
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    private void prepareRelatedMode() {
    }

    /**
     * Animates from related mode back to the original rect. The targets are relative to the
     * related layout applied at entry: a scale of original over scaled size, plus the negated
     * translations. Calls made while an animation runs are ignored.
     */
    private void animateExitRelated() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13921, new Class[0], Void.TYPE);
        } else if (!animating) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator objectSY = ObjectAnimator.ofFloat(photoView, "scaleY", originalHeight / scaledHeight);
            ObjectAnimator objectSX = ObjectAnimator.ofFloat(photoView, "scaleX", originalWidth / scaledWidth);
            photoView.setPivotY(pivotY);
            photoView.setPivotX((float) (photoView.getMeasuredWidth() / 2));
            ObjectAnimator objectAnimatorPV = ObjectAnimator.ofFloat(photoView, "translationY", -photoTranslationY);
            ObjectAnimator objectAnimatorRV = ObjectAnimator.ofFloat(relatedView, "translationY", -relatedTranslationY);
            animatorSet.setDuration(300);
            animatorSet.playTogether(objectSY, objectSX, objectAnimatorPV, objectAnimatorRV);
            // onAnimationEnd undoes everything in a set order: layout back to the original rect,
            // then back to full size, then the drag state reset, because restoreLayout still needs
            // the values that resetDragState clears.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationStart(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, patchRedirect, false, 13929, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, patchRedirect, false, 13929, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    super.onAnimationStart(animator);
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, patchRedirect, false, 13928, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, patchRedirect, false, 13928, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    super.onAnimationEnd(animator);
                    restoreLayout();
                    restoreFullLayout();
                    resetDragState();
                    animating = false;
                    hideRelatedView();
                    photoView.setInRelatedMode(false);
                    inRelatedMode = false;
                    // The listener hears of the exit only after the view state is fully reset, and
                    // the stay report closes the interval started by recordRelatedEnterTime.
                    if (PreviewScrollView2.this.relatedModeListener != null) {
                        PreviewScrollView2.this.relatedModeListener.onRelatedExited();
                    }
                    reportRelatedStay();
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Animates from the original rect into related mode, with targets from computeRelatedLayout,
     * which keeps any values already derived during the drag. Calls made while another animation
     * runs are ignored.
     */
    private void animateEnterRelated() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13922, new Class[0], Void.TYPE);
        } else if (!animating) {
            prepareRelatedMode();
            computeRelatedLayout();
            ObjectAnimator objectAnimatorPhotoSY = ObjectAnimator.ofFloat(photoView, "scaleY", relatedScale);
            ObjectAnimator objectAnimatorPhotoSX = ObjectAnimator.ofFloat(photoView, "scaleX", relatedScale);
            photoView.setPivotX((float) (photoView.getMeasuredWidth() / 2));
            photoView.setPivotY(pivotY);
            ObjectAnimator objectAnimatorPTY = ObjectAnimator.ofFloat(photoView, "translationY", photoTranslationY);
            ObjectAnimator objectAnimatorRTY = ObjectAnimator.ofFloat(relatedView, "translationY", relatedTranslationY);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.play(objectAnimatorPhotoSX).with(objectAnimatorPhotoSY).with(objectAnimatorPTY).with(objectAnimatorRTY);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationStart(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, patchRedirect, false, 13931, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, patchRedirect, false, 13931, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // Pins the photo to its rect before the transforms start; this does nothing if
                    // the drag already did it.
                    layoutAtOriginalRect();
                    super.onAnimationStart(animator);
                    animating = true;
                    photoView.setInRelatedMode(true);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, patchRedirect, false, 13930, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, patchRedirect, false, 13930, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    super.onAnimationEnd(animator);
                    animating = false;
                    // inRelatedMode and the listener change only once the animation has finished,
                    // and applyRelatedLayout runs after the listener call.
                    inRelatedMode = true;
                    if (PreviewScrollView2.this.relatedModeListener != null) {
                        PreviewScrollView2.this.relatedModeListener.onRelatedEntered();
                    }
                    applyRelatedLayout();
                    // When the view is taller than it is wide and its Activity is not finishing,
                    // orientation is locked with value 1, which the platform defines as portrait.
                    // The context is cast to Activity, so this view must be created with an
                    // Activity context.
                    if (PreviewScrollView2.this.getMeasuredHeight() > PreviewScrollView2.this.getMeasuredWidth() && PreviewScrollView2.this.getContext() != null && !((Activity) PreviewScrollView2.this.getContext()).isFinishing()) {
                        ((Activity) PreviewScrollView2.this.getContext()).setRequestedOrientation(1);
                    }
                    recordRelatedEnterTime();
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Derives the related-mode targets from the photo's rect. It recomputes only when relatedScale
     * is outside (0, 1] and does nothing when the rect has height 0. Example: a 1080 x 1200 rect
     * at top 200 in a 1920 px tall view, with a 600 px destination height, gives relatedScale 0.5
     * and a 540 x 600 scaled size.
     */
    private void computeRelatedLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13923, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13923, new Class[0], Void.TYPE);
        } else if (relatedScale <= 0.0f || relatedScale > 1.0f) {
            if (originalRect == null) {
                originalRect = photoView.getViewPosition();
            }
            if (originalRect.height() != 0) {
                originalHeight = (float) originalRect.height();
                originalWidth = (float) originalRect.width();
                // Photos taller than the destination height are scaled to that height; shorter
                // ones are scaled so their width becomes relatedPhotoMaxWidth.
                if (((float) originalRect.height()) > relatedPhotoDestHeight) {
                    relatedScale = relatedPhotoDestHeight / ((float) originalRect.height());
                } else {
                    relatedScale = relatedPhotoMaxWidth / ((float) originalRect.width());
                }
                scaledHeight = originalHeight * relatedScale;
                scaledWidth = originalWidth * relatedScale;
                if (((float) originalRect.top) > relatedMinTop) {
                    pivotY = 0.0f;
                    photoTranslationY = relatedMinTop - ((float) originalRect.top);
                } else {
                    pivotY = 0.0f;
                    photoTranslationY = relatedMinTop - ((float) originalRect.top);
                }
                // Space left below the photo in this view, for the example 1920 - 1400 = 520.
                bottomMargin = ((float) getMeasuredHeight()) - ((float) originalRect.bottom);
                // The related view must rise by the photo's shift, by the height the photo loses
                // when shrinking about its top, and by the gap below it. If relatedMinTop is 65
                // px, the example gives -135 - 600 - 520 = -1255.
                relatedTranslationY = (photoTranslationY - (originalHeight * (1.0f - relatedScale))) - bottomMargin;
            }
        }
    }

    /**
     * Sets the photo's layout params to its current rect on a black background, so scaling and
     * translating start from where the photo already appears. It runs once per expansion and only
     * after the photo has been measured.
     */
    private void layoutAtOriginalRect() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13924, new Class[0], Void.TYPE);
        } else if (photoView.getMeasuredHeight() > 0 && !photoExpanded) {
            if (originalRect == null) {
                originalRect = photoView.getViewPosition();
            }
            photoExpanded = true;
            setBackgroundColor(getResources().getColor(R.color.material_black));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoView.getLayoutParams();
            layoutParams.width = originalRect.width();
            layoutParams.height = originalRect.height();
            layoutParams.topMargin = originalRect.top;
            layoutParams.bottomMargin = getMeasuredHeight() - originalRect.bottom;
            photoView.getParent().requestLayout();
        }
    }

    /**
     * Returns the photo to filling this view on a transparent background. It acts only while
     * expanded and while the photo is shorter than this view.
     */
    private void restoreFullLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13925, new Class[0], Void.TYPE);
        } else if (photoExpanded && photoView.getMeasuredHeight() < getMeasuredHeight()) {
            photoExpanded = false;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoView.getLayoutParams();
            layoutParams.width = getMeasuredWidth();
            layoutParams.height = getMeasuredHeight();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            photoView.getParent().requestLayout();
            setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Clears the targets and the captured rect so the next drag or animation computes them afresh;
     * relatedScale 0 is what makes computeRelatedLayout run again.
     */
    private void resetDragState() {
        relatedScale = 0.0f;
        photoTranslationY = 0.0f;
        relatedTranslationY = 0.0f;
        originalRect = null;
    }

    /**
     * Stores the entry time under a shared key for reportRelatedStay to read on exit.
     */
    private void recordRelatedEnterTime() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13926, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13926, new Class[0], Void.TYPE);
        } else {
            ((ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET)).put("preview.related.enter.time", Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Reports the milliseconds since the stored entry time. Any exception from the lookup, cast or
     * unboxing is caught and printed, and nothing is reported then.
     */
    private void reportRelatedStay() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13927, new Class[0], Void.TYPE);
            return;
        }
        try {
            long time = ((Long) ((ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET)).get("preview.related.enter.time")).longValue();
            Analytics2.trackPreviewRelated("stay", System.currentTimeMillis() - time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onRelatedEntered fires when the enter animation ends, just before applyRelatedLayout;
     * onRelatedExited fires after the exit has fully reset the layout.
     */
    public interface RelatedModeListener {
        void onRelatedEntered();

        void onRelatedExited();
    }
}
