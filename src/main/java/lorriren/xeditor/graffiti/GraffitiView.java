/*
 * Displays an image and lets the user draw freehand strokes over a scaled copy of it, keeping a
 * bounded undo/redo history of composited bitmaps. Touches go from onTouchEvent to onTouchAction,
 * which drops points outside the on-screen image rectangle found by computeImageBounds. Accepted
 * moves extend a Path that is drawn onto a transparent layer the size of the displayed image.
 * Lifting the finger pushes base plus layer onto the undo stack, and undo or redo swap the
 * displayed and base bitmap, then clear the layer. refresh must run after setSourceBitmap and
 * layout, and both listeners must be set first because they are called unguarded.
 */
package lorriren.xeditor.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import lorriren.common.util.BitmapUtils;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.Logger2;
import lorriren.xeditor.EditorImageView;
import lorriren.xeditor.mosaic.MosaicUtils;

import java.util.LinkedList;

public class GraffitiView extends EditorImageView {

    private Paint paint;
    private float paintSize;
    private int paintColor;
    public boolean hasEdits;
    /**
     * Scratch buffer reused by getMatrixValue so reading the image matrix allocates nothing.
     */
    private float[] matrixValues = new float[9];
    /**
     * Displayed image size in view pixels, set by computeImageBounds; the layer, base and
     * snapshots all use this size.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * View-space rectangle the image occupies; touches outside it are ignored and path points are
     * offset by its top-left corner.
     */
    private Rect bounds;
    private Bitmap sourceBitmap;
    /**
     * The source scaled to the displayed size, which undo falls back to once the history is empty.
     */
    private Bitmap mosaicBitmap;

    /**
     * Each entry is a full composite after one stroke, and the last entry is the current state;
     * the stack is capped at six.
     */
    private LinkedList<Bitmap> undoStack;
    private LinkedList<Bitmap> redoStack;
    private UndoRedoStateListener undoRedoListener;
    private SlidingStateListener slidingListener;

    public boolean touching;
    public int slideCount;
    /**
     * The bitmap the layer is drawn over: the scaled source or the latest undo/redo entry.
     */
    private Bitmap baseBitmap;

    /**
     * Set once a move draws something, and cleared when the lift pushes its snapshot.
     */
    private boolean hasPendingSnapshot;
    private Bitmap graffitiBitmap;
    private Path currentPath;
    private float lastX;
    private float lastY;
    /**
     * When true, the next point begins a fresh path with moveTo.
     */
    private boolean startNewPath = true;
    /**
     * True right after moveTo, so drawCurrentPath skips a path holding only one point.
     */
    public boolean moveStarted;
    private Context context;

    public GraffitiView(Context context) {
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraffitiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void initView() {
        bounds = new Rect();
        paintSize = DensityUtils.dpToPx(getContext(), 10.0F);//笔刷宽度10dp
        initPaint();
        undoStack = new LinkedList<>();
        redoStack = new LinkedList<>();

        setTag("EP_GraffitiView");
    }

    private void initPaint() {
        paint = new Paint();
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setPathEffect(new CornerPathEffect(10));
        paint.setStrokeWidth(paintSize);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void notifyUndoRedoState() {
        undoRedoListener.onUndoRedoStateChanged(undoStack.size(), redoStack.size());
    }

    public void setPaintSize(float paintSize) {
        this.paintSize = paintSize;
        paint.setStrokeWidth(paintSize);
        invalidate();
    }

    public void setSourceBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
        this.sourceBitmap = bitmap;
    }

    //计算图片在View中实际显示的大小和位置
    public void computeImageBounds() {
        // Requires a drawable to be set, otherwise getDrawable returns null.
        float imageWidth = getDrawable().getIntrinsicWidth();
        float imageHeight = getDrawable().getIntrinsicHeight();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        Matrix imageMatrix = getImageMatrix();
        float scalex = getMatrixValue(imageMatrix, Matrix.MSCALE_X);
        float scaley = getMatrixValue(imageMatrix, Matrix.MSCALE_Y);
        // Scale times intrinsic size gives the on-screen size, e.g. a 1000x500 image at scale 0.72
        // shows as 720x360.
        bitmapWidth = (int) (scalex * imageWidth);
        bitmapHeight = (int) (scaley * imageHeight);

        Logger2.log("EP_GraffitiView",
                "imageWidth:" + imageWidth + ";imageHeight:" + imageHeight + ";viewWidth"
                        + viewWidth + ";viewHeight" + viewHeight + "scalex:" + scalex + ";scaley:" + scaley + ";mImageWidth"
                        + bitmapWidth+";mImageHeight"+bitmapHeight);

        // Within 3px of the view width means the image spans the width and is centred vertically:
        // a 720x1280 view with a 720x360 image gives bounds (0,460,720,820). Otherwise it spans
        // the height and is centred horizontally.
        if (Math.abs(bitmapWidth - viewWidth) < 3.0f) {//左右填满
            bounds.set(0, (int) ((viewHeight - bitmapHeight) / 2), (int) viewWidth, (int) ((viewHeight - bitmapHeight) / 2 + bitmapHeight));
        } else {
            //上下填满
            bounds.set((int) ((viewWidth - bitmapWidth) / 2), 0, (int) ((viewWidth - bitmapWidth) / 2 + bitmapWidth), (int) (viewHeight));
        }
        Logger2.log("EP_GraffitiView",bounds.toString());
    }

    public void refresh() {
        // Bounds must come first, since the base and layer are sized from bitmapWidth and
        // bitmapHeight.
        computeImageBounds();
        createMosaicBase();
        notifyUndoRedoState();
        prepareLayer();
    }

    public void setPaintColor(String paintColor) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised string.
        this.paintColor = Color.parseColor(paintColor);
        paint.setColor(this.paintColor);
    }

