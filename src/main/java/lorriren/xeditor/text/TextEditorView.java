/*
 * Shows a photo and lets the user select, drag, pinch-scale, rotate and tap text stickers over it,
 * then renders the stickers into a copy at the photo's full size. Stickers that are not selected
 * are painted into editBitmap, an overlay sized to the image as displayed. The selected sticker is
 * drawn live on top in onDraw with its own matrix, so moving it does not repaint the overlay.
 * Callers set the source bitmap, then call refreshLayers after layout; until an overlay exists
 * every touch is swallowed and nothing extra is drawn. One finger goes through handlePathEvent to
 * the down, move and up handlers, two fingers go through handleMultiTouch, and a tap without
 * movement opens TextDesEditorActivity for a result.
 */
package lorriren.xeditor.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.BitmapUtils;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.Logger2;
import lorriren.xeditor.mosaic.MosaicUtils;

import java.util.List;

public class TextEditorView extends ImageView {

  public void setOnSlidingStateListener(SlidingListener slidingListener) {
    this.slidingListener = slidingListener;
  }

  public void setOnRecycleStateListener(RecycleListener recycleListener) {
    this.recycleListener = recycleListener;
  }

  public interface SlidingListener {
    void onSlidingChanged(boolean isSliding);
  }

  public interface RecycleListener {
    void onRecycleTouch(float x, float y);

    void onRecycleReset();

    void onRecycleRefresh();
  }

  public static ChangeQuickRedirect changeRedirect;
  /**
   * Whether a finger is down, as last reported to the sliding listener.
   */
  public boolean touching;
  private SlidingListener slidingListener;
  private RecycleListener recycleListener;
  private Rect imageRect;
  private Bitmap sourceBitmap;
  private Bitmap editBitmap;
  /**
   * Pointer positions from the previous two-finger event; each move is measured against them and
   * then replaces them.
   */
  public TwoFingerPoints touchPoints;
  private StickerManager stickerManager;
  /**
   * Size of the image as displayed, in view pixels, set by updateImageRect; both stay 0 until
   * then, and handlePathEvent ignores touches while either is not positive.
   */
  private int imageWidth, imageHeight;
  private float downX, downY;
  /**
   * Set from outside to ignore every two-finger event; separate from multiTouchEnabled, which this
   * view turns off itself when the selected sticker is locked.
   */
  public boolean multiTouchDisabled;
  /**
   * Per-gesture state cleared by resetFlags: multiTouch marks that a second finger took part,
   * moved that a drag passed the threshold, clickedSticker that selectAt reported a hit at the
   * down point, stickerHidden that the placeholder is not drawn.
   */
  private boolean multiTouch, moved, clickedSticker, stickerHidden;
  private float[] matrixValues = new float[9];
  private Paint fillPaint, dashPaint;
  private boolean erased = false, multiTouchEnabled = true;
  /**
   * While true, the next updateBaseLayer repaints the overlay and sets it false; later calls do
   * nothing until something sets it true again.
   */
  public boolean needUpdateBaseLayer = true;

  private Context context;

  public TextEditorView(Context context) {
    this(context, null);
  }

  public TextEditorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TextEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView();

