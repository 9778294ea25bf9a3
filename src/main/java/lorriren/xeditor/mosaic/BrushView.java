/*
 * An image view on which the user paints over a picture scaled to its on-screen size, in one of
 * five integer modes. Mode 0 erases from a flattened result. Mode 1 stamps rotated single-colour
 * blocks. Mode 2 reveals a copy of the scaled image through a stroke mask. Modes 3 and 4 paint
 * tiled cover textures. Touches flow from onTouchEvent to dispatchTouch and then to startStroke,
 * continueStroke and finishStroke, which render into the shared paintLayer that onDraw stretches
 * over imageRect. After each stroke a flattened snapshot goes on a capped undo stack. Call
 * setSourceBitmap, then loadImage after layout, then setMode or applyMosaic, because touches are
 * dropped until rebuildLayers has created paintLayer.
 */
package lorriren.xeditor.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import lorriren.common.util.BitmapUtils;
import lorriren.common.util.DensityUtils;
import lorriren.ImageSizeUtils;
import lorriren.common.util.Logger2;
import lorriren.xeditor.EditorImageView;
import lorriren.xeditor.R;

import java.util.LinkedList;

public class BrushView extends EditorImageView {
    /**
     * Cap on undoStack: pushing a seventh snapshot evicts the oldest one.
     */
    private static final int MAX_UNDO_REDO_SIZE = 6;
    /**
     * Each brush level adds this many pixels to brushSize; see setBrushParams.
     */
    private static final int BRUSH_LEVEL_STEP = 40;
    /**
     * Default spacing rules for mode 1 stroke interpolation, used until setBrushParams derives
     * them from brushSize.
     */
    private int maxSegmentLength = 400;
    private int segmentStep = 200;
    private int brushSize = 90;
    /**
     * Side in pixels of one mosaic block; the brush is drawn as (brushSize / cellSize) squared
     * blocks, 30 by 30 for the default 90.
     */
    private int cellSize = 3;
    /**
     * Scratch array reused by getMatrixValue so reading the image matrix allocates nothing.
     */
    private float[] matrixValues = new float[9];
    // 覆盖画笔移动次数
    public int coverStepCount = 0;
    // 马赛克移动次数
    public int mosaicStepCount = 0;
    // 耗时
    public long drawDuration = 0;
    // 开始绘制时间
    private long strokeStartTime = -1;


    // 笔划
    private Path strokePath;
    // 画笔
    private Paint paint;
    /**
     * When true, onDraw paints resultBitmap; when false, it paints paintLayer.
     */
    private boolean showOriginal;
    private boolean isFirstPoint = true;
    // Bitmap
    private Bitmap sourceBitmap;
    private Bitmap mosaicBitmap;
    private Bitmap resultBitmap;
    private Bitmap currentBitmap;
    // 画笔宽度
    private int brushWidth;
    // 图片尺寸
    private Rect imageRect;
    private int imageWidth;
    private int imageHeight;
    // 画笔透明度
    private int[][] brushAlphaMap;
    private BrushPoint currentPoint;

    /**
     * Set once a mode 0 stroke has been drawn into paintLayer but not yet flattened into a new
     * base bitmap.
     */
    private boolean hasPendingStroke;
    private boolean hasMoved;
    private boolean useOriginalSize;
    /**
     * Drawing mode, as used below: 0 erase-from-result, 1 block stamping, 2 masked mosaic copy, 3
     * blue cover, 4 red cover.
     */
    public int mode;
    private float lastX;
    private float lastY;
    public boolean canUndo;
    private Canvas mosaicCanvas;
    private Bitmap coverBitmap;
    public boolean singlePoint;
    private Rect tempRect;
    private Context context;

    public BrushView(Context context) {
        this(context, null);
    }

