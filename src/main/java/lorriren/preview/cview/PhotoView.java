/*
 * Displays one preview image in a paging viewer, drawn over a full-view background whose alpha
 * carries the drag, transition and fade effects. Touches go through a ScrollGestureDetector to a
 * PhotoController, which works on the ZoomController and the two state objects displayState and
 * orientationState. Each onDraw reads those states to pick one path: the thumbnail-rect animator,
 * a dragged image, a controlled draw, or the normal zoomed image with PhotoScene on top.
 * ImageManager holds the thumbnail, screennail, full image and GIF and does the bitmap drawing,
 * while a PhotoMessageHandler delivers long-press and enlarge-state messages outside the touch and
 * draw calls. Paging goes to a PreviewController model that calls back through onPageChanged, and
 * many methods first ask PatchProxy whether changeRedirect takes the call, running their own body
 * only when it does not.
 */
package lorriren.preview.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.FadeAnimator;
import lorriren.RenderTracker;
import lorriren.ThumbnailAnimator;
import lorriren.ScrollGestureDetector;
import lorriren.FullImageData;
import lorriren.GifData;
import lorriren.ScreenNail;
import lorriren.ThumbnailData;
import lorriren.PhotoScene;
import lorriren.ScreenConstants;
import lorriren.PhotoViewConfig;
import lorriren.ThreadPool;
import lorriren.common.util.Logger2;
import lorriren.preview.model.PreviewController;

public class PhotoView extends View {
    /**
     * Static, so shared by every instance. When PatchProxy.isSupport accepts it for a method's id,
     * accessDispatch runs in place of that method's body.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Applied to the canvas at the start of each onDraw, so every Paint drawn there gets the
     * filter's flags.
     */
    private PaintFlagsDrawFilter drawFilter;
    /**
     * Used only while controlDrawing is on and drawBounds is empty: onDraw then draws the image
     * into this rect instead of the zoom bounds. Null means the zoom bounds are used;
     * resetControlDraw clears it.
     */
    private Rect controlDrawRect;
    /**
     * Page index that tap callbacks report and the model's isVideo check reads; set by setPosition
     * and jumpTo.
     */
    private int position;
    /**
     * Fills the whole view before any image on every frame. Its alpha is the fade level that the
     * drag, transition and fade code write, from 0 (clear) to 255 (opaque).
     */
    private Paint backgroundPaint;
    /**
     * Scratch rect that displayState.getCurrentRect fills on the drag path. finishDrag uses it as
     * the start rect of the settle animation, and during controlled drawing a non-empty value
     * takes over the frame.
     */
    private Rect drawBounds;
    /**
     * Looked up with getTag() to find the rect of this view's item; when null or returning null,
     * getThumbRect falls back to a one-pixel rect at the center.
     */
    private RectProvider rectProvider;
    /**
     * Its states 1 and 2 select the drag path in onDraw and are the only states finishDrag acts
     * on; it also carries the drag-exit switch and the drag alpha.
     */
    private OrientationState displayState;
    /**
     * While true, onDraw leaves backgroundPaint's alpha as the caller set it instead of forcing
     * 255.
     */
    public boolean controlDrawing;
    /**
     * Passed to startEnterAnimation by finishDrag and animateExitToThumbnail, so it hears of the
     * animation toward the thumbnail rect.
     */
    Animation.AnimationListener animationListener;
    /**
     * Carries messages 2 (long press) and 9 (enlarge state change) from this view to
     * PhotoMessageHandler.
     */
    private ViewHandler messageHandler;
    private ScrollGestureDetector scrollDetector;
    /**
     * Owns the image bounds, scale and zoom animation; this view always reads them for index 0.
     */
    private ZoomController zoomController;
    /**
     * Shared by both rect animations and finishControlDraw. Each setup replaces its rects and
     * frame callback, so one running animation's callback is lost when another is set up.
     */
    private ThumbnailAnimator thumbAnimator;
    /**
     * Stepped once per onDraw while running; its listener writes each alpha into backgroundPaint.
     */
    private FadeAnimator fadeAnimator;
    /**
     * Drawn over the image on the normal draw path and told of pull, absorb and release events.
     */
    private PhotoScene photoScene;
    private PhotoController photoController;
    private ImageManager imageManager;
    private DisplayState orientationState;
    /**
     * The caller's setting. The flag actually given to displayState is also turned off in onLayout
     * when the view is wider than tall.
     */
    private boolean allowDragExit;
    /**
     * The enlarge state onDraw last saw, so each change is posted once as message 9 rather than on
     * every frame.
     */
    private boolean lastEnlargeState;
    private EnLargeStateListener enLargeStateListener;
    private int offsetX;
    private int offsetY;
    /**
     * When true, onTouchEvent returns false without handling anything.
     */
    private boolean inRelatedMode;
    /**
     * Null until setModel; onSingleTap and flingPage check for that.
     */
    private PreviewController model;
    private PhotoViewListener photoViewListener;
    private MovieClickListener movieClickListener;

