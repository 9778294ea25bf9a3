/*
 * Shows a picture scaled into the view, dims everything but a rectangular selection, and lets the
 * user move, resize or pinch that selection to crop the picture. setBitmap decodes the source and
 * calls fitBitmap, which onLayout retries once the view is measured; fitBitmap computes
 * displayRect, redraws the bitmap at exactly that size and places a centred starting selection.
 * onTouchEvent sends a one-finger drag to the first TouchHandle whose hit test matches and a
 * two-finger gesture to scaleSelection. Every handle edits the shared selectRect and keeps it
 * inside displayRect. getSelectBitmap turns selectRect back into bitmap pixels by subtracting
 * displayRect's origin.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lorriren.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AreaChooseView extends View {

  private Bitmap sourceBitmap;
  /**
   * Copy of the selection taken when a second finger goes down; pinch scaling is always measured
   * from it, so repeated move events do not compound the scale.
   */
  private Rect baseRect = new Rect();
  /**
   * Bounds of the decoded bitmap; it is only non-null once fitBitmap has run, and onDraw and
   * onTouchEvent use that as a "fitted" check.
   */
  private Rect sourceRect;
  /**
   * Where the rescaled bitmap sits, in view coordinates; the selection is always clamped to it.
   */
  private Rect displayRect;
  private int fillColor;
  private int strokeColor;
  private Paint fillPaint;
  private Paint clearPaint;
  private Paint strokePaint;
  /**
   * View-sized overlay holding the dim layer, the cleared hole, the outline and the corner
   * markers; it is composited over the picture.
   */
  private Bitmap maskBitmap;
  private Canvas maskCanvas;
  private Rect selectRect;
  private Drawable pointDrawable;
  /**
   * Defaults only; init replaces all five with styled values, which fall back to these same
   * numbers.
   */
  private int margin = 30;
  private int pointRadius = 20;
  private int minSize = 40;
  private int strokeWidth = 2;
  /**
   * Half the side of each handle's touch area, in pixels.
   */
  private int touchSlop = 30;

  private TouchHandle bodyHandle;
  /**
   * Hit tests run in list order, so a touch near a corner wins over an edge and an edge wins over
   * the body.
   */
  private List<TouchHandle> handles;
  private TouchHandle activeHandle;
  /**
   * Position at the previous event; drags apply only the delta from here.
   */
  private float downX;
  private float downY;
  private float startSpan;
  private int pointerCount;

  public AreaChooseView(Context context) {
    super(context);
    init(context, null);
  }

  public AreaChooseView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public AreaChooseView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    // Attributes are read by index within the AreaChooseView styleable; getDimension returns
    // pixels as a float, which is truncated to int.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AreaChooseView);
    Resources resources = context.getResources();
    fillColor = a.getColor(0, resources.getColor(R.color.musk_foreground));
    strokeColor = a.getColor(1, resources.getColor(R.color.area_choose_stroke));
    minSize = (int) a.getDimension(5, 40);
    pointRadius = (int) a.getDimension(4, 20);
    margin = (int) a.getDimension(3, 30);
    strokeWidth = (int) a.getDimension(6, 2);
    touchSlop = (int) a.getDimension(7, 30);
    a.recycle();

    pointDrawable = context.getResources().getDrawable(R.drawable.icon_point);
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setColor(fillColor);
    fillPaint.setStyle(Paint.Style.FILL);

    clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    clearPaint.setAlpha(255);
    clearPaint.setStyle(Paint.Style.FILL);

    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setColor(strokeColor);

    // Corners go in as 0, 2, 1, 3 (left-top, right-top, left-bottom, right-bottom in
    // CornerHandle's numbering), then edges left, top, right, bottom. The body comes last, so it
    // only gets touches inside the selection that miss every corner and edge zone.
    handles = new ArrayList<TouchHandle>(9);
    handles.add(new CornerHandle(0));
    handles.add(new CornerHandle(2));
    handles.add(new CornerHandle(1));
    handles.add(new CornerHandle(3));

    handles.add(new EdgeHandle(0));
    handles.add(new EdgeHandle(1));
    handles.add(new EdgeHandle(2));
    handles.add(new EdgeHandle(3));

    bodyHandle = new BodyHandle();
    handles.add(bodyHandle);
  }

  @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // If setBitmap ran before measuring, fitBitmap returned early and left sourceRect null, so
    // fitting is retried here. A non-null sourceRect stops a refit of a bitmap that has already
    // been rescaled.
    if (sourceBitmap != null && sourceRect == null) {
      fitBitmap();
    }
  }

  private void fitBitmap() {
    if (sourceBitmap == null || getMeasuredWidth() == 0 || getMeasuredHeight() == 0) return;

    // Space left after the margin on each side; every branch below ends with a size no larger than
    // this.
    int width = getMeasuredWidth() - margin * 2;
    int height = getMeasuredHeight() - margin * 2;
    // Images smaller than 60% of the space in both directions are enlarged to at least that size.
    float minWidth = width * 0.6f;
    float minHeight = height * 0.6f;
    sourceRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
    if (sourceBitmap.getWidth() <= width && sourceBitmap.getHeight() <= height) {
      if (sourceBitmap.getWidth() < minWidth && sourceBitmap.getHeight() < minHeight) {
        // Cross-multiplied aspect comparison that picks the tighter of the two limits. With a
        // 600x1000 space (limits 360x600) and a 100x200 image, 100*600 < 200*360, so the height
        // becomes 600 and the width 100*600/200 = 300.
        if (sourceBitmap.getWidth() * minHeight < sourceBitmap.getHeight() * minWidth) {
          height = (int) minHeight;
          width = sourceBitmap.getWidth() * height / sourceBitmap.getHeight();
        } else {
          width = (int) minWidth;
          height = sourceBitmap.getHeight() * width / sourceBitmap.getWidth();
        }
      } else if ((sourceBitmap.getWidth() == 720 && sourceBitmap.getHeight() == 1280)
          || (sourceBitmap.getWidth() == 960 && sourceBitmap.getHeight() == 1280)) {
        // For these exact source sizes, the image is stretched to the full width, or to the full
        // height if that would overflow. In a 1000x1500 space, 720x1280 scales to a height of
        // 1777, which exceeds 1500, so the width becomes 720*1500/1280 = 843.
        int scaledHeight = (int) (sourceBitmap.getHeight() * width * 1.0f / sourceBitmap.getWidth());
        if (scaledHeight > height) {
          width = (int) (sourceBitmap.getWidth() * height * 1.0f / sourceBitmap.getHeight());
        } else {
          height = scaledHeight;
        }
      } else {
        // Any other image that fits is shown at its native size.
        width = sourceBitmap.getWidth();
        height = sourceBitmap.getHeight();
      }
    } else if (sourceBitmap.getWidth() > width && sourceBitmap.getHeight() > height) {
      // Both sides are too large, so the tighter limit wins. In a 600x1000 space, a 1200x1600
      // image gives 1200*1000 >= 600*1600, so the width stays 600 and the height becomes
      // 1600*600/1200 = 800.
      if (sourceBitmap.getWidth() * height < width * sourceBitmap.getHeight()) {
        width = sourceBitmap.getWidth() * height / sourceBitmap.getHeight();
      } else {
        height = sourceBitmap.getHeight() * width / sourceBitmap.getWidth();
      }
    } else if (sourceBitmap.getWidth() > width) {
      // Only the width is too large, so shrink to the available width and keep the aspect ratio.
      height = sourceBitmap.getHeight() * width / sourceBitmap.getWidth();
    } else {
      // Only the height is too large, so shrink to the available height.
      width = sourceBitmap.getWidth() * height / sourceBitmap.getHeight();
    }

    // center in the view
    int left = (getMeasuredWidth() - width) / 2;
    int top = (getMeasuredHeight() - height) / 2;
    displayRect = new Rect(left, top, left + width, top + height);

    // scale photo to the display size
    try {
      // Redrawing the source at exactly the display size makes one bitmap pixel equal one view
      // pixel inside displayRect, which getSelectBitmap depends on. The full-size original is then
      // recycled.
      Bitmap tmpBitmap =
          Bitmap.createBitmap(displayRect.width(), displayRect.height(), Bitmap.Config.ARGB_8888);
      Canvas bitmapCanvas = new Canvas(tmpBitmap);
      Rect destRect = new Rect(0, 0, displayRect.width(), displayRect.height());
      bitmapCanvas.drawBitmap(sourceBitmap, sourceRect, destRect, null);
      sourceBitmap.recycle();
      sourceBitmap = tmpBitmap;
    } catch (Throwable e) {
      // Throwable also catches OutOfMemoryError. A null bitmap makes onDraw, onTouchEvent and
      // getSelectBitmap do nothing.
      sourceBitmap = null;
    }

    // initial select rect
    selectRect = new Rect(displayRect);
    selectRect.left += displayRect.width() / 4;
    selectRect.top += displayRect.height() / 4;
    selectRect.right = selectRect.left + displayRect.width() / 2;
    selectRect.bottom = selectRect.top + displayRect.height() / 2;

    // The mask is made once at the measured view size and reused for later bitmaps.
    if (maskBitmap == null) {
      maskBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
          Bitmap.Config.ARGB_8888);
    }
  }

  public void setBitmap(int resId) {
    // Decoding happens right away, but fitting waits until the view has a measured size.
    sourceBitmap = BitmapFactory.decodeResource(getResources(), resId);
    fitBitmap();
    invalidate();
  }

  public void setBitmap(File file) {
    sourceBitmap = BitmapFactory.decodeFile(file.getPath());
    fitBitmap();
    invalidate();
  }

  /**
   * Returns a new bitmap on every call; it holds only the selected pixels of the rescaled image,
   * not the original.
   */
  public Bitmap getSelectBitmap() {
    if (selectRect == null || sourceBitmap == null) return null;
    Bitmap result =
        Bitmap.createBitmap(selectRect.width(), selectRect.height(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    Rect desRect = new Rect(selectRect);
    // Converts view coordinates into the rescaled bitmap's coordinates. A selection of
    // (210,300)-(510,700) with displayRect at (60,100) reads source (150,200)-(450,600) into a
    // 300x400 result.
    desRect.offset(-displayRect.left, -displayRect.top);
    canvas.drawBitmap(sourceBitmap, desRect,
        new Rect(0, 0, selectRect.width(), selectRect.height()), null);
    return result;
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (sourceBitmap == null || sourceRect == null) return;

    canvas.drawBitmap(sourceBitmap, null, displayRect, null);
    // Created on first draw because maskBitmap only exists after fitBitmap.
    if (maskCanvas == null) {
      maskCanvas = new Canvas(maskBitmap);
    }
    // The mask is wiped every frame so that no earlier selection shows through.
    maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    maskCanvas.drawRect(displayRect, fillPaint);
    // CLEAR makes these mask pixels transparent, so the picture inside the selection shows
    // undimmed.
    maskCanvas.drawRect(selectRect, clearPaint);
    maskCanvas.drawRect(selectRect, strokePaint);

    // Each corner marker is a square with side 2*pointRadius, centred on a selection corner, so
    // half of it lies outside the rectangle.
    pointDrawable.setBounds(selectRect.left - pointRadius, selectRect.top - pointRadius,
        selectRect.left + pointRadius, selectRect.top + pointRadius);
    pointDrawable.draw(maskCanvas);

    pointDrawable.setBounds(selectRect.left - pointRadius, selectRect.bottom - pointRadius,
        selectRect.left + pointRadius, selectRect.bottom + pointRadius);
    pointDrawable.draw(maskCanvas);

    pointDrawable.setBounds(selectRect.right - pointRadius, selectRect.top - pointRadius,
        selectRect.right + pointRadius, selectRect.top + pointRadius);
    pointDrawable.draw(maskCanvas);

    pointDrawable.setBounds(selectRect.right - pointRadius, selectRect.bottom - pointRadius,
        selectRect.right + pointRadius, selectRect.bottom + pointRadius);
    pointDrawable.draw(maskCanvas);

    // The mask matches the view size, so it is drawn at the origin over the whole view.
    canvas.drawBitmap(maskBitmap, 0, 0, null);
  }

  /**
   * Straight-line distance between pointers 0 and 1; it is only called while two or more pointers
   * are down.
   */
  private float getFingerSpacing(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }

  private void scaleSelection(float startSpan, float span) {
    // Span changes under 10 px are ignored to stop jitter.
    if (Math.abs(startSpan - span) < 10) return;
    float scale = span / startSpan;
    int width = baseRect.width();
    int height = baseRect.height();
    // A positive inset shrinks and a negative one grows; the min caps shrinking so the width stays
    // at least minSize. A base width of 300 with the span doubled gives an inset of (300-600)/2 =
    // -150, so the width is 600 before clamping; halving the span gives min(75, 130) = 75, so the
    // width is 150.
    int scaleX = Math.min((int) ((width - width * scale) / 2), (width - minSize) / 2);
    int scaleY = Math.min((int) ((height - height * scale) / 2), (height - minSize) / 2);
    selectRect.left = Math.max(baseRect.left + scaleX, displayRect.left);
    selectRect.right = Math.min(baseRect.right - scaleX, displayRect.right);
    selectRect.top = Math.max(baseRect.top + scaleY, displayRect.top);
    selectRect.bottom = Math.min(baseRect.bottom - scaleY, displayRect.bottom);
    invalidate();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Until the bitmap has been fitted, touches get the default View handling.
    if (sourceBitmap == null || sourceRect == null) return super.onTouchEvent(event);
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        pointerCount = event.getPointerCount();
        if (pointerCount > 1) {
          sourceRect.set(selectRect);
          startSpan = getFingerSpacing(event);
          return true;
        }
        // A down event that hits no handle falls through to the default handling below.
        for (TouchHandle handle : handles) {
          if (handle.hitTest(event.getX(), event.getY())) {
            activeHandle = handle;
            downX = event.getX();
            downY = event.getY();
            return true;
          }
        }
        break;
      case MotionEvent.ACTION_POINTER_UP:
        pointerCount--;
        //只剩一根手指了
        if (pointerCount == 1) {
          activeHandle = bodyHandle;
          // Picks the other of the first two pointers. The previous position is reset to that
          // finger so the next delta does not make the selection jump.
          int remaining = event.getActionIndex() == 0 ? 1 : 0;
          downX = event.getX(remaining);
          downY = event.getY(remaining);
        }
        return true;
      case MotionEvent.ACTION_POINTER_DOWN:
        pointerCount++;
        // Snapshot of the selection and the finger span that the pinch is measured against.
        baseRect.set(selectRect);
        startSpan = getFingerSpacing(event);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // End of the gesture: no handle stays active into the next one.
        activeHandle = null;
        pointerCount = 0;
        return true;
      case MotionEvent.ACTION_MOVE:
        if (pointerCount > 1) {
          scaleSelection(startSpan, getFingerSpacing(event));
        } else if (activeHandle != null) {
          // The delta since the last event is applied, then the previous position moves up, so
          // each move event applies only its own step.
          activeHandle.drag(event.getX() - downX, event.getY() - downY);
          downX = event.getX();
          downY = event.getY();
          invalidate();
        }
        return true;
    }
    return super.onTouchEvent(event);
  }

  /**
   * hitTest takes view coordinates; drag takes the movement since the last event, not a position.
   */
  private interface TouchHandle {
    boolean hitTest(float x, float y);

    void drag(float x, float y);
  }

  /**
   * Moves one side of the selection: edge 0 left, 1 top, 2 right, 3 bottom.
   */
  private class EdgeHandle implements TouchHandle {
    private int edge;
    private Rect hitRect;

    public EdgeHandle(int edge) {
      this.edge = edge;
      hitRect = new Rect();
    }

    @Override public boolean hitTest(float x, float y) {
      // The hit band is 2*touchSlop across the chosen edge and runs the rect's length along it;
      // the corner handles are tested first.
      hitRect.set(selectRect);
      if (edge == 0) {
        hitRect.left = selectRect.left - touchSlop;
        hitRect.right = selectRect.left + touchSlop;
      } else if (edge == 1) {
        hitRect.top = selectRect.top - touchSlop;
        hitRect.bottom = selectRect.top + touchSlop;
      } else if (edge == 2) {
        hitRect.left = selectRect.right - touchSlop;
        hitRect.right = selectRect.right + touchSlop;
      } else if (edge == 3) {
        hitRect.top = selectRect.bottom - touchSlop;
        hitRect.bottom = selectRect.bottom + touchSlop;
      } else {
        return false;
      }
      return hitRect.contains((int) x, (int) y);
    }

    /**
     * Moves one side by the matching delta while keeping it at least minSize from the opposite
     * side, then clamps all sides to the display. With left 210, right 510 and dx -300, left
     * becomes -90 and is then clamped to displayRect.left.
     */
    @Override public void drag(float x, float y) {
      if (edge == 0) {
        selectRect.left = Math.min((int) (selectRect.left + x), selectRect.right - minSize);
      } else if (edge == 1) {
        selectRect.top = Math.min((int) (selectRect.top + y), selectRect.bottom - minSize);
      } else if (edge == 2) {
        selectRect.right = Math.max((int) (selectRect.right + x), selectRect.left + minSize);
      } else if (edge == 3) {
        selectRect.bottom = Math.max((int) (selectRect.bottom + y), selectRect.top + minSize);
      }
      selectRect.left = Math.max(selectRect.left, displayRect.left);
      selectRect.top = Math.max(selectRect.top, displayRect.top);
      selectRect.right = Math.min(selectRect.right, displayRect.right);
      selectRect.bottom = Math.min(selectRect.bottom, displayRect.bottom);
    }
  }

  /**
   * Moves the two sides that meet at one corner; the numbering is given in the comment on hitTest.
   */
  private class CornerHandle implements TouchHandle {
    int corner;
    Rect hitRect;

    CornerHandle(int corner) {
      this.corner = corner;
      hitRect = new Rect();
    }

    //左上角=0，左下角=1，右上角=2，右下角=3
    @Override public boolean hitTest(float x, float y) {
      if (selectRect == null) return false;
      int cx, cy;
      if (corner == 0) {    // left top
        cx = selectRect.left;
        cy = selectRect.top;
      } else if (corner == 1) { // left bottom
        cx = selectRect.left;
        cy = selectRect.bottom;
      } else if (corner == 2) { // right top
        cx = selectRect.right;
        cy = selectRect.top;
      } else if (corner == 3) {  // right bottom
        cx = selectRect.right;
        cy = selectRect.bottom;
      } else {
        return false;
      }
      // Square hit area of side 2*touchSlop centred on the corner.
      hitRect.set(cx - touchSlop, cy - touchSlop, cx + touchSlop, cy + touchSlop);
      return hitRect.contains((int) x, (int) y);
    }

    @Override public void drag(float x, float y) {
      // Deltas are truncated toward zero, so a 0.7 px move changes nothing while the previous
      // position still advances.
      int dx = (int) x;
      int dy = (int) y;
      if (corner == 0) {    // left top
        selectRect.left = Math.min(dx + selectRect.left, selectRect.right - minSize);
        selectRect.top = Math.min(dy + selectRect.top, selectRect.bottom - minSize);
      } else if (corner == 1) { // left bottom
        selectRect.left = Math.min(dx + selectRect.left, selectRect.right - minSize);
        selectRect.bottom = Math.max(dy + selectRect.bottom, selectRect.top + minSize);
      } else if (corner == 2) { // right top
        selectRect.right = Math.max(dx + selectRect.right, selectRect.left + minSize);
        selectRect.top = Math.min(dy + selectRect.top, selectRect.bottom - minSize);
      } else if (corner == 3) {  // right bottom
        selectRect.right = Math.max(dx + selectRect.right, selectRect.left + minSize);
        selectRect.bottom = Math.max(dy + selectRect.bottom, selectRect.top + minSize);
      }

      selectRect.left = Math.max(selectRect.left, displayRect.left);
      selectRect.top = Math.max(selectRect.top, displayRect.top);
      selectRect.right = Math.min(selectRect.right, displayRect.right);
      selectRect.bottom = Math.min(selectRect.bottom, displayRect.bottom);
    }
  }

  /**
   * Moves the whole selection without changing its size; it is hit anywhere inside the rectangle.
   */
  private class BodyHandle implements TouchHandle {
    @Override public boolean hitTest(float x, float y) {
      if (selectRect == null) return false;
      return selectRect.contains((int) x, (int) y);
    }

    @Override public void drag(float x, float y) {
      float left = selectRect.left + x;
      float top = selectRect.top + y;
      float right = selectRect.right + x;
      float bottom = selectRect.bottom + y;
      int selectWidth = selectRect.width();
      int selectHeight = selectRect.height();
      // Each axis is handled on its own: a move past a display edge pins the rect to that edge and
      // keeps its size, while the other axis still follows the finger. With displayRect.left 60,
      // selection left 70 and dx -25, left would be 45, so it is set to 60.
      if (left < displayRect.left) {
        selectRect.left = displayRect.left;
        selectRect.right = selectRect.left + selectWidth;
      } else if (right > displayRect.right) {
        selectRect.right = displayRect.right;
        selectRect.left = selectRect.right - selectWidth;
      } else {
        selectRect.left = (int) left;
        selectRect.right = (int) right;
      }
      if (top < displayRect.top) {
        selectRect.top = displayRect.top;
        selectRect.bottom = selectRect.top + selectHeight;
      } else if (bottom > displayRect.bottom) {
        selectRect.bottom = displayRect.bottom;
        selectRect.top = selectRect.bottom - selectHeight;
      } else {
        selectRect.top = (int) top;
        selectRect.bottom = (int) bottom;
      }
    }
  }
}