    public BrushView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        imageRect = new Rect();
        paint = new Paint();
        undoStack = new LinkedList<Bitmap>();
        redoStack = new LinkedList<Bitmap>();
        setTag("EP_BrushView");
    }

    private UndoRedoStateListener undoRedoListener;

    /**
     * Sets the listener for the Undo Redo state
     */
    public void setUndoRedoStateChangeListener(UndoRedoStateListener listener) {
        this.undoRedoListener = listener;
    }

    // 通知
    public void notifyUndoRedoState() {
        undoRedoListener.onUndoRedoStateChanged(undoStack.size(), redoStack.size());
    }

    private OnSlidingStateListener slidingListener;

    /**
     * Sets the listener for the sliding state
     */
    public void setOnSlidingStateListener(OnSlidingStateListener listener) {
        this.slidingListener = listener;
    }

    private BitmapProcessListener bitmapProcessListener;

    /**
     * Sets the listener for the bitmap processing state
     */
    public void setBitmapProcessListener(BitmapProcessListener listener) {
        this.bitmapProcessListener = listener;
    }

    // 画笔大小，从90起步长40
    public void setBrushParams(float brushSize, int level) {
        // brushWidth is the stroke width for path-based modes, while brushSize only sizes the mode
        // 1 stamp.
        this.brushWidth = (int) brushSize;
        // Example: level 2 gives 90 + 80 = 170, and the next line rounds it down to 168, a
        // multiple of cellSize 3. The stamp then gets maxSegmentLength 504 and segmentStep 252.
        this.brushSize = 90 + BRUSH_LEVEL_STEP * level;
        this.brushSize -= this.brushSize % this.cellSize;
        this.maxSegmentLength = this.brushSize * 3;
        this.segmentStep = (int) (this.brushSize * 1.5);
        // Rebuilt here because the alpha map must match the new brushSize.
        buildBrushAlpha();
    }

    /**
     * 设置使用的原始图片
     */
    public void setSourceBitmap(final Bitmap bitmap) {
        setImageBitmap(bitmap);
        sourceBitmap = bitmap;
    }

    /**
     * 更新图片尺寸
     */
    public void updateImageRect() {
        // Works out the on-screen image size from the drawable's intrinsic size times the image
        // matrix scale, then centres it. Example: a 1000x800 drawable at scale 1.08 in a 1080x1920
        // view is 1080x864 wide, so it fills the width and imageRect becomes (0, 528, 1080, 1392).
        float imageWidth = getDrawable().getIntrinsicWidth();
        float imageHeight = getDrawable().getIntrinsicHeight();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        Matrix m = getImageMatrix();
        float scaleX = getMatrixValue(m, Matrix.MSCALE_X);
        float scaleY = getMatrixValue(m, Matrix.MSCALE_Y);
        BrushView.this.imageWidth = (int) (imageWidth * scaleX);
        BrushView.this.imageHeight = (int) (imageHeight * scaleY);
        Logger2.debug("EP_BrushView", "imageWidth:" + imageWidth + ";imageHeight:" + imageHeight + ";viewWidth" + viewWidth + ";viewHeight" + viewHeight + "scalex:" + scaleX + ";scaley:" + scaleY
                + ";mImageWidth" + BrushView.this.imageWidth + ";mImageHeight" + BrushView.this.imageHeight);
        //左上右下，宽高
        if (Math.abs(BrushView.this.imageWidth - viewWidth) < 3) {
            imageRect.set(
                    0,
                    (int) ((viewHeight - BrushView.this.imageHeight) / 2),
                    (int) (viewWidth),
                    (int) (((viewHeight - BrushView.this.imageHeight) / 2) + BrushView.this.imageHeight));
        } else {
            imageRect.set(
                    (int) ((viewWidth - BrushView.this.imageWidth) / 2),
                    0,
                    (int) ((viewWidth - BrushView.this.imageWidth) / 2 + BrushView.this.imageWidth),
                    (int) (viewHeight));
        }
        Logger2.debug("EP_BrushView", imageRect.toString());
    }


    /**
     * 加载图片
     */
    public void loadImage() {
        // imageRect and the displayed size must be set first, because createMosaicBitmap scales to
        // imageWidth by imageHeight.
        updateImageRect();
        createMosaicBitmap();
        notifyUndoRedoState();
        resetCounters();
    }

    /**
     * 创建缩放到显示尺寸的Bitmap
     */
    private void createMosaicBitmap() {
        // Every layer and snapshot uses these display-sized pixels, so stroke coordinates only
        // need the imageRect offset subtracted.
        mosaicBitmap = MosaicUtils.scaleBitmap(sourceBitmap, imageWidth, imageHeight, false);
        currentBitmap = mosaicBitmap;
    }

    /**
     * 使用马赛克覆盖
     */
    public void applyMosaic() {
        // Flattens the current base plus any strokes in paintLayer into a new result bitmap, which
        // later mode 0 strokes erase from.
        this.mode = 0;
        this.setResultBitmap(getMosaicBitmap());
    }


    /**
     * 设置处理后的Bitmap
     */
    public void setResultBitmap(final Bitmap bitmap) {
        // Resets the drawable and currentBitmap to mosaicBitmap, so holes punched in resultBitmap
        // reveal mosaicBitmap. showOriginal shows resultBitmap until the next stroke.
        this.resultBitmap = bitmap;
        setImageBitmap(this.mosaicBitmap);
        this.currentBitmap = this.mosaicBitmap;
        showOriginal = true;
        hasPendingStroke = false;
        rebuildLayers();
    }

    private float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    // 撤销
    public void undo() {
        // The top snapshot is the state now on screen; undo moves it to redoStack and shows the
        // one beneath. removeLast throws NoSuchElementException on an empty stack, so callers must
        // check the undo size first.
        Bitmap currentUndoBitmap = undoStack.removeLast();
        redoStack.add(currentUndoBitmap);
        Bitmap lastBitmap = null;
        if (undoStack.size() > 0) {
            lastBitmap = undoStack.getLast();
        }
        undoRedoListener.onUndoRedoStateChanged(undoStack.size(), redoStack.size());
        // With no snapshot left the view falls back to the scaled image.
        if (lastBitmap == null) {
            canUndo = false;
            bitmapProcessListener.onCanUndoChanged(canUndo);
            setImageBitmap(this.mosaicBitmap);
            this.currentBitmap = this.mosaicBitmap;
            if (mode == 0) {
                setResultBitmap(this.mosaicBitmap);
            }
        } else {
            canUndo = true;
            bitmapProcessListener.onCanUndoChanged(canUndo);
            // In mode 0 the snapshot becomes the result that strokes erase from; in other modes it
            // becomes the base under paintLayer.
            if (mode == 0) {
                setResultBitmap(lastBitmap);
            } else {
                setImageBitmap(lastBitmap);
                this.currentBitmap = lastBitmap;
            }
        }
        // Erases paintLayer, because the restored bitmap already contains the strokes of that
        // state.
        rebuildLayers();
        invalidate();
    }

    // 重做
    public void redo() {
        canUndo = true;
        bitmapProcessListener.onCanUndoChanged(canUndo);
        // remove(size - 1) throws IndexOutOfBoundsException on an empty list, so redo needs a
        // non-empty redo stack.
        Bitmap redoBitmap = redoStack.remove(redoStack.size() - 1);
        undoStack.add(redoBitmap);
        undoRedoListener.onUndoRedoStateChanged(undoStack.size(), redoStack.size());
        if (mode == 0) {
            setResultBitmap(redoBitmap);
        } else {
            setImageBitmap(redoBitmap);
            this.currentBitmap = redoBitmap;
        }
        rebuildLayers();
        invalidate();
    }

    // 触摸事件分发
    public void dispatchTouch(int action, float x, float y) {
        // Before loadImage, or when the image has no displayed size, there is nowhere to draw.
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        // Touches outside the displayed image are ignored. If a drag leaves the image and the
        // finger lifts outside, the stroke is still finished as on a lift inside, so it is not lost.
        if (x < imageRect.left || x > imageRect.right || y < imageRect.top || y > imageRect.bottom) {
            if (hasMoved && action == MotionEvent.ACTION_UP) {
                finishStroke(x, y);
            }
            return;
        }
        Logger2.debug("EP_BrushView", "x=" + x + ";y=" + y);
        // Only down, move and up are handled; other actions such as cancel are dropped.
        if (action == MotionEvent.ACTION_DOWN) {
            startStroke(x, y);
        } else if (action == MotionEvent.ACTION_MOVE) {
            continueStroke(x, y);
        } else if (action == MotionEvent.ACTION_UP) {
            finishStroke(x, y);
        }
    }

    // 开始绘制
    private void startStroke(float x, float y) {
        lastX = x;
        lastY = y;
        // Stroke time accumulates into drawDuration when the stroke finishes.
        strokeStartTime = System.currentTimeMillis();
        isFirstPoint = true;
        if (mode == 1) {
            // Seeds the stamp chain; its mode 0 marks it as not yet drawn, because its angle is
            // only known after the first move.
            currentPoint = new BrushPoint(x, y, 0);
        }
    }

    // 结束绘制
    private void finishStroke(float x, float y) {
        // strokeStartTime is -1 when no stroke is in progress, so an up without a matching down
        // adds no time.
        if (strokeStartTime != -1) {
            drawDuration += System.currentTimeMillis() - strokeStartTime;
            strokeStartTime = -1;
        }
        clearPath();
        isFirstPoint = true;
        // A tap with no accepted move: mode 1 drops it without a snapshot, while other modes draw
        // a single blurred dot through finishStrokeDraw.
        if (!hasMoved || paintLayer == null) {
            if (mode == 1) {
                currentPoint = null;
                return;
            }
            finishStrokeDraw();
        } else {
            hasMoved = false;
            if (mode == 0) {
                mosaicStepCount++;
            } else {
                coverStepCount++;
            }
        }
        // In mode 0 nothing is saved while resultBitmap is still the untouched scaled image.
        if (mode == 0 && resultBitmap != null && resultBitmap == mosaicBitmap) {
            return;
        }
        saveUndoState();
        currentPoint = null;
    }

    // 持续绘制
    private void continueStroke(float x, float y) {
        // Moves shorter than 8 dp from the last accepted point are ignored. This thins the points
        // and keeps small jitter from counting as a stroke.
        if (MosaicUtils.distance(lastX, lastY, x, y) < DensityUtils.dpToPx(context, 8)) {
            return;
        }
        lastX = x;
        lastY = y;
        hasMoved = true;
        canUndo = true;
        bitmapProcessListener.onCanUndoChanged(canUndo);
        // Any new drawing invalidates the redo history, and its bitmaps are recycled.
        clearRedoStack();
        undoRedoListener.onUndoRedoStateChanged(undoStack.size(), redoStack.size());
        // Mode 1 stamps blocks along the finger path instead of building a Path.
        if (mode == 1) {
            BrushPoint point = new BrushPoint(x, y, 2);
            if (currentPoint == null) {
                currentPoint = point;
                currentPoint.mode = 0;
            } else {
                // The direction of travel sets the brush rotation for this stamp.
                float angle = MosaicUtils.angleBetween(currentPoint, point);
                point.setAngle(angle);
                // The stroke's first point is stamped only now, with the angle of the first
                // segment.
                if (currentPoint.mode == 0) {
                    currentPoint.setAngle(angle);
                    drawMosaicPoint(mosaicCanvas, currentPoint);
                    invalidate();
                }
                // 两点间距过大时插入中间点
                if (MosaicUtils.distance(currentPoint.x, currentPoint.y, x, y) > maxSegmentLength) {
                    // Example with brushSize 90 (maxSegmentLength 270, segmentStep 135): a jump of
                    // 500 pixels gives 500 / 135 = 3, so stamps are added at one third and two
                    // thirds, then at the end point.
                    int numSegments = MosaicUtils.distance(currentPoint.x, currentPoint.y, x, y) / segmentStep;
                    for (int i = 1; i < numSegments; i++) {
                        float positionX = currentPoint.x + (x - currentPoint.x) * i / numSegments;
                        float positionY = currentPoint.y + (y - currentPoint.y) * i / numSegments;
                        BrushPoint segmentPoint = new BrushPoint(positionX, positionY, 2, angle);
                        drawMosaicPoint(mosaicCanvas, segmentPoint);
                    }
                }
                drawMosaicPoint(mosaicCanvas, point);
                currentPoint = point;
            }
            // Copies the accumulated stamps into paintLayer for onDraw.
            renderMosaicLayer();
        } else {
            addPoint(x, y);
            if (mode == 0) {
                // The whole path so far is redrawn on each move, not just the new segment.
                renderMosaicStroke(false);
            } else {
                renderCoverStroke(false);
            }
        }
        invalidate();
    }

    /**
     * Builds the stroke in layer coordinates by subtracting the imageRect origin. The first call
     * of a stroke restarts the path with moveTo, and later calls append segments.
     */
    public void addPoint(float x, float y) {
        if (isFirstPoint) {
            isFirstPoint = false;
            if (strokePath == null) {
                strokePath = new Path();
            } else {
                strokePath.reset();
            }
            strokePath.moveTo(x - imageRect.left, y - imageRect.top);
            // A path holding only moveTo is marked singlePoint, and the render methods skip
            // drawing it.
            singlePoint = true;
        } else if (strokePath != null) {
            strokePath.lineTo(x - imageRect.left, y - imageRect.top);
            singlePoint = false;
        }
    }

    /**
     * Pushes a flattened copy of base plus paintLayer. The evicted oldest snapshot is recycled
     * only if neither currentBitmap nor resultBitmap refers to it.
     */
    private void saveUndoState() {
        undoStack.add(getUndoRedoBitmap());
        if (undoStack.size() > MAX_UNDO_REDO_SIZE) {
            Bitmap b = undoStack.removeFirst();
            if (b != null && b != currentBitmap && b != resultBitmap) {
                b.recycle();
            }
        }
        if (redoStack != null && !redoStack.isEmpty()) {
            clearRedoStack();
        }
        undoRedoListener.onUndoRedoStateChanged(undoStack.size(), redoStack.size());
    }

    /**
     * Mode 0: the stroke or dot is drawn into strokeMask, which keeps earlier strokes until the
     * layers are rebuilt. paintLayer is then reset to resultBitmap with DST_OUT, which clears it
     * wherever the mask is opaque. The drawable underneath shows through those holes.
     */
    private void renderMosaicStroke(boolean isPoint) {
        showOriginal = false;
        hasPendingStroke = true;
        Canvas canvas = new Canvas();
        canvas.setBitmap(strokeMask);
        setupPaint();
        if (isPoint) {
            paint.setStyle(Paint.Style.FILL);
            // The blur softens the edge of the dot drawn for a tap.
            paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
            canvas.drawCircle(lastX - imageRect.left, lastY - imageRect.top, brushWidth / 2, paint);
        } else if (strokePath != null && !singlePoint) {
            canvas.drawPath(strokePath, paint);
        }
        canvas.setBitmap(paintLayer);
        canvas.drawBitmap(resultBitmap, 0f, 0f, null);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(strokeMask, 0f, 0f, paint);
        paint.setXfermode(null);
    }

    /**
     * Replaces paintLayer with the stamp layer; erasing first keeps stale pixels from staying
     * where mosaicLayer is transparent.
     */
    private void renderMosaicLayer() {
        Canvas canvas = new Canvas();
        paint.reset();
        paint.setAntiAlias(true);
        canvas.setBitmap(paintLayer);
        paintLayer.eraseColor(Color.TRANSPARENT);
        canvas.drawBitmap(mosaicLayer, 0f, 0f, paint);
    }

    private void finishStrokeDraw() {
        // Draws the dot for a tap. Mode 1 never gets here because finishStroke returns first, and
        // other mode values draw nothing.
        if (mode == 2 || mode == 4 || mode == 3) {
            canUndo = true;
            bitmapProcessListener.onCanUndoChanged(canUndo);
            renderCoverStroke(true);
            invalidate();
        } else if (mode == 0) {
            renderMosaicStroke(true);
            invalidate();
        }
    }

    // 渲染覆盖画笔笔迹
    private void renderCoverStroke(boolean isPoint) {
        Canvas canvas = new Canvas();
        if (mode == 4 || mode == 3) {
            canvas.setBitmap(paintLayer);
            setupPaint();
            // The texture is decoded again on every call, so the previous one is recycled first.
            if (coverBitmap != null) {
                coverBitmap.recycle();
                coverBitmap = null;
            }
            if (mode == 4) {
                coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red_cover);
            } else {
                coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blue_cover);
            }
            paint.setShader(new BitmapShader(coverBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            if (isPoint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
                canvas.drawCircle(lastX - imageRect.left, lastY - imageRect.top, brushWidth / 2, paint);
            } else if (strokePath != null) {
                if (!singlePoint) {
                    canvas.drawPath(strokePath, paint);
                }
            }
        } else {
            setupPaint();
            canvas.setBitmap(strokeMask);
            if (isPoint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
                canvas.drawCircle(lastX - imageRect.left, lastY - imageRect.top, brushWidth / 2, paint);
            } else if (strokePath != null) {
                if (!singlePoint) {
                    canvas.drawPath(strokePath, paint);
                }
            }
            canvas.setBitmap(paintLayer);
            paintLayer.eraseColor(0x00000000);

            // mosaicCopy is created lazily and dropped by rebuildLayers, so it is remade after
            // each mode change or undo.
            if (mosaicCopy == null || mosaicCopy.isRecycled()) {
                mosaicCopy = MosaicUtils.copyBitmap(mosaicBitmap);
            }

            canvas.drawBitmap(mosaicCopy, 0f, 0f, null);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(strokeMask, 0f, 0f, paint);
            paint.setXfermode(null);
        }
    }

    /**
     * super.onDraw paints the drawable set through setImageBitmap, and the chosen overlay is then
     * stretched from its own size onto imageRect.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showOriginal) {
            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                canvas.drawBitmap(resultBitmap, null, imageRect, null);
            }
        } else {
            if (paintLayer == null) {
                return;
            }
            canvas.drawBitmap(paintLayer, null, imageRect, null);
        }
    }

    // 设置画笔
    private void setupPaint() {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setPathEffect(new CornerPathEffect(10));
        paint.setStrokeWidth(brushWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMode(int orginMode) {
        changeMode(orginMode);
    }

    // 改变模式
    private void changeMode(int orginMode) {
        // Before any layers exist there is nothing to flatten, so only the mode is recorded.
        if (this.paintLayer == null) {
            mode = orginMode;
        } else if (mode == 0) {
            mode = orginMode;
            showOriginal = false;
            // A pending mode 0 stroke is flattened into a new base; without one, the result itself
            // becomes the base.
            if (hasPendingStroke) {
                hasPendingStroke = false;
                Bitmap bitmap = getMosaicBitmap();
                setImageBitmap(bitmap);
                currentBitmap = bitmap;
            } else {
                setImageBitmap(resultBitmap);
                currentBitmap = resultBitmap;
            }
        } else {
            mode = orginMode;
            // Strokes from the other modes are flattened into a new base so they are kept.
            Bitmap bitmap = getMosaicBitmap();
            setImageBitmap(bitmap);
            currentBitmap = bitmap;
        }
        // This must run after flattening, because clearLayers erases paintLayer.
        rebuildLayers();
    }

    //马赛克笔刷
    public void selectMosaicBrush() {
        if (this.brushAlphaMap == null) {
            buildBrushAlpha();
        }
        changeMode(1);
    }

    private void buildBrushAlpha() {
        ImageSizeUtils.validateSize(this.getContext(), imageWidth, imageHeight);
        // Each pixel's alpha is copied from the brush drawable scaled to a brushSize square;
        // getPixel(i, j) takes x then y, so the map is indexed [x][y].
        Bitmap b = MosaicUtils.scaleBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.brush), brushSize, brushSize, true);
        brushAlphaMap = new int[brushSize][brushSize];
        for (int i = 0; i < brushSize; i++) {
            for (int j = 0; j < brushSize; j++) {
                brushAlphaMap[i][j] = 0;
            }
        }
        for (int i = 0; i < brushSize; i++) {
            for (int j = 0; j < brushSize; j++) {
                brushAlphaMap[i][j] = Color.alpha(b.getPixel(i, j));
            }
        }
        b.recycle();
    }

    /**
     * 按角度旋转画笔透明度
     */
    private int[][] rotateBrushAlpha(float angle) {
        // Forward-maps every source cell to its rotated position, rounded to the nearest index and
        // clamped to 0..brushSize-1. Example: with brushSize 90 and angle 90, cell (i, j) lands at
        // about (90 - j, i), so column j = 0 is clamped onto x = 89. Cells landing on the same
        // target overwrite each other, and targets hit by none stay zero.
        float ag = angle;
        float theta = (float) (ag * Math.PI / 180.0);
        int[][] m = new int[brushSize][brushSize];
        int centerX = brushSize / 2;
        int centerY = brushSize / 2;
        for (int i = 0; i < brushSize; i++) {
            for (int j = 0; j < brushSize; j++) {
                if (i >= brushSize) {
                    i = brushSize - 1;
                }
                if (j >= brushSize) {
                    j = brushSize - 1;
                }
                int x = i;
                int y = j;
                // An angle of exactly 0 skips the trig and copies the map unchanged.
                if (theta != 0.0F) {
                    double rx = (i - centerX) * Math.cos(theta) - (j - centerY) * Math.sin(theta) + centerX;
                    double ry = (i - centerX) * Math.sin(theta) + (j - centerY) * Math.cos(theta) + centerY;
                    int xx = (int) rx;
                    int yy = (int) ry;
                    if (rx - xx > 0.5D) {
                        xx++;
                    }
                    if (ry - yy > 0.5D) {
                        yy++;
                    }
                    x = xx;
                    y = yy;
                }
                if (x >= brushSize) {
                    x = brushSize - 1;
                }
                if (y >= brushSize) {
                    y = brushSize - 1;
                }
                if (x < 0) {
                    x = 0;
                }
                if (y < 0) {
                    y = 0;
                }
                m[x][y] = BrushView.this.brushAlphaMap[i][j];
            }
        }
        // 填补旋转后产生的空洞
        for (int i = 0; i < m.length; i++) {
            // Only the span between the first and last pair of strong cells in each column is
            // filled. An all-zero column of 90 gives begin 87 and end 3, so nothing is filled.
            int begin = findUpperBound(m[i], 0);
            int end = findLowerBound(m[i], m[i].length - 1);
            if (begin < end) {
                interpolateAlpha(begin, end, m[i]);
            }
        }
        return m;
    }

    private void interpolateAlpha(int begin, int end, int[] alphaMap) {
        // Inside the span, a zero cell takes the nearest strong value at or below it plus 16, and
        // every other cell is raised by 50, both capped at 255.
        for (int j = begin + 1; j < end; j++) {
            int lowerBound;
            // Cells are updated in ascending order, so the value found below a zero is often one
            // just raised or filled, and a run of zeros climbs by 16 per cell. Example: a zero
            // above a cell of 100 becomes 116.
            if (alphaMap[j] == 0) {
                lowerBound = findLowerBound(alphaMap, j);
                alphaMap[j] = Math.min(255, alphaMap[lowerBound] + 16);
            } else {
                alphaMap[j] = Math.min(255, alphaMap[j] + 50);
            }
        }
    }

    /**
     * Walks down from index to the first j above 3 where both array[j] and array[j - 1] exceed 3;
     * it returns 3 when no such pair exists.
     */
    private int findLowerBound(int[] array, int index) {
        int j = index;
        while (j > 3) {
            if (array[j] <= 3 || array[(j - 1)] <= 3) {
                j--;
            } else {
                return j;
            }
        }
        return j;
    }

    /**
     * Walks up from index to the first j where both array[j] and array[j + 1] exceed 3; it stops
     * at array.length - 3 when none is found.
     */
    private int findUpperBound(int[] array, int index) {
        int j = index;
        while (j < array.length - 3) {
            if (array[j] <= 3 || array[(j + 1)] <= 3) {
                j++;
            } else {
                return j;
            }
        }
        return j;
    }

    public void resetCounters() {
        coverStepCount = 0;
        mosaicStepCount = 0;
        drawDuration = 0;
    }

    /**
     * Clears a layer to transparent while keeping its allocation, and skips null or recycled
     * bitmaps.
     */
    public void setUndoRedoPlaceholder(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    //清除笔路
    public void clearPath() {
        if (strokePath != null) {
            strokePath.reset();
            strokePath = null;
        }
    }

    // 清空图层
    private void clearLayers() {
        setUndoRedoPlaceholder(paintLayer);
        setUndoRedoPlaceholder(strokeMask);
        setUndoRedoPlaceholder(mosaicLayer);
        clearPath();
    }

    // 释放Bitmap
    public void releaseBitmaps() {
        // sourceBitmap is not recycled here, and mosaicBitmap is spared when it is the same object
        // as sourceBitmap.
        BitmapUtils.recycle(paintLayer);
        paintLayer = null;
        BitmapUtils.recycle(strokeMask);
        strokeMask = null;
        BitmapUtils.recycle(mosaicLayer);
        mosaicLayer = null;
        if (mosaicBitmap != sourceBitmap) {
            BitmapUtils.recycle(mosaicBitmap);
            mosaicBitmap = null;
        }
        BitmapUtils.recycle(mosaicCopy);
        mosaicCopy = null;
        BitmapUtils.recycle(coverBitmap);
        coverBitmap = null;
        // All undo and redo snapshots are recycled, so no bitmap from them may still be displayed
        // afterwards.
        clearUndoStack();
        clearRedoStack();
        resetFlags();
    }

    private void resetFlags() {
        showOriginal = false;
        hasPendingStroke = false;
    }

    // 清除重做缓存
    private void clearRedoStack() {
        for (int i = 0; i < redoStack.size(); i++) {
            BitmapUtils.recycle(redoStack.get(i));
        }
        redoStack.clear();
    }

    // 清除撤销缓存
    private void clearUndoStack() {
        for (int i = 0; i < undoStack.size(); i++) {
            BitmapUtils.recycle(undoStack.get(i));
        }
        undoStack.clear();
    }

    // 重建图层
    private void rebuildLayers() {
        // Every layer is sized imageWidth by imageHeight, so the sizes are validated before any is
        // allocated.
        ImageSizeUtils.validateSize(this.getContext(), imageWidth, imageHeight);
        clearLayers();
        if (mosaicCopy != null) {
            mosaicCopy.recycle();
            mosaicCopy = null;
        }
        if (mosaicLayer != null) {
            mosaicLayer.recycle();
            mosaicLayer = null;
        }
        if (strokeMask != null) {
            strokeMask.recycle();
            strokeMask = null;
        }
        // Only mode 1 needs the stamp layer; mosaicCanvas is reused and rebound to each new layer.
        if (mode == 1) {
            mosaicLayer = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            if (mosaicCanvas == null) {
                mosaicCanvas = new Canvas();
            }
            mosaicCanvas.setBitmap(mosaicLayer);
        }
        // strokeMask is allocated only for modes 0 and 2. Modes 3 and 4 paint straight onto
        // paintLayer.
        if (mode == 2 || mode == 0) {
            strokeMask = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        }
        // paintLayer is created once and reused; clearLayers has already erased it.
        if (paintLayer == null) {
            paintLayer = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        }
    }

    // 获取马赛克Bitmap
    private Bitmap getMosaicBitmap() {
        // Flattens the base image and the current strokes into a new bitmap. The old currentBitmap
        // is recycled unless it is sourceBitmap, mosaicBitmap, resultBitmap or still held as an undo snapshot,
        // so callers must replace currentBitmap with the returned bitmap.
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The base is drawn first and the strokes in paintLayer over it, both at the origin, since
        // all are display-sized.
        canvas.drawBitmap(currentBitmap, 0f, 0f, null);
        canvas.drawBitmap(paintLayer, 0f, 0f, null);
        if (currentBitmap != sourceBitmap && currentBitmap != mosaicBitmap && currentBitmap != resultBitmap && !this.undoStack.contains(currentBitmap)) {
            if (currentBitmap != null) {
                currentBitmap.recycle();
                currentBitmap = null;
            }
        }
        return bitmap;
    }

    // 保存
    private Bitmap getUndoRedoBitmap() {
        // Same composition as getMosaicBitmap but nothing is recycled, so currentBitmap stays
        // usable after a snapshot.
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(currentBitmap, 0f, 0f, null);
        canvas.drawBitmap(paintLayer, 0f, 0f, null);
        return bitmap;
    }

    public Bitmap getMosaicResultBitmap() {
        // The export matches the source dimensions. On the scaled path, display-sized layers are
        // stretched from srcRect to dstRect; a 1080x720 display of a 3000x2000 source is scaled by
        // about 2.78 on each axis.
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Rect srcRect = new Rect(0, 0, imageWidth, imageHeight);
        Rect dstRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Canvas canvas = new Canvas(bitmap);
        if (useOriginalSize) {
            if (mode == 0) {
                // An unflattened mode 0 stroke lives only in paintLayer over currentBitmap;
                // otherwise resultBitmap already holds the finished image.
                if (hasPendingStroke) {
                    canvas.drawBitmap(currentBitmap, 0f, 0f, null);
                    canvas.drawBitmap(paintLayer, 0f, 0f, null);
                } else {
                    canvas.drawBitmap(resultBitmap, 0f, 0f, null);
                }
            } else {
                canvas.drawBitmap(currentBitmap, 0f, 0f, null);
                canvas.drawBitmap(paintLayer, 0f, 0f, null);
            }
        } else {
            if (mode == 0) {
                if (hasPendingStroke) {
                    canvas.drawBitmap(currentBitmap, srcRect, dstRect, null);
                    canvas.drawBitmap(paintLayer, srcRect, dstRect, null);
                } else {
                    canvas.drawBitmap(resultBitmap, srcRect, dstRect, null);
                }
            } else {
                canvas.drawBitmap(currentBitmap, srcRect, dstRect, null);
                canvas.drawBitmap(paintLayer, srcRect, dstRect, null);
            }
        }
        return bitmap;
    }

    private void drawMosaicPoint(Canvas canvas, BrushPoint point) {
        // Colours come from the rotated alpha map and positions from the clamped brush origin;
        // both are indexed by block, so they must use the same brushSize and cellSize.
        drawMosaicBlock(canvas, point, computeBlockColors(point), computeBlockPositions(point.angle, point));
    }

    // 绘制马赛克块
    public void drawMosaicBlock(Canvas canvas, BrushPoint point, int[][] colors, int[][][] positions) {
        Logger2.debug("EP_BrushView", "" + point.toString());
        // Each block reads the colour at its top-left sample. Zero means the brush is empty there,
        // so nothing is drawn.
        int mosaicSize = this.brushSize / this.cellSize;
        Paint blockPaint = new Paint();
        for (int i = 0; i < mosaicSize; i++) {
            for (int j = 0; j < mosaicSize; j++) {
                int sampleX = i * this.cellSize;
                int sampleY = j * this.cellSize;
                int color = colors[sampleX][sampleY];
                if (color != 0) {
                    blockPaint.setColor(color);
                    int left = positions[i][j][0];
                    int top = positions[i][j][1];
                    int right = left + this.cellSize;
                    int bottom = top + this.cellSize;
                    // Edges at or past imageRect's right or bottom are pulled to one pixel inside,
                    // so blocks there shrink. Subtracting the imageRect origin then converts view
                    // coordinates to layer coordinates.
                    if (left >= this.imageRect.right) {
                        left = -1 + this.imageRect.right;
                    }
                    if (top >= this.imageRect.bottom) {
                        top = -1 + this.imageRect.bottom;
                    }
                    if (right >= this.imageRect.right) {
                        right = -1 + this.imageRect.right;
                    }
                    if (bottom >= this.imageRect.bottom) {
                        bottom = -1 + this.imageRect.bottom;
                    }
                    if (this.tempRect == null) {
                        this.tempRect = new Rect();
                    }
                    tempRect.set(left - this.imageRect.left, top - this.imageRect.top, right - this.imageRect.left, bottom - this.imageRect.top);
                    canvas.drawRect(this.tempRect, blockPaint);
                }
            }
        }
    }

    private int[][][] computeBlockPositions(float angle, BrushPoint point) {
        // The brush's top-left corner is the point minus half the brush, clamped to imageRect's
        // left and top. Example: brushSize 90 and a point 20 pixels right of the left edge gives
        // left - 25, clamped to left, so the brush shifts inward instead of being cut off.
        int startX = (int) (point.x - this.brushSize / 2);
        int startY = (int) (point.y - this.brushSize / 2);
        if (startX < this.imageRect.left) {
            startX = this.imageRect.left;
        }
        if (startY < this.imageRect.top) {
            startY = this.imageRect.top;
        }
        int blockCount = this.brushSize / this.cellSize;
        int[][][] positions = new int[blockCount][blockCount][2];
        for (int i = 0; i < blockCount; i++)
            for(int j =0;j<blockCount;j++) {
                int index1 = i * this.cellSize;
                int index2 = j*this.cellSize;
                if (index1 + this.cellSize >= this.brushSize) {
                    int lastIndex = -1 + this.brushSize;
                }
                if (index2 + this.cellSize >= this.brushSize) {
                    int lastIndex = -1 + this.brushSize;
                }
                // Positions stay in view coordinates; drawMosaicBlock subtracts the imageRect
                // origin.
                int posX = index1+ startX;
                int posY = index2 + startY;
                positions[i][j][0] = posX;
                positions[i][j][1] = posY;
            }
        return positions;
    }


    // 获取马赛克块颜色
    public int[][] computeBlockColors(BrushPoint point) {
        int[][] colors;
        int[][] rotatedAlpha = rotateBrushAlpha(point.angle);
        colors = new int[brushSize][brushSize];
        // The whole stamp uses one colour, sampled from mosaicBitmap at the touch point in layer
        // coordinates and clamped to the bitmap bounds. Only the alpha changes from block to
        // block.
        int offsetX = (int) point.x - this.imageRect.left;
        int offsetY = (int) point.y - this.imageRect.top;
        if (offsetX < 0) {
            offsetX = 0;
        }
        if (offsetY < 0) {
            offsetY = 0;
        }
        int sampleX = Math.min(offsetX, this.mosaicBitmap.getWidth() - 1);
        int sampleY = Math.min(offsetY, this.mosaicBitmap.getHeight() - 1);
        int pixel = this.mosaicBitmap.getPixel(sampleX, sampleY);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        int bsSize = this.brushSize / this.cellSize;
        for (int x = 0; x < bsSize; x++) {
            for (int y = 0; y < bsSize; y++) {
                int cellX = x * this.cellSize;
                int cellY = y * this.cellSize;
                // Only each block's top-left entry is filled, which is the only entry
                // drawMosaicBlock reads.
                if (rotatedAlpha[cellX][cellY] != 0) {
                    int alpha = rotatedAlpha[cellX][cellY];
                    colors[cellX][cellY] = Color.argb(alpha, red, green, blue);
                }
            }
        }
        return colors;
    }

    /**
     * Copy of mosaicBitmap used as the source layer in mode 2.
     */
    private Bitmap mosaicCopy;
    /**
     * Accumulated stroke shape for modes 0 and 2, used as an alpha mask.
     */
    private Bitmap strokeMask;
    /**
     * Accumulated mode 1 stamps, drawn through mosaicCanvas.
     */
    private Bitmap mosaicLayer;
    /**
     * Layer holding the current strokes, display-sized, which onDraw stretches over imageRect and
     * snapshots flatten onto the base.
     */
    private Bitmap paintLayer;
    /**
     * Flattened snapshots, oldest first; the last entry matches what is on screen.
     */
    private LinkedList<Bitmap> undoStack;
    private LinkedList<Bitmap> redoStack;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // touching stays true through a drag and is cleared only on up; other actions keep the
        // previous value.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            touching = true;
        }

        if (action == MotionEvent.ACTION_UP) {
            touching = false;
        }

        // 回调判断滑动标记
        slidingListener.onSlidingStateChanged(touching, mode);

        if (this.paintLayer == null) {
            return true;
        }
        dispatchTouch(action, x, y);
        // Always returns true so this view keeps receiving the rest of the gesture.
        return true;
    }

    public boolean touching;

    /**
     * Reports whether any undoable drawing exists; it is called during strokes and undo or redo,
     * so it must be set before the first touch.
     */
    public interface BitmapProcessListener {
        void onCanUndoChanged(boolean canUndo);
    }

    public interface OnSlidingStateListener {
        void onSlidingStateChanged(boolean status, int mode);
    }

    /**
     * Receives the undo and redo stack sizes after each change; it must be set before loadImage,
     * which calls it through notifyUndoRedoState.
     */
    public interface UndoRedoStateListener {
        void onUndoRedoStateChanged(int undoSize, int redoSize);
    }
}