    /**
     * Every constructor sets the same defaults and then calls initView, which needs
     * backgroundPaint already created because it sets its color and alpha.
     */
    public PhotoView(Context context) {
        super(context);
        this.backgroundPaint = new Paint();
        this.drawBounds = new Rect();
        this.rectProvider = null;
        this.controlDrawing = false;
        this.allowDragExit = true;
        this.lastEnlargeState = false;
        this.enLargeStateListener = null;
        this.offsetX = 0;
        this.offsetY = 0;
        this.inRelatedMode = false;
        // Clears no flags and sets bits 3, ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG, so scaled
        // bitmaps are drawn smoothed.
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.controlDrawRect = null;
        this.initView(this, context);
    }

    /**
     * Same setup as the one-argument constructor; this is the form used when the view is inflated
     * from XML.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.backgroundPaint = new Paint();
        this.drawBounds = new Rect();
        this.rectProvider = null;
        this.controlDrawing = false;
        this.allowDragExit = true;
        this.lastEnlargeState = false;
        this.enLargeStateListener = null;
        this.offsetX = 0;
        this.offsetY = 0;
        this.inRelatedMode = false;
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.controlDrawRect = null;
        this.initView(this, context);
    }

    /**
     * Same setup again, with a default style attribute.
     */
    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.backgroundPaint = new Paint();
        this.drawBounds = new Rect();
        this.rectProvider = null;
        this.controlDrawing = false;
        this.allowDragExit = true;
        this.lastEnlargeState = false;
        this.enLargeStateListener = null;
        this.offsetX = 0;
        this.offsetY = 0;
        this.inRelatedMode = false;
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.controlDrawRect = null;
        this.initView(this, context);
    }

    public Rect getViewPosition() {
        // The current zoomed image bounds, as the zoom controller reports them for index 0.
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7101, new Class[0], Rect.class) ? (Rect)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7101, new Class[0], Rect.class) : this.zoomController.getImageBounds(0);
    }

    // Width after rotating by the given degrees: sides swap on odd quarter turns.
    public static int getSizeForRotation(int degrees, int width, int height) {
        // Example: degrees 90 or 270 with 400x300 gives 300, while 0 or 180 gives 400; -90 % 180
        // is -90, so negative quarter turns also return height.
        return degrees % 180 != 0 ? height : width;
    }

    private void initView(View view, Context context) {
        if (!PatchProxy.isSupport(new Object[]{view, context}, this, changeRedirect, false, 7102, new Class[]{View.class, Context.class}, Void.TYPE)) {
            // Order matters here: photoController exists before scrollDetector and the zoom
            // listener use it, and the zoom controller and both state objects exist before attach
            // hands them to photoController.
            PhotoViewConfig.init(context);
            this.messageHandler = new PhotoView.PhotoMessageHandler(view);
            this.photoController = new PhotoController(this);
            this.scrollDetector = new ScrollGestureDetector(context, this.photoController);
            // The zoom controller calls back through this listener to repaint, to ask whether a
            // touch is active, and to pass pull and absorb amounts to photoScene. photoScene is
            // assigned only at the end of initView.
            this.zoomController = new ZoomController(context, new ZoomController.ZoomListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void invalidate() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7144, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7144, new Class[0], Void.TYPE);
                    } else {
                        PhotoView.this.invalidate();
                    }
                }

                @Override
                public boolean isTouching() {
                    return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 7145, new Class[0], Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 7145, new Class[0], Boolean.TYPE) : PhotoView.this.photoController.isTouching();
                }

                @Override
                public boolean isLocked() {
                    // Zoom is never reported as locked.
                    return false;
                }

                @Override
                public void onPull(int rotation, int duration) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(rotation), new Integer(duration)}, this, patchRedirect, false, 7146, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(rotation), new Integer(duration)}, this, patchRedirect, false, 7146, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        PhotoView.this.photoScene.onPull(rotation, duration);
                    }
                }

                @Override
                public void onAbsorb(int negativeRotation, int duration) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(negativeRotation), new Integer(duration)}, this, patchRedirect, false, 7147, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(negativeRotation), new Integer(duration)}, this, patchRedirect, false, 7147, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        PhotoView.this.photoScene.onAbsorb(negativeRotation, duration);
                    }
                }
            });
            this.displayState = new OrientationState();
            this.orientationState = new DisplayState();
            // From here on photoController works on the same zoom controller and state objects
            // that onDraw reads.
            this.photoController.attach(this.zoomController, this.displayState, this.orientationState);
            this.imageManager = new ImageManager(this, this.zoomController);
            // Opaque black; the following setAlpha(255) keeps it fully opaque.
            this.backgroundPaint.setColor(-16777216);
            this.backgroundPaint.setAlpha(255);
            // The animator's rect is the full screen size from ScreenConstants, not this view's
            // own size.
            this.thumbAnimator = new ThumbnailAnimator(new Rect(0, 0, ScreenConstants.screenWidth, ScreenConstants.screenHeight));
            this.fadeAnimator = new FadeAnimator();
            this.fadeAnimator.setAlphaListener(new FadeAnimator.AlphaListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAlphaChanged(int alpha) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(alpha)}, this, patchRedirect, false, 7148, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(alpha)}, this, patchRedirect, false, 7148, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        // Only stores the alpha; the next onDraw fills the background with it.
                        PhotoView.this.backgroundPaint.setAlpha(alpha);
                    }
                }
            });
            this.photoScene = new PhotoScene(this);
        } else {
            PatchProxy.accessDispatch(new Object[]{view, context}, this, changeRedirect, false, 7102, new Class[]{View.class, Context.class}, Void.TYPE);
        }
    }

    public void setEnLargeStateChangeListener(EnLargeStateListener listener) {
        this.enLargeStateListener = listener;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    public void setThreadPoolAndInitOriginalScene(ThreadPool threadPool) {
        if (!PatchProxy.isSupport(new Object[]{threadPool}, this, changeRedirect, false, 7103, new Class[]{ThreadPool.class}, Void.TYPE)) {
            // The pool goes to imageManager.init; the view itself keeps no reference to it.
            this.imageManager.init(threadPool);
        } else {
            PatchProxy.accessDispatch(new Object[]{threadPool}, this, changeRedirect, false, 7103, new Class[]{ThreadPool.class}, Void.TYPE);
        }
    }

    public void setThumbnail(ThumbnailData data) {
        if (!PatchProxy.isSupport(new Object[]{data}, this, changeRedirect, false, 7104, new Class[]{ThumbnailData.class}, Void.TYPE)) {
            // Compared by reference: setting the same object again does nothing, while a different
            // object clears image state and sets the zoom image size again.
            if (this.imageManager.getThumbnail() != data) {
                this.imageManager.setThumbnail(data);
                this.reset(0);
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeRedirect, false, 7104, new Class[]{ThumbnailData.class}, Void.TYPE);
        }
    }

    public void setScreennail(ScreenNail screennail) {
        if (!PatchProxy.isSupport(new Object[]{screennail}, this, changeRedirect, false, 7105, new Class[]{ScreenNail.class}, Void.TYPE)) {
            // Same reference check as setThumbnail.
            if (this.imageManager.getScreennail() != screennail) {
                this.imageManager.setScreennail(screennail);
                this.reset(0);
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{screennail}, this, changeRedirect, false, 7105, new Class[]{ScreenNail.class}, Void.TYPE);
        }
    }

    public void setFullImage(FullImageData data) {
        if (!PatchProxy.isSupport(new Object[]{data}, this, changeRedirect, false, 7106, new Class[]{FullImageData.class}, Void.TYPE)) {
            // Same reference check as setThumbnail.
            if (this.imageManager.getFullImage() != data) {
                this.imageManager.setFullImage(data);
                this.reset(0);
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeRedirect, false, 7106, new Class[]{FullImageData.class}, Void.TYPE);
        }
    }

    public void setGif(GifData gifData) {
        if (!PatchProxy.isSupport(new Object[]{gifData}, this, changeRedirect, false, 7107, new Class[]{GifData.class}, Void.TYPE)) {
            // There is no identity check here, so every call resets, even with the same GIF.
            this.imageManager.setGif(gifData);
            this.reset(0);
        } else {
            PatchProxy.accessDispatch(new Object[]{gifData}, this, changeRedirect, false, 7107, new Class[]{GifData.class}, Void.TYPE);
        }
    }

    public boolean isUnscaled() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7108, new Class[0], Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7108, new Class[0], Boolean.TYPE) : !this.zoomController.isScaled();
    }

    public void setAllowDragExit(boolean allowDragExit) {
        // The boolean is boxed as a Byte, 1 or 0, for the PatchProxy argument array.
        if (!PatchProxy.isSupport(new Object[]{new Byte((byte)(allowDragExit ? 1 : 0))}, this, changeRedirect, false, 7109, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            this.allowDragExit = allowDragExit;
            // Takes effect at once; the next layout pass may still turn it off for a
            // landscape-shaped view.
            this.displayState.setDragExitEnabled(allowDragExit);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte)(allowDragExit ? 1 : 0))}, this, changeRedirect, false, 7109, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public void reset(int index) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeRedirect, false, 7110, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // index is not read. The body clears imageManager's state, sets the zoom image size
            // again from imageManager, and repaints.
            this.imageManager.reset();
            this.setPictureSize(0);
            this.invalidate();
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeRedirect, false, 7110, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    public void setStartBackgroundPaintColor(int backgroundPaintColor) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(backgroundPaintColor)}, this, changeRedirect, false, 7111, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // setColor also replaces the alpha with the color's own, so alpha 0 has to come after
            // it; the background then starts clear, ready to fade in.
            this.backgroundPaint.setColor(backgroundPaintColor);
            this.backgroundPaint.setAlpha(0);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(backgroundPaintColor)}, this, changeRedirect, false, 7111, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    public void setBackgroundPaintColor(int backgroundPaintColor) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(backgroundPaintColor)}, this, changeRedirect, false, 7112, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // Paint.setColor takes the alpha of the given ARGB value too, so this overwrites any
            // fade level in progress.
            this.backgroundPaint.setColor(backgroundPaintColor);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(backgroundPaintColor)}, this, changeRedirect, false, 7112, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    public int getBackgroundPaintColor() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7113, new Class[0], Integer.TYPE) ? (Integer)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7113, new Class[0], Integer.TYPE) : this.backgroundPaint.getColor();
    }

    private void setPictureSize(int offset) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(offset)}, this, changeRedirect, false, 7114, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // offset goes straight through as the zoom controller's first argument, with null as
            // the third.
            this.zoomController.setImageSize(offset, this.imageManager.getImageSize(), null);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(offset)}, this, changeRedirect, false, 7114, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!PatchProxy.isSupport(new Object[]{new Byte((byte)(changed ? 1 : 0)), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeRedirect, false, 7115, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            // New view size. A zero width or height skips all sizing below, leaving only the
            // offset reset.
            int nw = right - left;
            int nh = bottom - top;
            // Pending offsets are discarded on every layout pass.
            if(offsetX != 0 || offsetY != 0){
                offsetX = 0;
                offsetY = 0;
            }
            if (nw != 0 && nh != 0) {
                // Scene bounds are updated on every non-empty pass, while the zoom and image
                // layout follow only when changed is true.
                this.photoScene.setBounds(0, 0, nw, nh);
                if (changed) {
                    this.zoomController.setViewSize(this.getWidth(), this.getHeight());
                    this.imageManager.layout(left, top, right, bottom);
                }

                // Example: 1080x1920 keeps drag-exit as allowDragExit says, while 1920x1080 turns
                // it off because nh < nw.
                this.displayState.setDragExitEnabled(this.allowDragExit && nh >= nw);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte)(changed ? 1 : 0)), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeRedirect, false, 7115, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false only in related mode, letting the event pass on to the parents; otherwise
        // every event is reported as handled.
        boolean handled = false;
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeRedirect, false, 7116, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            handled = (Boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, changeRedirect, false, 7116, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else if (!this.inRelatedMode) {
            // A cancelled gesture restores the drag state and an opaque background.
            if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                Rect r = this.zoomController.getImageBounds(0);
                // The drag state restarts from the current zoomed image bounds, centered on the
                // view's middle.
                this.displayState.reset(0, r, this.getWidth() / 2, this.getHeight() / 2);
                this.backgroundPaint.setAlpha(255);
                this.invalidate();
            }
            Logger2.i("EP_PhotoView2", "PhotoView onTouchEvent");
            // While a rect animation runs, events are consumed but not passed on, so no gesture
            // can start during it.
            if (this.thumbAnimator.isRunning()) {
                this.invalidate();
                handled = true;
            } else {
                this.scrollDetector.onTouchEvent(ev);
                handled = true;
            }
        }
        return handled;
    }

    public void setInRelatedMode(boolean inRelatedMode) {
        this.inRelatedMode = inRelatedMode;
    }

    public boolean isUnscaledOrDragging() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7117, new Class[0], Boolean.TYPE)) {
            // True when the image is not scaled, or when orientationState reports state 1,
            // whatever the scale.
            return !this.zoomController.isScaled() || this.orientationState.getState() == 1;
        } else {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7117, new Class[0], Boolean.TYPE);
        }
    }

    public void pause() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7118, new Class[0], Void.TYPE)) {
            // Stops the zoom animation before tiles are recycled; the images themselves stay, and
            // resume can refresh them.
            this.zoomController.stopAnimation();
            this.releaseTiles();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7118, new Class[0], Void.TYPE);
        }
    }

    private Rect getThumbRect(RectProvider rectProvider) {
        if (PatchProxy.isSupport(new Object[]{rectProvider}, this, changeRedirect, false, 7119, new Class[]{RectProvider.class}, Rect.class)) {
            return (Rect)PatchProxy.accessDispatch(new Object[]{rectProvider}, this, changeRedirect, false, 7119, new Class[]{RectProvider.class}, Rect.class);
        } else {
            Rect r = null;
            if (rectProvider != null) {
                // The item is looked up by this view's tag, so the tag must match whatever the
                // provider keys on.
                r = rectProvider.getItemRect(this.getTag());
            }

            // Fall back to a one-pixel rect in the view's center.
            if (r == null) {
                r = new Rect();
                // Example: in a 1080x1920 view the fallback is (540, 960, 541, 961), so the image
                // shrinks to the center.
                r.set(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2 + 1, this.getHeight() / 2 + 1);
            }

            return r;
        }
    }

    public void startEnterAnimation(final int fromAlpha, final int toAlpha, Rect fromRect, Rect toRect, final Animation.AnimationListener listener) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(fromAlpha), new Integer(toAlpha), fromRect, toRect, listener}, this, changeRedirect, false, 7120, new Class[]{Integer.TYPE, Integer.TYPE, Rect.class, Rect.class, Animation.AnimationListener.class}, Void.TYPE)) {
            // Any running rect animation stops first, so its end listener does not fire for this
            // one.
            this.thumbAnimator.cancel();
            if (listener != null) {
                // The Animation-style listener is adapted to the animator's end callback, and
                // onAnimationStart fires right away with a null Animation.
                this.thumbAnimator.setEndListener(new ThumbnailAnimator.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        PhotoView.notifyAnimationEnd(listener);
                    }
                });
                listener.onAnimationStart((Animation)null);
            }

            // Hide the sibling views while this view animates.
            ViewGroup vg = (ViewGroup)this.getParent();

            for(int i = 0; i < vg.getChildCount(); ++i) {
                View child = vg.getChildAt(i);
                if (child != this) {
                    child.setVisibility(GONE);
                }
            }

            // Each frame draws the image in the animator's current rect and moves the background
            // alpha from fromAlpha toward toAlpha.
            this.thumbAnimator.setRects(fromRect, toRect);
            this.thumbAnimator.setFrameCallback(new ThumbnailAnimator.FrameCallback() {
                @Override
                public void onFrame(Canvas canvas, Rect drawBounds, float progress) {
                    PhotoView.this.drawFadeFrame(fromAlpha, toAlpha, canvas, drawBounds, progress);
                }
            });
            this.thumbAnimator.start();
            this.invalidate();
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(fromAlpha), new Integer(toAlpha), fromRect, toRect, listener}, this, changeRedirect, false, 7120, new Class[]{Integer.TYPE, Integer.TYPE, Rect.class, Rect.class, Animation.AnimationListener.class}, Void.TYPE);
        }
    }

    static final void notifyAnimationEnd(Animation.AnimationListener listener) {
        // Called with a null Animation; listeners must not rely on that argument.
        listener.onAnimationEnd((Animation)null);
    }

    /**
     * Draws the image in the animator's rect and interpolates alpha linearly. Example: 255 to 0 at
     * progress 0.4 gives round(255 - 255*0.4) = 153, stored for the next frame's background fill.
     */
    final void drawFadeFrame(int fromAlpha, int toAlpha, Canvas canvas, Rect drawBounds, float progress) {
        this.imageManager.drawInRect(canvas, drawBounds);
        int alpha = Math.round((float)fromAlpha - (float)(fromAlpha - toAlpha) * progress);
        this.backgroundPaint.setAlpha(alpha);
        this.invalidate();
    }

    public void startExitAnimation(final int fromAlpha, final int toAlpha, Rect fromRect, Rect toRect, ThumbnailAnimator.AnimationEndListener listener) {
        // Unlike startEnterAnimation, this keeps sibling views as they are, and it adds no end
        // listener when given null.
        if (!PatchProxy.isSupport(new Object[]{new Integer(fromAlpha), new Integer(toAlpha), fromRect, toRect, listener}, this, changeRedirect, false, 7121, new Class[]{Integer.TYPE, Integer.TYPE, Rect.class, Rect.class, ThumbnailAnimator.AnimationEndListener.class}, Void.TYPE)) {
            this.thumbAnimator.cancel();
            if (listener != null) {
                this.thumbAnimator.setEndListener(listener);
            }

            this.thumbAnimator.setRects(fromRect, toRect);
            this.thumbAnimator.setFrameCallback(new ThumbnailAnimator.FrameCallback() {
                @Override
                public void onFrame(Canvas canvas, Rect drawBounds, float progress) {
                    PhotoView.this.drawZoomFrame(fromAlpha, toAlpha, canvas, drawBounds, progress);
                }
            });
            this.thumbAnimator.start();
            this.invalidate();
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(fromAlpha), new Integer(toAlpha), fromRect, toRect, listener}, this, changeRedirect, false, 7121, new Class[]{Integer.TYPE, Integer.TYPE, Rect.class, Rect.class, ThumbnailAnimator.AnimationEndListener.class}, Void.TYPE);
        }
    }

    final void drawZoomFrame(int fromAlpha, int toAlpha, Canvas canvas, Rect drawBounds, float progress) {
        // Same linear interpolation as drawFadeFrame. Example: 100 to 255 at progress 0.5 gives
        // round(177.5) = 178.
        this.imageManager.drawInRect(canvas, drawBounds);
        int alpha = Math.round((float)fromAlpha - (float)(fromAlpha - toAlpha) * progress);
        this.backgroundPaint.setAlpha(alpha);
        this.invalidate();
    }

    private void releaseTiles() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7122, new Class[0], Void.TYPE)) {
            // Only the tiles are recycled; the thumbnail and other image data stay.
            this.imageManager.recycleTiles();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7122, new Class[0], Void.TYPE);
        }
    }

    public void release() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7123, new Class[0], Void.TYPE)) {
            // Both the image data and the zoom controller are released; callers should not draw or
            // zoom again without loading new data.
            this.imageManager.release();
            this.zoomController.release();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7123, new Class[0], Void.TYPE);
        }
    }

    public void setControlDrawRect(Rect rect) {
        // Stored by reference and used as given in onDraw while controlDrawing is on.
        this.controlDrawRect = rect;
    }

    public void setControlDrawAlpha(int alpha) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(alpha)}, this, changeRedirect, false, 7124, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // Takes effect on the next background fill; while controlDrawing is off, onDraw resets
            // it to 255 on the normal path.
            this.backgroundPaint.setAlpha(alpha);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(alpha)}, this, changeRedirect, false, 7124, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!PatchProxy.isSupport(new Object[]{canvas}, this, changeRedirect, false, 7125, new Class[]{Canvas.class}, Void.TYPE)) {
            // Redraw paths: an enlarge-state change posts message 9, so the listener runs outside
            // the draw call.
            canvas.setDrawFilter(this.drawFilter);
            if (this.lastEnlargeState != this.zoomController.isEnlarged()) {
                this.lastEnlargeState = this.zoomController.isEnlarged();
                this.messageHandler.sendEmptyMessage(9);
            }

            long beginTime = System.currentTimeMillis();
            // Clipping keeps rect animations and dragged images from drawing outside the view.
            canvas.clipRect(0, 0, this.getWidth(), this.getHeight());
            FrameTracker.onFrame();
            // The fade advances only when frames are drawn; its alpha reaches backgroundPaint
            // through the listener before the fill below.
            if (this.fadeAnimator.isRunning()) {
                this.fadeAnimator.step();
            }

            // The background is filled before any branch writes this frame's alpha, so alpha
            // written below shows on the next frame.
            canvas.drawRect(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), this.backgroundPaint);
            // A running rect animation takes over the whole frame; the animator's callback draws
            // the image and requests the next frame.
            if (this.thumbAnimator.isRunning()) {
                long t2 = System.currentTimeMillis();
                this.thumbAnimator.draw(canvas);
                Logger2.d("EP_PhotoView2", "draw thumb use time " + (System.currentTimeMillis() - t2) + "ms");
                this.zoomController.advanceAnimation();
            } else if (this.displayState.getState() != 1 && this.displayState.getState() != 2) {
                // With orientationState in state 1, a scale above 1 draws the image normally in
                // its zoom bounds, while a scale up to 1 uses the drag drawing; both set the
                // background alpha from orientationState.computeAlpha.
                if (this.orientationState.getState() == 1) {
                    Rect r = this.zoomController.getImageBounds(0);
                    float s = this.zoomController.getScale(0);
                    if ((double)s > 1.0D) {
                        this.imageManager.draw(canvas, r);
                        this.backgroundPaint.setAlpha(this.orientationState.computeAlpha(r.width(), r.height(), this.getWidth(), this.getHeight()));
                        this.zoomController.advanceAnimation();
                    } else {
                        this.drawWithAlpha(canvas, r, this.orientationState.computeAlpha(r.width(), r.height(), this.getWidth(), this.getHeight()));
                    }
                } else {
                    // Outside controlled drawing the background is forced opaque. During
                    // controlled drawing, a non-empty drawBounds is drawn with displayState's
                    // alpha and the frame ends, skipping photoScene and RenderTracker.
                    if (!this.controlDrawing) {
                        this.backgroundPaint.setAlpha(255);
                    } else if (this.drawBounds.width() != 0 && this.drawBounds.height() != 0) {
                        this.drawWithAlpha(canvas, this.drawBounds, this.displayState.getAlpha());
                        return;
                    }

                    // Controlled drawing uses controlDrawRect when one is set; otherwise the image
                    // goes in its zoom bounds.
                    Rect r = this.zoomController.getImageBounds(0);
                    if (!this.controlDrawing) {
                        this.imageManager.draw(canvas, r);
                    } else if (this.controlDrawRect != null) {
                        this.imageManager.drawInRect(canvas, this.controlDrawRect);
                    } else {
                        this.imageManager.draw(canvas, r);
                    }

                    // The scene is drawn after the image, so its effects lie on top.
                    this.photoScene.draw(canvas);
                    this.zoomController.advanceAnimation();
                    // The view keeps asking for frames while RenderTracker has pending work or the
                    // zoom is animating; otherwise drawing stops until something invalidates.
                    if (RenderTracker.hasPending() || this.zoomController.isAnimating(0)) {
                        this.invalidate();
                    }

                    RenderTracker.onFrameEnd();
                    long usedTime = System.currentTimeMillis() - beginTime;
                    // Only frames taking more than 4 ms are logged.
                    if (usedTime > 4L) {
                        Logger2.d("EP_PhotoView2", "draw time use :" + usedTime);
                    }
                }
            } else {
                // The drag rect is copied into drawBounds, which finishDrag later uses as its
                // animation start.
                this.displayState.getCurrentRect(this.drawBounds);
                this.drawWithAlpha(canvas, this.drawBounds, this.displayState.getAlpha());
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeRedirect, false, 7125, new Class[]{Canvas.class}, Void.TYPE);
        }
    }

    private void drawWithAlpha(Canvas canvas, Rect area, int alpha) {
        if (!PatchProxy.isSupport(new Object[]{canvas, area, new Integer(alpha)}, this, changeRedirect, false, 7126, new Class[]{Canvas.class, Rect.class, Integer.TYPE}, Void.TYPE)) {
            // Draws the image into area with imageManager's drag drawing, stores alpha for the
            // next background fill, then advances the zoom animation.
            this.imageManager.drawForDrag(canvas, area);
            this.backgroundPaint.setAlpha(alpha);
            this.zoomController.advanceAnimation();
        } else {
            PatchProxy.accessDispatch(new Object[]{canvas, area, new Integer(alpha)}, this, changeRedirect, false, 7126, new Class[]{Canvas.class, Rect.class, Integer.TYPE}, Void.TYPE);
        }
    }

    public void startControlDraw() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7127, new Class[0], Void.TYPE)) {
            // The background goes clear and stays as callers set it until finishControlDraw or
            // resetControlDraw.
            this.controlDrawing = true;
            this.backgroundPaint.setAlpha(0);
            this.invalidate();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7127, new Class[0], Void.TYPE);
        }
    }

    public void resetControlDraw() {
        // A plain reset with no repaint and no change to the background; finishControlDraw is the
        // animated way back.
        this.controlDrawing = false;
        this.controlDrawRect = null;
    }

    boolean isThumbAnimating() {
        // True while any of the three uses of thumbAnimator is running.
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7129, new Class[0], Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7129, new Class[0], Boolean.TYPE) : this.thumbAnimator.isRunning();
    }

    void finishDrag() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7130, new Class[0], Void.TYPE)) {
            // Acts only in displayState states 1 and 2; otherwise a release does nothing here.
            if (this.displayState.getState() == 1 || this.displayState.getState() == 2) {
                this.displayState.getCurrentRect(this.drawBounds);
                Rect r;
                // Either animate out to the thumbnail or back to the normal position.
                if (this.displayState.shouldExit()) {
                    r = this.getThumbRect(this.rectProvider);
                    // Uses startEnterAnimation, which also hides siblings and notifies
                    // animationListener, moving from the dragged rect to the thumbnail rect while
                    // the background fades to 0.
                    this.startEnterAnimation(this.displayState.getAlpha(), 0, this.drawBounds, r, this.animationListener);
                } else {
                    // Otherwise the image settles back into its zoom bounds, the background
                    // returns to 255, and no end listener is set.
                    this.startExitAnimation(this.displayState.getAlpha(), 255, this.drawBounds, this.zoomController.getImageBounds(0), (ThumbnailAnimator.AnimationEndListener)null);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7130, new Class[0], Void.TYPE);
        }
    }

    public void onTouchRelease() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7131, new Class[0], Void.TYPE)) {
            // After photoScene is told of the release, the parent may intercept touches again.
            this.photoScene.onRelease();
            ViewParent parent = this.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7131, new Class[0], Void.TYPE);
        }
    }

    public void scheduleLongPress() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7132, new Class[0], Void.TYPE)) {
            // Fires after 700 ms unless cancelled. A second call queues another message 2;
            // cancelPendingLongPress removes all of them.
            this.messageHandler.sendEmptyMessageDelayed(2, 700L);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7132, new Class[0], Void.TYPE);
        }
    }

    public void cancelPendingLongPress() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7133, new Class[0], Void.TYPE)) {
            // Removes every pending long-press message.
            this.messageHandler.removeMessages(2);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7133, new Class[0], Void.TYPE);
        }
    }

    public void animateExitToThumbnail() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7134, new Class[0], Void.TYPE)) {
            Rect r = this.getThumbRect(this.rectProvider);
            // Starts from the current background alpha and the zoomed image bounds and fades to 0
            // at the thumbnail rect.
            this.startEnterAnimation(this.backgroundPaint.getAlpha(), 0, this.zoomController.getImageBounds(0), r, this.animationListener);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7134, new Class[0], Void.TYPE);
        }
    }

    public void fadeInBackground() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7135, new Class[0], Void.TYPE)) {
            // Fades from the current alpha up to 255. Nothing here invalidates, so the fade moves
            // only as frames are drawn.
            this.fadeAnimator.setup(this.backgroundPaint.getAlpha(), 255, 100);
            this.fadeAnimator.start();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7135, new Class[0], Void.TYPE);
        }
    }

    public void resetScale() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7136, new Class[0], Void.TYPE)) {
            // The zoom controller alone decides how the scale returns.
            this.zoomController.resetScale();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7136, new Class[0], Void.TYPE);
        }
    }

    private void handleResetScale(int doubleTapToZoomScreenX) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(doubleTapToZoomScreenX)}, this, changeRedirect, false, 7137, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // The argument is not read; this behaves the same as resetScale.
            this.resetScale();
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(doubleTapToZoomScreenX)}, this, changeRedirect, false, 7137, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    public void setListener(OffsetListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, 7138, new Class[]{PhotoView.OffsetListener.class}, Void.TYPE)) {
            // The listener is kept by photoController, not by this view.
            this.photoController.setOffsetListener(listener);
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, 7138, new Class[]{PhotoView.OffsetListener.class}, Void.TYPE);
        }
    }

    public void finishControlDraw() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7139, new Class[0], Void.TYPE)) {
            // Does nothing unless controlDrawing is on, so repeated calls start at most one fade.
            if (this.controlDrawing) {
                this.controlDrawing = false;
                // Fade the background back in over the animation.
                this.thumbAnimator.setFrameCallback(new ThumbnailAnimator.FrameCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onFrame(Canvas canvas, Rect drawBounds, float progress) {
                        if (PatchProxy.isSupport(new Object[]{canvas, drawBounds, new Float(progress)}, this, patchRedirect, false, 7149, new Class[]{Canvas.class, Rect.class, Float.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{canvas, drawBounds, new Float(progress)}, this, patchRedirect, false, 7149, new Class[]{Canvas.class, Rect.class, Float.TYPE}, Void.TYPE);
                        } else {
                            // Example: at progress 0.5 the alpha is round(127.5) = 128; at 1 it is
                            // fully opaque.
                            PhotoView.this.backgroundPaint.setAlpha(Math.round(255.0F * progress));
                            PhotoView.this.invalidate();
                        }
                    }
                });
                // Empty rects: here the animator only supplies progress, and nothing is drawn in a
                // rect.
                this.thumbAnimator.setRects(new Rect(), new Rect());
                this.thumbAnimator.start();
                this.invalidate();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7139, new Class[0], Void.TYPE);
        }
    }

    public void setPositionProvider(RectProvider positionProvider) {
        // Read when a drag or exit needs the thumbnail rect; setting null gives the center
        // fallback.
        this.rectProvider = positionProvider;
    }

    public void refreshImage() {
        if (!PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 7140, new Class[0], Void.TYPE)) {
            // imageManager alone decides what a refresh reloads.
            this.imageManager.refresh();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 7140, new Class[0], Void.TYPE);
        }
    }

    /**
     * Handles messages posted to messageHandler: 2 runs the long press, 4 runs handleResetScale
     * with arg1, 5 does nothing and 9 reports the enlarge state. Any other code throws
     * AssertionError.
     */
    class PhotoMessageHandler extends ViewHandler {
        public static ChangeQuickRedirect patchRedirect;

        public PhotoMessageHandler(View view) {
            super(view);
        }

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, 7150, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, 7150, new Class[]{Message.class}, Void.TYPE);
            } else {
                switch (message.what) {
                    // Delayed message posted by scheduleLongPress().
                    case 2:
                        // The gesture in progress is cancelled and the zoom touch turned off
                        // before the controller acts, so the press does not also scroll or zoom.
                        PhotoView.this.scrollDetector.cancel();
                        PhotoView.this.zoomController.setTouchActive(false);
                        PhotoView.this.photoController.onLongPress();
                        break;
                    case 4:
                        PhotoView.this.handleResetScale(message.arg1);
                        break;
                    case 5:
                        break;
                    // Enlarge state changed during onDraw().
                    case 9:
                        if (PhotoView.this.enLargeStateListener != null) {
                            // The current enlarge state is read at handling time, which may differ
                            // from the value onDraw saw.
                            PhotoView.this.enLargeStateListener.onEnlargeStateChanged(PhotoView.this.zoomController.isEnlarged());
                        }
                        break;
                    default:
                        throw new AssertionError(message.what);
                }

            }
        }
    }

    /** The paging model: a fling moves it to the next or previous item, and a tap asks it what shows. */
    public void setModel(PreviewController model) {
        this.model = model;
    }

    public void setListener(PhotoViewListener listener) {
        // Receives page changes and photo taps; null turns both off.
        this.photoViewListener = listener;
    }

    public void setOnClickMovieAction(MovieClickListener listener) {
        this.movieClickListener = listener;
    }

    /** Drops the shown images and the zoom, for the model to load the current item again. */
    public void reload() {
        // Unlike release(), the zoom controller is kept and only its scale reset.
        imageManager.release();
        zoomController.resetScale();
        invalidate();
    }

    /** Shows the page at index unzoomed. */
    public void jumpTo(int index) {
        // Only the index and the zoom change; the shown images stay until new ones are set.
        setPosition(index);
        zoomController.resetScale();
        invalidate();
    }

    public void resume() {
        // Tiles dropped by pause are not rebuilt here beyond what refreshImage does.
        refreshImage();
    }

    /** A single tap: a video plays, any other photo tells the listener. */
    void onSingleTap() {
        // performClick runs first, so any click listener and accessibility click happen before the
        // video or photo callback.
        performClick();
        // A video with no movieClickListener falls through to onPhotoClick, as long as
        // photoViewListener is set.
        if (model != null && movieClickListener != null && model.isVideo(position)) {
            movieClickListener.onMovieClick(position);
        } else if (photoViewListener != null) {
            photoViewListener.onPhotoClick(position, 0);
        }
    }

    /** A fling of the unzoomed photo: direction 1 shows the next item, -1 the previous, when there is one. */
    void flingPage(int direction) {
        if (model == null) {
            return;
        }
        // The new index is only passed to the model, with false as its flag; position changes only
        // when the model calls onPageChanged.
        model.setCurrentIndex(model.getCurrentIndex() + direction, false);
    }

    /** The model moved to another item: the view shows it unzoomed and tells the listener. */
    public void onPageChanged(int index) {
        // Position and zoom are updated before the listener is told, so it sees the new page
        // already set.
        jumpTo(index);
        if (photoViewListener != null) {
            photoViewListener.onPageChanged();
        }
    }

    /** Told of the pages and taps of a paging view. */
    public interface PhotoViewListener {
        /** The model's current index is the newly shown page. */
        void onPageChanged();

        /**
         * onSingleTap always passes 0 as subIndex.
         */
        void onPhotoClick(int index, int subIndex);
    }

    public interface MovieClickListener {
        void onMovieClick(int index);
    }

    public interface OffsetListener {
        /**
         * Kept by photoController through setListener(OffsetListener).
         */
        void onOffsetChanged(int i, int j);
    }

    public interface LoadCallback<T> extends RectProvider<T> {
        /**
         * Adds to RectProvider a callback that takes the data and a boolean fromCache.
         */
        void onLoaded(T data, boolean fromCache);
    }

    public interface RedrawListener {
        void onRedraw();
    }

    /** Where a previewed item stands on the screen it was opened from. */
    public interface TransitionInfo {
        Rect getRect(Object obj);
    }
}