    private void createMosaicBase() {
        // Scaling to the displayed size lets the base, layer and snapshots line up pixel for pixel
        // at (0,0).
        mosaicBitmap = MosaicUtils.scaleBitmap(sourceBitmap, bitmapWidth, bitmapHeight, false);
        baseBitmap = mosaicBitmap;
    }

    private float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    public void undo() {
        // The undo stack must be non-empty, as removeLast throws NoSuchElementException otherwise.
        Bitmap pop = undoStack.removeLast();
        redoStack.add(pop);

        Bitmap bitmap = null;
        if (undoStack.size() > 0) {
            bitmap = undoStack.getLast();
        }
        undoRedoListener.onUndoRedoStateChanged(undoStack.size(), redoStack.size());
        if (bitmap == null) {
            hasEdits = false;
            setImageBitmap(mosaicBitmap);
            baseBitmap = mosaicBitmap;
        } else {
            hasEdits = true;
            setImageBitmap(bitmap);
            baseBitmap = bitmap;
        }
        // The layer is cleared because its strokes are already baked into the snapshot now shown.
        prepareLayer();
        invalidate();
    }

    public void redo() {
        hasEdits = true;
        // The redo stack must be non-empty, or remove throws IndexOutOfBoundsException.
        Bitmap bitmap = redoStack.remove(redoStack.size() - 1);
        undoStack.add(bitmap);
        undoRedoListener.onUndoRedoStateChanged(undoStack.size(), redoStack.size());
        setImageBitmap(bitmap);
        baseBitmap = bitmap;
        prepareLayer();
        invalidate();
    }

    public void onTouchAction(int action, float x, float y) {
        // Before refresh both sizes are zero, so touches are dropped.
        if (bitmapWidth <= 0 || bitmapHeight<= 0) { return; }
        // A touch outside the displayed image is ignored, but a lift outside it still ends the
        // pending stroke, so a stroke that leaves the image still gets its undo snapshot and the
        // next stroke starts a path of its own.
        if (x<bounds.left || x>bounds.right || y<bounds.top || y>bounds.bottom){
            if (hasPendingSnapshot && action == MotionEvent.ACTION_UP) {
                resetPath();
                startNewPath = true;
                pushUndoSnapshot();
                hasPendingSnapshot = false;
            }
            return;
        }
        Logger2.log("EP_GraffitiView", "x=" + x + ";y=" + y);
        if (action == MotionEvent.ACTION_DOWN) {
            onActionDown(x, y);
        } else if (action == MotionEvent.ACTION_MOVE) {
            onActionMove(x, y);
        } else if (action == MotionEvent.ACTION_UP) {
            onActionUp(x, y);
        }
    }

    /**
     * Only records the anchor; the path begins at the first move that clears the distance
     * threshold, not at the down point.
     */
    private void onActionDown(float x, float y) {
        lastX = x;
        lastY = y;
        startNewPath = true;
    }

    private void onActionUp(float x, float y) {
        resetPath();
        startNewPath = true;
        if (hasPendingSnapshot) {
            pushUndoSnapshot();
        }
        hasPendingSnapshot = false;
    }

    private void onActionMove(float x, float y) {
        // A move under 8dp from the last accepted point is skipped without updating it, so small
        // moves add up until one crosses the threshold.
        if (MosaicUtils.distance(lastX, lastY, x, y) < DensityUtils.dpToPx(context, 8.0F) ) {
            return;//移动不够长
    }
        lastX = x;
        lastY = y;
        hasPendingSnapshot = true;
        hasEdits = true;

        // Any new stroke invalidates redo history, whose bitmaps are recycled.
        clearRedoStack();
        undoRedoListener.onUndoRedoStateChanged(undoStack.size(), redoStack.size());

        addPathPoint(x, y);
        // The whole path is redrawn onto the layer each time, and the layer is not cleared between
        // moves.
        drawCurrentPath();
        invalidate();
    }

