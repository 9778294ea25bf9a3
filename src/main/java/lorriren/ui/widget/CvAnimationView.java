/*
 * Draws a looping scan animation. Frame bitmaps slide rightward through clipped strips: a plain
 * strip on the left, a doneBitmap strip to the right of the lens, and an enlarged copy of the
 * frames that shows only through a circular clip. Mask images sit at both sides and the magnifier
 * image is drawn on top. start() posts RefreshTask, which calls advanceFrames to move each strip
 * by scrollStep, re-post itself after frameDelay ms and invalidate; during onDraw each strip swaps
 * to its next bitmap right after it wraps. Geometry is computed once, on the first onMeasure, from
 * bitmap sizes loaded in init. stop() ends the loop and recycles the extra frames.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.BitmapUtils;
import lorriren.presentation.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CvAnimationView extends View {
    /**
     * Patch hook for the Robust PatchProxy; most methods first ask PatchProxy whether a patch
     * covers the call and, if so, dispatch to it and skip their own body.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Read from the isCustom XML attribute before init runs; it picks the alternate bitmaps and
     * tuning in setupFrames and makes the strips cycle through all of bitmapSet instead of only
     * the first three frames.
     */
    boolean isCustom;
    Bitmap frame1;
    Bitmap frame2;
    Bitmap frame3;
    Bitmap doneBitmap;
    Bitmap magnifyBitmap;
    Bitmap maskBitmap;
    Paint paint;
    private Matrix matrix;
    boolean needsLayout;
    int frameHeight;
    int frameWidth;
    /**
     * Milliseconds between ticks; setupFrames lowers it to 28 in custom mode, and onMeasure
     * derives scrollStep from it.
     */
    private int frameDelay = 33;
    int frameY;
    public Handler handler = new Handler();
    public Runnable refreshTask = null;
    FrameStrip leftStrip;
    FrameStrip middleStrip;
    ScaledStrip rightStrip;
    private int viewWidth;
    private int viewHeight;
    private int lastViewWidth;
    private int lastViewHeight;
    private int lastMagnifyX;
    private int lastMagnifyY;
    Path clipPath;
    private int magnifyX;
    private int magnifyY;
    private int maskTop;
    float scale = 2;
    /**
     * Frames the strips cycle through. After setupFrames, setBitmapSet and stop, indices 0 to 2
     * hold frame1, frame2 and frame3; any later entries are recycled by stop.
     */
    private ArrayList<Bitmap> bitmapSet;
    private int verticalOffset;
    private int circleRadius = 40;
    private int magnifyPadding = 0;
    /**
     * Pixels each strip moves per tick; init sets frameWidth / 7 and the first onMeasure replaces
     * it.
     */
    int scrollStep = 0;
    /**
     * Set by stop and cleared only by start; while set, ticks stop re-posting and onDraw paints
     * nothing.
     */
    private boolean stopped = false;

    public CvAnimationView(Context context) {
        this(context, null, 0);
    }

    public CvAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, new Integer(visibility)}, this, redirect, false, 15602, new Class[]{View.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changedView, new Integer(visibility)}, this, redirect, false, 15602, new Class[]{View.class, int.class}, Void.TYPE);
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Removing before posting keeps at most one tick chain alive; the loop resumes only when
        // both the changed view and this view are visible.
        if (!stopped && handler != null) {
            handler.removeCallbacks(refreshTask);
            if (visibility == VISIBLE && getVisibility() == VISIBLE) {
                handler.post(refreshTask);
            }
        }
    }

    public CvAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // The attribute must be read before init because setupFrames branches on isCustom.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CvAnimationView);
            isCustom = a.getBoolean(R.styleable.CvAnimationView_isCustom, false);
            a.recycle();
        }
        init();
    }
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15603, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15603, new Class[0], Void.TYPE);
            return;
        }
        // Removing pending callbacks first means repeated start calls still leave a single tick
        // chain.
        stopped = false;
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }


    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15596, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15596, new Class[0], Void.TYPE);
            return;
        }
        refreshTask = new RefreshTask(this);
        clipPath = new Path();
        // setupFrames has to run first because the next lines read frame1's size.
        setupFrames();
        frameWidth = frame1.getWidth();
        frameHeight = frame1.getHeight();
        // Makes the first onMeasure compute all positions; later measures keep that geometry even
        // if the size changes.
        needsLayout = true;
        scrollStep = frameWidth / 7;
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        leftStrip = new FrameStrip();
        middleStrip = new FrameStrip();
        rightStrip = new ScaledStrip();
        matrix = new Matrix();
    }

    private void setupFrames() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15597, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15597, new Class[0], Void.TYPE);
            return;
        }
        if (isCustom) {
            loadNewUserBitmaps();
            verticalOffset = (int) getResources().getDimension(R.dimen.dp50);
            scale = 1.7F;
            // With a 120 px wide magnifier, circleRadius is (int)(120 / 3.2) = 37 and
            // magnifyPadding is 120 / 12 = 10.
            circleRadius = (int) (magnifyBitmap.getWidth() / 3.2f);
            magnifyPadding = magnifyBitmap.getWidth() / 12;
            frameDelay = 28;
        } else {
            loadDefaultBitmaps();
            scale = 2;
            circleRadius = magnifyBitmap.getWidth() / 4;
        }
        bitmapSet = new ArrayList<>(12);
        // the three base frames come first
        bitmapSet.add(frame1);
        bitmapSet.add(frame2);
        bitmapSet.add(frame3);
    }

    private void loadDefaultBitmaps() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15598, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15598, new Class[0], Void.TYPE);
            return;
        }
        frame1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cv_animation_1_x);
        frame2 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cv_animation_2_x);
        frame3 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cv_animation_3_x);
        doneBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cv_animation_done_x);
        magnifyBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.magnify);
        maskBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cv_animation_mask);
    }

    private void loadNewUserBitmaps() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15599, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15599, new Class[0], Void.TYPE);
            return;
        }
        frame1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.new_user_animation_1);
        frame2 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.new_user_animation_2);
        frame3 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.new_user_animation_3);
        doneBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.new_user_animation_done);
        magnifyBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.new_user_animation_magnify);
        maskBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.new_user_animation_bg);
    }

    public void setBitmapSet(ArrayList<Bitmap> newSet) {
        if (PatchProxy.isSupport(new Object[]{newSet}, this, redirect, false, 15600, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newSet}, this, redirect, false, 15600, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        // The base frames are always put back first so indices 0 to 2 stay fixed; bitmaps passed
        // in become the view's to recycle when stop runs.
        bitmapSet.clear();
        bitmapSet.add(frame1);
        bitmapSet.add(frame2);
        bitmapSet.add(frame3);
        bitmapSet.addAll(newSet);
    }

    public ArrayList<Bitmap> decodeBitmaps(ArrayList<String> bitmapPaths) {
        if (PatchProxy.isSupport(new Object[]{bitmapPaths}, this, redirect, false, 15601, new Class[]{ArrayList.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{bitmapPaths}, this, redirect, false, 15601, new Class[]{ArrayList.class}, ArrayList.class);
        }
        // This local list shadows the field, so the decoded bitmaps are only returned; pass them
        // to setBitmapSet to use them.
        ArrayList<Bitmap> bitmapSet = new ArrayList<>();
        for (String path : bitmapPaths) {
            // Each image is decoded against frameWidth, so this must run after init; paths that
            // fail to decode are dropped, which can make the result shorter than the input.
            Bitmap bitmap = BitmapUtils.decodeScaled(path, frameWidth);
            if (bitmap != null) {
                bitmapSet.add(bitmap);
            }
        }
        return bitmapSet;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, redirect, false, 15604, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, redirect, false, 15604, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The view is square unless the parent fixes an exact height.
        int height = width;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
        if (needsLayout) {
            viewWidth = width;
            viewHeight = height;
            frameY = (viewHeight - frameHeight) / 2 - verticalOffset;
            magnifyX = (viewWidth - magnifyBitmap.getWidth()) / 2 + magnifyPadding;
            magnifyY = (viewHeight - magnifyBitmap.getHeight()) / 2 + magnifyPadding - verticalOffset;
            // Moves the strips about a third of the width in roughly 800 ms; with viewWidth 1080
            // and frameDelay 33, 800 / 33 = 24 ticks and 1080 / 3 / 24 = 15 px per tick.
            scrollStep = viewWidth / 3 / (800 / frameDelay);
            // each strip scrolls inside its clip and jumps back to wrapX, two frames to the left
            int blankSpaceLeft = viewWidth / 2 + circleRadius;
            // The left strip's clip starts at x 0 and reaches the right edge of the lens circle.
            int clipLeft = 0;
            int wrapX = clipLeft - (frameWidth * 2);
            leftStrip.reset(clipLeft, blankSpaceLeft, wrapX);
            // The done strip's clip starts at the lens circle's right edge and has the same width
            // as the left strip's.
            clipLeft = viewWidth / 2 + circleRadius;
            wrapX = clipLeft - (frameWidth * 2);
            middleStrip.reset(clipLeft, blankSpaceLeft, wrapX);
            // The done strip starts at x 0 rather than at its clip's left edge, so on its first
            // pass it is hidden until it reaches the clip.
            middleStrip.offsetX = 0;
            // the scaled strip starts left of the view by half the width that scaling adds
            clipLeft = -(int) (frameWidth * (scale - 1) / 2);
            wrapX = clipLeft - (frameWidth * 2);
            rightStrip.reset(clipLeft, blankSpaceLeft, wrapX);
            maskTop = (viewHeight - maskBitmap.getHeight()) / 2 - verticalOffset;
            matrix.reset();
            // Mirrors the mask horizontally and shifts it by viewWidth, so the second draw fills
            // the right side as a reflection of the left one.
            matrix.postScale(-1, 1);
            matrix.postTranslate(viewWidth, maskTop);
            needsLayout = false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, redirect, false, 15605, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, redirect, false, 15605, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        if (!stopped) {
            // Paint order sets layering: the two flat strips, then the enlarged strip inside the
            // circle, then the masks, with the magnifier last on top.
            leftStrip.drawClipped(canvas);
            middleStrip.drawDone(canvas);
            rightStrip.drawClipped(canvas);
            canvas.drawBitmap(maskBitmap, 0, maskTop, paint);
            canvas.drawBitmap(maskBitmap, matrix, paint);

            canvas.drawBitmap(magnifyBitmap, magnifyX, magnifyY, paint);

            if (isCustom) {
                // A circle is added to clipPath only when the magnifier position differs from the
                // last one recorded. With a 120 px magnifier the center lies 5 × 10 = 50 px right
                // of and below magnifyX and magnifyY.
                if (lastMagnifyX != magnifyX || lastMagnifyY != magnifyY) {
                    clipPath.addCircle(magnifyX + magnifyPadding * 5, magnifyY + magnifyPadding * 5, circleRadius, Path.Direction.CCW);
                    lastMagnifyX = magnifyX;
                    lastMagnifyY = magnifyY;
                }
            } else {
                // In default mode the circle is centered on the view and added again only when the
                // view size recorded here changes.
                if (lastViewWidth != viewWidth || lastViewHeight != viewHeight) {
                    clipPath.addCircle(viewWidth / 2, viewHeight / 2, circleRadius, Path.Direction.CCW);
                    lastViewWidth = viewWidth;
                    lastViewHeight = viewHeight;
                }
            }
        }
    }

    private void advanceFrames() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15595, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15595, new Class[0], Void.TYPE);
            return;
        }
        // Scrolling happens here, but frame swaps happen later in onDraw through each strip's
        // advanceFrame.
        if (!stopped) {
            leftStrip.scroll();
            middleStrip.scroll();
            rightStrip.scroll();
            // Re-posting from within the tick forms the loop; stop removes the pending post and
            // sets stopped, which ends it.
            handler.postDelayed(refreshTask, frameDelay);
            invalidate();
        }
    }

    /**
     * Holds the view through a WeakReference so a pending Handler post does not keep a detached
     * view alive; once the view is collected the tick does nothing and the loop ends.
     */
    private static class RefreshTask implements Runnable {
        public static ChangeQuickRedirect redirect;
        WeakReference<CvAnimationView> viewRef;

        RefreshTask(CvAnimationView cvAnim) {
            viewRef = new WeakReference<>(cvAnim);
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15613, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15613, new Class[0], Void.TYPE);
                return;
            }
            CvAnimationView view = viewRef.get();
            if (view != null) {
                view.advanceFrames();
            }
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15606, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15606, new Class[0], Void.TYPE);
            return;
        }
        // Clearing the callbacks before recycling keeps any queued tick from running with the
        // extra frames.
        handler.removeCallbacks(refreshTask);
        stopped = true;
        // Only entries from index 3 on are recycled; the three base frames stay in use.
        for (int inx = 3; inx < bitmapSet.size(); inx++) {
            bitmapSet.get(inx).recycle();
        }
        bitmapSet.clear();
        bitmapSet.add(frame1);
        bitmapSet.add(frame2);
        bitmapSet.add(frame3);
        // Rewinds the two frame-showing strips to frame1; the middle strip always draws
        // doneBitmap, so it is left alone.
        leftStrip.currentFrame = frame1;
        leftStrip.frameIndex = 0;
        rightStrip.currentFrame = frame1;
        rightStrip.frameIndex = 0;
    }

    /**
     * One horizontally scrolling band. reset takes the clip's left edge, its width, and the x it
     * jumps back to after passing the clip.
     */
    class FrameStrip {
        public static ChangeQuickRedirect redirect;
        int clipLeft;
        int clipWidth;
        int wrapX;
        int frameIndex;
        /**
         * Copied from the view on reset, so it is fixed at the value from the first layout.
         */
        int frameWidth;
        int offsetX;
        Bitmap currentFrame;

        void reset(int left, int right, int wrap) {
            clipLeft = left;
            clipWidth = right;
            wrapX = wrap;
            frameWidth = CvAnimationView.this.frameWidth;
            offsetX = left;
            currentFrame = frame1;
            frameIndex = 0;
        }

        void drawClipped(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, redirect, false, 15607, new Class[]{Canvas.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, redirect, false, 15607, new Class[]{Canvas.class}, Void.TYPE);
                return;
            }
            canvas.save();
            // Calling advanceFrame during the draw means the swap happens on the first frame drawn
            // after a wrap.
            canvas.clipRect(clipLeft, frameY, clipLeft + clipWidth, frameY + CvAnimationView.this.frameWidth);
            advanceFrame();
            canvas.drawBitmap(currentFrame, offsetX, frameY, paint);
            canvas.restore();
        }

        void advanceFrame() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15608, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15608, new Class[0], Void.TYPE);
                return;
            }
            int start = 0;
            int end = 3;
            if (isCustom) {
                end = bitmapSet.size();
            }
            // offsetX equals wrapX only on the tick right after scroll wraps, so each strip shows
            // one bitmap per pass. For example, with end 3 the index runs 0, 1, 2, 0.
            if (offsetX == wrapX) {
                // The bounds check comes first so bitmapSet.get never reads past end; if
                // currentFrame no longer matches the entry at frameIndex, the strip keeps its
                // bitmap.
                if (frameIndex < end && bitmapSet.get(frameIndex) == currentFrame) {
                    if (frameIndex == end - 1) {
                        frameIndex = start;
                    } else {
                        frameIndex++;
                    }
                    currentFrame = bitmapSet.get(frameIndex);
                } else {
                    // Handles bitmapSet shrinking below frameIndex, for example after stop, by
                    // restarting at the first frame.
                    if (frameIndex >= end) {
                        frameIndex = 0;
                        currentFrame = bitmapSet.get(frameIndex);
                    }
                }
            }
        }

        void drawDone(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, redirect, false, 15609, new Class[]{Canvas.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, redirect, false, 15609, new Class[]{Canvas.class}, Void.TYPE);
                return;
            }
            canvas.save();
            canvas.clipRect(clipLeft, frameY, clipLeft + clipWidth, frameY + CvAnimationView.this.frameWidth);
            // Same clip as drawClipped, but it always draws doneBitmap and never advances frames.
            canvas.drawBitmap(doneBitmap, offsetX, frameY, paint);
            canvas.restore();
        }

        void scroll() {
            offsetX += scrollStep;
            // With clipLeft 0, clipWidth 580, frameWidth 300 and step 15, offsetX climbs to 585,
            // which is at least 580, and then jumps to wrapX -600.
            if (offsetX >= (clipLeft + clipWidth)) {
                offsetX = wrapX;
            }
        }
    }

    /**
     * Draws the frames enlarged by scale and seen only through the circular clipPath built in
     * onDraw.
     */
    class ScaledStrip extends FrameStrip {
        public static ChangeQuickRedirect redirect2;
        Matrix scaleMatrix;

        ScaledStrip() {
            scaleMatrix = new Matrix();
        }

        @Override
        void reset(int left, int right, int wrap) {
            if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(right), new Integer(wrap)}, this, redirect2, false, 15610, new Class[]{int.class, int.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(right), new Integer(wrap)}, this, redirect2, false, 15610, new Class[]{int.class, int.class, int.class}, Void.TYPE);
                return;
            }
            super.reset(left, right, wrap);
            currentFrame = frame1;
        }

        @Override
        void drawClipped(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, redirect2, false, 15611, new Class[]{Canvas.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, redirect2, false, 15611, new Class[]{Canvas.class}, Void.TYPE);
                return;
            }
            canvas.save();
            try {
                // Any exception from clipPath is swallowed, and the frame is still drawn without
                // the circle clip.
                canvas.clipPath(clipPath);
            } catch (Exception e) {
            }
            advanceFrame();
            scaleMatrix.reset();
            scaleMatrix.postScale(scale, scale);
            // Centers the enlarged frame vertically; with viewHeight 1080, frameHeight 300 and
            // scale 2 the top is (1080 - 600) / 2 = 240, minus verticalOffset.
            scaleMatrix.postTranslate(offsetX, (viewHeight - frameHeight * scale) / 2 - verticalOffset);
            canvas.drawBitmap(currentFrame, scaleMatrix, paint);
            canvas.restore();
        }

        @Override
        void advanceFrame() {
            if (PatchProxy.isSupport(new Object[0], this, redirect2, false, 15612, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect2, false, 15612, new Class[0], Void.TYPE);
                return;
            }
            int start = 0;
            int end = 3;
            if (isCustom) {
                end = bitmapSet.size();
            }
            // only switch frames while the strip still shows the frame at frameIndex
            if (offsetX == wrapX && (frameIndex >= end || currentFrame == bitmapSet.get(frameIndex))) {
                // An index left past end after the list shrank restarts at 0, while a valid index
                // steps forward and wraps from end - 1 back to 0.
                if (frameIndex < end) {
                    if (frameIndex == end - 1) {
                        frameIndex = start;
                    } else {
                        frameIndex++;
                    }
                } else {
                    frameIndex = start;
                }
                currentFrame = bitmapSet.get(frameIndex);
            }
        }
    }
}