    stickerManager = StickerManager.getInstance();
  }

  private void initView() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18791, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18791, new Class[0], Void.TYPE);
      return;
    }
    setTag("EP_TextEditorView");
    imageRect = new Rect();
    initPaints();
  }

  private void initPaints() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18792, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18792, new Class[0], Void.TYPE);
      return;
    }
    fillPaint = new Paint();
    fillPaint.setColor(Color.RED);
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    fillPaint.setStrokeWidth(10);

    dashPaint = new Paint();
    dashPaint.setAntiAlias(true);
    dashPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
    dashPaint.setStyle(Paint.Style.STROKE);
    // Dashes of 4 on and 4 off, used for the placeholder and the selected sticker's border.
    dashPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
  }

  public void onStickersChanged() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18793, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18793, new Class[0], Void.TYPE);
      return;
    }
    Logger2.debug("EP_TextEditorView", "processStickersChangeAction");
    // Gesture state starts fresh, the overlay is rebuilt if needUpdateBaseLayer is set, and the
    // view redraws.
    resetFlags();
    updateBaseLayer();
    invalidate();
  }

  public void drawSticker(Sticker s) {
    if (PatchProxy.isSupport(new Object[]{s}, this, changeRedirect, false, 18794, new Class[]{Sticker.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{s}, this, changeRedirect, false, 18794, new Class[]{Sticker.class}, Void.TYPE);
      return;
    }
    if (s == null || s.getBitmap(getContext()) == null) {
      return;
    }
    float left = s.x - imageRect.left;
    float top = s.y - imageRect.top;
    if (top < 0) {
      top = 0;
    }
    Bitmap tempBitmap = s.getBitmap(getContext());
    // The canvas targets editBitmap, whose origin is the image's top-left corner in the view, so
    // the matrix is requested with imageRect's left and top as the offset instead of using the
    // view-space matrix from onDraw.
    Canvas c = new Canvas(editBitmap);
    Matrix offsetMatrix = s.getOffsetMatrix(imageRect.left, imageRect.top);
    c.drawBitmap(tempBitmap, offsetMatrix, null);
    // The bitmap fetched here is recycled right after it is drawn into the overlay.
    BitmapUtils.recycle(tempBitmap);
  }

  public void eraseStickerBitmap() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18795, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18795, new Class[0], Void.TYPE);
      return;
    }
    Logger2.debug("EP_TextEditorView", "eraserCurStickerBitmap");
    // Only stops onDraw from drawing the selected sticker; the overlay is not changed.
    erased = true;
    invalidate();
  }

  public void setSourceBitmap(Bitmap bitmap) {
    if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeRedirect, false, 18796, new Class[]{Bitmap.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeRedirect, false, 18796, new Class[]{Bitmap.class}, Void.TYPE);
      return;
    }
    setImageBitmap(bitmap);
    // The ImageView shows this bitmap, and getTextEditorResultBitmap later reads it at full size.
    sourceBitmap = bitmap;
  }

  public void updateImageRect() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18797, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18797, new Class[0], Void.TYPE);
      return;
    }
    // The displayed size is the intrinsic size times the image matrix's scale; the matrix
    // translation is not read, and the placement is derived by centering instead.
    float imageWidth = getDrawable().getIntrinsicWidth();
    float imageHeight = getDrawable().getIntrinsicHeight();
    float vw = getWidth();
    float vh = getHeight();
    Matrix m = getImageMatrix();
    float sx = getMatrixValue(m, Matrix.MSCALE_X);
    float sy = getMatrixValue(m, Matrix.MSCALE_Y);
    this.imageWidth = (int) (imageWidth * sx);
    this.imageHeight = (int) (imageHeight * sy);
    Logger2.debug("EP_TextEditorView", "imageWidth:" + imageWidth + ";imageHeight:" + imageHeight + ";viewWidth" + vw + ";viewHeight" + vh + "scalex:" + sx + ";scaley:" + sy + ";mImageWidth" + this.imageWidth + ";mImageHeight" + this.imageHeight);
    // If the scaled width is within 4 pixels of the view width, the image fills the width and is
    // centered vertically; otherwise it fills the height and is centered horizontally. Example: a
    // 1080x1920 view and a 2000x1000 image at scale 0.54 give 1080x540, so y = (1920 - 540) / 2 =
    // 690 and the rect is (0, 690, 1080, 1230).
    if (Math.abs(this.imageWidth - vw) < 4) {
      int y = (int) ((vh - this.imageHeight) / 2.0f);
      imageRect.set(0, y, (int) vw, (int) ((vh - this.imageHeight) / 2.0f + this.imageHeight));
    } else {
      int x = (int) ((vw - this.imageWidth) / 2.0f);
      imageRect.set(x, 0, (int) ((vw - this.imageWidth) / 2.0f + this.imageWidth), (int) vh);
    }
    Logger2.debug("EP_TextEditorView", imageRect.toString());
  }

  public void refreshLayers() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18798, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18798, new Class[0], Void.TYPE);
      return;
    }
    // Order matters: ensureBaseBitmap sizes a new overlay from imageWidth and imageHeight, which
    // updateImageRect sets.
    updateImageRect();
    ensureBaseBitmap();
  }

  public Rect getmImageRect() {
    return imageRect;
  }

  private float getMatrixValue(Matrix matrix, int which) {
    if (PatchProxy.isSupport(new Object[]{matrix, new Integer(which)}, this, changeRedirect, false, 18799, new Class[]{Matrix.class, Integer.TYPE}, Float.TYPE)) {
      return ((Float) PatchProxy.accessDispatch(new Object[]{matrix, new Integer(which)}, this, changeRedirect, false, 18799, new Class[]{Matrix.class, Integer.TYPE}, Float.TYPE)).floatValue();
    }
    // Fills the shared nine-slot array and returns one entry, so no array is allocated per call.
    matrix.getValues(matrixValues);
    return matrixValues[which];
  }

  public void handlePathEvent(int action, float x, float y) {
    if (PatchProxy.isSupport(new Object[]{new Integer(action), new Float(x), new Float(y)}, this, changeRedirect, false, 18800, new Class[]{Integer.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(action), new Float(x), new Float(y)}, this, changeRedirect, false, 18800, new Class[]{Integer.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
      return;
    }
    Logger2.debug("EP_TextEditorView", "onPathEvent");
    if (imageWidth <= 0 || imageHeight <= 0) {
      return;
    }
    if (action == MotionEvent.ACTION_DOWN) {
      resetFlags();
      onPathDown(x, y);
    } else if (action == MotionEvent.ACTION_MOVE) {
      onPathMove(x, y);
    } else if (action == MotionEvent.ACTION_UP) {
      onPathUp(x, y);
      // Two-finger transforms are enabled again once a one-finger gesture ends.
      multiTouchEnabled = true;
    }
  }

  private void handleMultiTouch(MotionEvent event) {
    if (PatchProxy.isSupport(new Object[]{event}, this, changeRedirect, false, 18801, new Class[]{MotionEvent.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{event}, this, changeRedirect, false, 18801, new Class[]{MotionEvent.class}, Void.TYPE);
      return;
    }
    Logger2.debug("EP_TextEditorView", "onPathMultiEvent");
    // Two-finger events only transform the selected sticker; with none selected, or while
    // transforms are disabled, they are ignored.
    if (!multiTouchEnabled || stickerManager.getSelected() == null) {
      return;
    }
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    if (action == MotionEvent.ACTION_POINTER_DOWN) {
      Logger2.debug("EP_TextEditorView", "ActionPointerDown");
      // The overlay is rebuilt without the selected sticker before the transform starts, so that
      // sticker is drawn only once, live in onDraw.
      updateBaseLayer();
      touchPoints = new TwoFingerPoints(event.getX(), event.getY(), event.getX(1), event.getY(1));

    } else if (action == MotionEvent.ACTION_MOVE) {
      Logger2.debug("EP_TextEditorView", "ActionPointerMove");
      TwoFingerPoints current = new TwoFingerPoints(event.getX(), event.getY(), event.getX(1), event.getY(1));

      // Scale and rotation are taken relative to the previous event, not the gesture start, and
      // applied as increments; storing current afterwards keeps each step relative.
      float diffScale = touchPoints.getScale(current);
      float diffRotation = touchPoints.getRotation(current);
      stickerManager.getSelected().transform(diffScale, diffRotation);

      touchPoints = current;
    }
  }

  private void resetFlags() {
    // Runs at each one-finger down and when stickers change; touching, downX and downY are not
    // cleared here.
    moved = false;
    clickedSticker = false;
    erased = false;
    multiTouch = false;
    stickerHidden = false;
  }

  public boolean isOutsideImage(float x, float y) {
    // Points on the rect's edges count as inside.
    if (x < imageRect.left || x > imageRect.right) {
      return true;
    } else if (y < imageRect.top || y > imageRect.bottom) {
      return true;
    }
    return false;
  }

  private void onPathDown(float x, float y) {
    if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeRedirect, false, 18802, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeRedirect, false, 18802, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
      return;
    }
    Logger2.debug("EP_TextEditorView", "processDownEvent");
    // A down outside the displayed image starts no gesture: downX and downY keep the previous
    // values, and clickedSticker stays false from resetFlags.
    if (isOutsideImage(x, y)) {
      return;
    }
    downX = x;
    downY = y;
    // The hit result drives onPathUp: a tap on a sticker opens the editor with its text, and a tap
    // elsewhere opens it empty.
    clickedSticker = stickerManager.selectAt(getContext(), x, y);
    Logger2.debug("EP_TextEditorView", "isClickSticker = " + clickedSticker);
    if (clickedSticker) {
      // A hit repaints the overlay without the now-selected sticker, which onDraw then draws on
      // top.
      updateBaseLayer();
      invalidate();
    }
  }

  private void updateBaseLayer() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18803, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18803, new Class[0], Void.TYPE);
      return;
    }
    Logger2.debug("EP_TextEditorView", "needUpdateBaseLayer = " + needUpdateBaseLayer);
    if (needUpdateBaseLayer) {
      clearBitmap(editBitmap);
      needUpdateBaseLayer = false;

      // refreshStickers runs before the list is read, and the selected sticker is skipped because
      // onDraw draws it itself.
      stickerManager.refreshStickers();
      List<Sticker> stickers = stickerManager.getStickers();
      for (int i = 0; i < stickers.size(); i++) {
        if (stickers.get(i) == stickerManager.getSelected()) {
          continue;
        }
        drawSticker(stickers.get(i));
      }
    }
  }

  private void onPathUp(float x, float y) {
    if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeRedirect, false, 18804, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeRedirect, false, 18804, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
      return;
    }
    Logger2.debug("EP_TextEditorView", "processUpEvent");
    // An up that ends a two-finger gesture is not treated as a tap; it only clears the flag.
    if (multiTouch) {
      multiTouch = false;
    } else if (clickedSticker) {
      // Reported with the up position whenever the down hit a sticker, dragged or not.
      recycleListener.onRecycleTouch(x, y);
      if (clickedSticker && !moved) {
        stickerManager.setMode(2);

        // With no sticker selected the placeholder is hidden; otherwise the selected sticker is
        // hidden while its text is being edited.
        if (stickerManager.getSelected() == null) {
          markStickerHidden();
        } else {
          eraseStickerBitmap();
        }

        if (stickerManager.getSelected() != null) {
          // Opens the editor with the selected sticker's text and color; the start guard drops
          // this if an editor is already open.
          TextDesEditorActivity.start(
              ((Activity) getContext()),
              105, stickerManager.getSelected().text,
              stickerManager.getSelected().color);
        }
      }
    } else if (!moved) {
      // A tap on an empty image area hides the placeholder and opens the editor with empty text
      // and color -1.
      stickerManager.setMode(1);
      markStickerHidden();
      TextDesEditorActivity.start(
          ((Activity) getContext()),
          105,
          "",
          -1);
    }

  }

  private void markStickerHidden() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18805, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18805, new Class[0], Void.TYPE);
      return;
    }
    stickerHidden = true;
    invalidate();
  }

  private void onPathMove(float x, float y) {
    if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeRedirect, false, 18806, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeRedirect, false, 18806, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
      return;
    }
    Logger2.debug("EP_TextEditorView", "processMoveEvent");
    // Moves are ignored once a second finger has taken part, until the next down resets the flag.
    if (multiTouch) {
      return;
    }

    int dist = MosaicUtils.distance(downX, downY, x, y);
    // Moves under 4 pixels from the last accepted point are dropped without updating that point,
    // so slow drags add up until they pass the threshold; an accepted move from (100, 100) to
    // (130, 120) translates by (30, 20) and makes (130, 120) the new anchor.
    if (dist < 4) {
      return;
    }

    float dx = x - downX;
    float dy = y - downY;
    downX = x;
    downY = y;
    moved = true;
    if (clickedSticker) {
      // Only a drag that began on a sticker moves it, and recycleListener is told to reset and
      // refresh after each step.
      stickerManager.getSelected().translate(dx, dy, imageRect);
      recycleListener.onRecycleReset();
      recycleListener.onRecycleRefresh();
    }
  }

  @Override public void onDraw(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[]{canvas}, this, changeRedirect, false, 18807, new Class[]{Canvas.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeRedirect, false, 18807, new Class[]{Canvas.class}, Void.TYPE);
      return;
    }
    super.onDraw(canvas);
    if (editBitmap == null) {
      return;
    }

    // Clipping to imageRect keeps the overlay, placeholder and selected sticker off any bars
    // around the image.
    canvas.clipRect(imageRect);
    Sticker selectedSticker = stickerManager.getSelected();

    if (selectedSticker == null) {
      // The overlay was created at the displayed size, so scaling it into imageRect is close to
      // 1:1.
      canvas.drawBitmap(editBitmap, null, imageRect, null);
      if (!stickerHidden) {
        // The placeholder is centered in the image and drawn only while no sticker is selected and
        // stickerHidden is false.
        Bitmap bitmap = stickerManager.getDefaultBitmap(getContext());
        if (bitmap != null) {
          canvas.drawBitmap(bitmap, imageRect.centerX() - (bitmap.getWidth() / 2),
              imageRect.centerY() - (bitmap.getHeight() / 2), dashPaint);
        }
      }
    } else {
      canvas.drawBitmap(editBitmap, null, imageRect, null);

      // While the selected sticker is being edited, only the overlay without it is shown.
      if (erased) {
        return;
      }

      // The selected sticker is drawn with its view-space matrix here, unlike the offset matrix
      // used for the overlay.
      canvas.drawBitmap(stickerManager.getSelected().getBitmap(getContext()),
          selectedSticker.getMatrix(), fillPaint);
      stickerManager.getSelected().drawBorder(getContext(), canvas, dashPaint);
    }
  }

  public void clearBitmap(Bitmap bitmap) {
    if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeRedirect, false, 18808, new Class[]{Bitmap.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeRedirect, false, 18808, new Class[]{Bitmap.class}, Void.TYPE);
      return;
    }
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }
    // Filling with transparent keeps the allocation, so the overlay can be reused.
    bitmap.eraseColor(Color.TRANSPARENT);
  }

  public void releaseBitmap() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18809, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18809, new Class[0], Void.TYPE);
      return;
    }
    // After this, onDraw draws no overlay and onTouchEvent swallows touches until refreshLayers
    // creates a new one.
    BitmapUtils.recycle(editBitmap);
    editBitmap = null;
  }

  private void ensureBaseBitmap() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18810, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18810, new Class[0], Void.TYPE);
      return;
    }
    // An existing overlay is only cleared and keeps its size; a new one is created at the
    // displayed image size, which must be positive for createBitmap to succeed.
    clearBitmap(editBitmap);
    if (editBitmap == null) {
      editBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
    }
  }

  public Bitmap getTextEditorResultBitmap() {//返回EditBitmap带有贴纸
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18811, new Class[0], Bitmap.class)) {
      return ((Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18811, new Class[0], Bitmap.class));
    }
    // The selected sticker is painted into editBitmap first, so the overlay itself keeps that
    // sticker after this call.
    Canvas stickerCanvas = new Canvas(editBitmap);
    if (stickerManager.getSelected() != null) {
      stickerCanvas.drawBitmap(stickerManager.getSelected().getBitmap(getContext()),
          stickerManager.getSelected().getOffsetMatrix(imageRect.left, imageRect.top), null);
    }
    // The result is a new bitmap at the source's size: the source is drawn 1:1 and the overlay is
    // stretched from the displayed size up to it. Example: a 2000x1000 photo shown at 1080x540 has
    // its 1080x540 overlay scaled up to 2000x1000.
    Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
        Bitmap.Config.ARGB_8888);
    Rect originBitmapSrcRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
    Rect originBitmapDestRect = new Rect(0, 0, imageWidth, imageHeight);
    Canvas c = new Canvas(bitmap);
    c.drawBitmap(sourceBitmap, 0.0f, 0.0f, null);
    c.drawBitmap(editBitmap, originBitmapDestRect, originBitmapSrcRect, null);
    return bitmap;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (PatchProxy.isSupport(new Object[]{event}, this, changeRedirect, false, 18812, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeRedirect, false, 18812, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
    }
    // Without an overlay every event is consumed and ignored.
    if (editBitmap == null) {
      return true;
    }

    // A locked selected sticker blocks all touch handling and turns off two-finger transforms.
    if (stickerManager.getSelected() != null && stickerManager.getSelected().isLocked()) {
      multiTouchEnabled = false;
      return true;
    }

    int pointerCount = event.getPointerCount();
    Logger2.debug("EP_TextEditorView", "==point== touch count = " + pointerCount);
    if (pointerCount == 1) {
      // With one pointer the pointer index in getAction is 0, so the raw value compares directly
      // with ACTION_DOWN, ACTION_MOVE and ACTION_UP.
      int action = event.getAction();
      float x = event.getX();
      float y = event.getY();
      if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
        touching = true;
      }
      if (action == MotionEvent.ACTION_UP) {
        touching = false;
      }
      // slidingListener is called without a null check, so it must be set before touches arrive;
      // recycleListener likewise must be set before a sticker is pressed.
      slidingListener.onSlidingChanged(touching);
      handlePathEvent(action, x, y);
    } else if (pointerCount == 2) {
      if (multiTouchDisabled) {
        return true;
      }
      // Marking multi-touch here makes onPathMove ignore the remaining one-finger moves and makes
      // the final up skip tap handling in onPathUp.
      multiTouch = true;
      int action = event.getAction() & MotionEvent.ACTION_MASK;
      if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE) {
        touching = true;
      }
      if (action == MotionEvent.ACTION_POINTER_UP) {
        touching = false;
      }
      slidingListener.onSlidingChanged(touching);
      handleMultiTouch(event);
    }
    // Every event is consumed, including those with three or more pointers, which are otherwise
    // ignored.
    return true;
  }
}