    public void addPathPoint(float x, float y) {
        if (startNewPath) {
            startNewPath = false;
            if (currentPath == null) {
                currentPath = new Path();
            } else {
                currentPath.reset();
            }

            // Subtracting the bounds origin turns view coordinates into layer coordinates, because
            // the layer is drawn into bounds at about the same size.
            currentPath.moveTo(x - bounds.left, y - bounds.top);//这里才是真实点的坐标
            moveStarted = true;
        } else {
            if (currentPath != null) {
                currentPath.lineTo(x - bounds.left, y - bounds.top);
                moveStarted = false;
            }
        }
    }

    private void pushUndoSnapshot() {
        Bitmap snapShot = getUndoRedoBitmap();
        undoStack.add(snapShot);
        // A seventh entry evicts the oldest, which is recycled unless it is the current base.
        if (undoStack.size() > 6) {
            Bitmap bitmap = undoStack.removeFirst();
            if (bitmap != null && bitmap != baseBitmap) {
                bitmap.recycle();
            }
        }
        if (redoStack != null && !redoStack.isEmpty()) {
            clearRedoStack();
        }
        // Base and layer stay as they are, so the layer keeps gathering strokes and each later
        // snapshot still composites all of them.
        undoRedoListener.onUndoRedoStateChanged(undoStack.size(), redoStack.size());
    }

    private void drawCurrentPath() {
        // A fresh Canvas wraps the layer on each call; onTouchEvent stops earlier when the layer
        // does not exist yet.
        Canvas canvas = new Canvas();
        canvas.setBitmap(graffitiBitmap);
        if (currentPath != null) {
            if (!moveStarted) {
                canvas.drawPath(currentPath, paint);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (graffitiBitmap != null) {
            // Scales the layer into bounds, over the image drawn by super.onDraw.
            canvas.drawBitmap(graffitiBitmap, null, bounds, null);
        }
    }

    public void eraseBitmap(Bitmap bitmapToErase) {
        if (bitmapToErase != null && !bitmapToErase.isRecycled()) {
            bitmapToErase.eraseColor(Color.TRANSPARENT);
        }
    }

    public void resetPath() {
        if (currentPath != null) {
            currentPath.reset();
            currentPath = null;
        }
    }

    private void clearGraffiti() {
        eraseBitmap(graffitiBitmap);
        resetPath();
    }

    public void release() {
        BitmapUtils.recycle(graffitiBitmap);
        graffitiBitmap = null;
        // When the scaled copy is the source object itself it is left alone, so the bitmap passed
        // to setSourceBitmap is not recycled here.
        if (mosaicBitmap != sourceBitmap) {
            BitmapUtils.recycle(mosaicBitmap);
            mosaicBitmap = null;
        }
        // Every history bitmap is recycled, so the view must not undo, redo or snapshot after
        // release.
        clearUndoStack();
        clearRedoStack();
    }

    private void clearRedoStack() {
        for (int i = 0; i < redoStack.size(); i++) {
            BitmapUtils.recycle(redoStack.get(i));
        }
        redoStack.clear();
    }

    private void clearUndoStack() {
        for (int i = 0; i < undoStack.size(); i++) {
            BitmapUtils.recycle(undoStack.get(i));
        }
        undoStack.clear();
    }

    private void prepareLayer() {
        clearGraffiti();
        // The layer is made once and then only erased, so it keeps the size from the first
        // refresh.
        if (graffitiBitmap == null) {
            graffitiBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        }
    }

    private Bitmap getUndoRedoBitmap() {
        // Composites at the displayed size with both bitmaps at the origin.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        canvas.drawBitmap(graffitiBitmap, 0, 0, null);
        return bitmap;
    }

    public Bitmap getGraffitiResultBitmap() {
        // Scales the displayed-size base and layer back up to the source dimensions, e.g. 720x360
        // to 1000x500.
        Bitmap bitmap =
                Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);
        Rect dst = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(baseBitmap, src, dst, null);
        canvas.drawBitmap(graffitiBitmap, src, dst, null);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw action is matched against single-pointer constants only, so secondary-pointer
        // actions fall through every branch.
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            touching = true;
        }
        if (action == MotionEvent.ACTION_UP) {
            touching = false;
        }
        // Called for every event, including cancel, which leaves touching unchanged.
        slidingListener.onSlidingStateChanged(touching, slideCount);

        // Before refresh creates the layer, events are consumed but not drawn.
        if (graffitiBitmap == null) {
            return true;
        }

        onTouchAction(action, x, y);

        return true;
    }

    public void setUndoRedoStateChangeListener(UndoRedoStateListener listener) {
        this.undoRedoListener = listener;
    }

    public void setOnSlidingStateListener(SlidingStateListener listener) {
        this.slidingListener = listener;
    }

    public interface UndoRedoStateListener {
        void onUndoRedoStateChanged(int undoCount, int redoCount);
    }

    public interface SlidingStateListener {
        void onSlidingStateChanged(boolean touching, int slideCount);
    }
}
