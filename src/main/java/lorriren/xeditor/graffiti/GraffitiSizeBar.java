/*
 * Draws a vertical size slider: a background track bitmap with a thumb bitmap the user drags up or
 * down. Dragging moves the thumb and maps its position to a stroke size between 4dp and 16dp, in
 * pixels, larger toward the top. That size goes to a listener, which also hears when a drag starts
 * and ends. Height is fixed from the two bitmaps in initResources, while width comes from the
 * parent's measure spec. Most methods first ask PatchProxy whether a redirect applies and, if so,
 * return its result instead of running their own body.
 */
package lorriren.xeditor.graffiti;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.DensityUtils;
import lorriren.xeditor.R;

public class GraffitiSizeBar extends View {
  /**
   * Passed to each PatchProxy check; when a redirect applies, the method's body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private Bitmap progressBitmap;
  private Bitmap backgroundBitmap;
  /**
   * height is fixed in initResources as background plus thumb height; width is reset on each
   * measure pass.
   */
  private int width, height;
  private float progressX, progressY;
  private float backgroundX, backgroundY;
  /**
   * Largest top offset for the thumb, height minus thumb height (equal to the background bitmap
   * height); progressY always stays within 0..maxOffset.
   */
  private float maxOffset;
  private int minStrokeSize;
  private int maxStrokeSize;
  /**
   * Pixel span between the smallest and largest stroke size, used to scale the thumb position into
   * a size.
   */
  private int strokeSizeRange;

  public interface OnStrokeSizeChangeListener {
    void onSizeChanged(int strokeSize);
    void onDragStart();
    void onDragEnd();
  }

  private OnStrokeSizeChangeListener listener;

  public GraffitiSizeBar(Context context) {
    super(context);
    initResources(context);
  }

  public GraffitiSizeBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initResources(context);
  }

  public GraffitiSizeBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initResources(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public GraffitiSizeBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initResources(context);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 18321, new Class[]{int.class, int.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 18321, new Class[]{int.class, int.class}, void.class);
      return;
    }
    // heightMeasureSpec is ignored, so the view always takes the bitmap-derived height; only width
    // follows the parent.
    width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    setMeasuredDimension(width, height);
    // Centres both bitmaps horizontally; e.g. width 100 and a 40 px thumb give progressX 30.
    progressX = (width - progressBitmap.getWidth()) / 2f;
    backgroundX = (width - backgroundBitmap.getWidth()) / 2f;
  }

  @Override public void onDraw(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 18322, new Class[]{Canvas.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 18322, new Class[]{Canvas.class}, void.class);
      return;
    }
    // Background is drawn first so the thumb appears on top of it.
    canvas.drawBitmap(backgroundBitmap, backgroundX, backgroundY, null);
    canvas.drawBitmap(progressBitmap, progressX, progressY, null);
  }

  private void initResources(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18323, new Class[]{Context.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18323, new Class[]{Context.class}, void.class);
      return;
    }
    progressBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_graffiti_progress);
    backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_graffiti_progress_background);

    // Leaves half a thumb of space above and below the background so the thumb centre can reach
    // both track ends; e.g. background 200 and thumb 40 give height 240, maxOffset 200,
    // backgroundY 20 and a starting progressY of 100, the middle.
    height = backgroundBitmap.getHeight() + progressBitmap.getHeight();
    progressY = (height - progressBitmap.getHeight()) / 2f;
    maxOffset = height - progressBitmap.getHeight();
    backgroundY = progressBitmap.getHeight() / 2f;

    // Stroke size limits converted to pixels for this display density, e.g. 12 and 48 at density
    // 3.
    minStrokeSize = DensityUtils.dpToPx(context, 4.0F);
    maxStrokeSize = DensityUtils.dpToPx(context, 16.0F);
    strokeSizeRange = maxStrokeSize - minStrokeSize;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18324, new Class[]{MotionEvent.class}, boolean.class)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18324, new Class[]{MotionEvent.class}, boolean.class);
    }
    // Only MOVE repositions the thumb; DOWN and UP/CANCEL just notify the listener, so a tap
    // without movement changes no size.
    switch (event.getAction()) {
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        if (listener != null) {
          listener.onDragEnd();
        }
        break;
      case MotionEvent.ACTION_DOWN:
        if (listener != null) {
          listener.onDragStart();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        progressY = clampPosition(event.getY());
        postInvalidate();
        break;
    }
    // Returning true claims the gesture so the later MOVE and UP events keep arriving.
    return true;
  }

  /**
   * Places the thumb as if touched at y, which also reports the resulting size to the listener.
   */
  public void setSelectedPos(float y) {
    if (PatchProxy.isSupport(new Object[]{y}, this, changeQuickRedirect, false, 18325, new Class[]{float.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{y}, this, changeQuickRedirect, false, 18325, new Class[]{float.class}, void.class);
      return;
    }
    progressY = clampPosition(y);
    invalidate();
  }

  // Clamps the thumb position to the track and reports the matching stroke size (top = largest).
  private float clampPosition(float y) {
    if (PatchProxy.isSupport(new Object[]{y}, this, changeQuickRedirect, false, 18326, new Class[]{float.class}, float.class)) {
      return (float) PatchProxy.accessDispatch(new Object[]{y}, this, changeQuickRedirect, false, 18326, new Class[]{float.class}, float.class);
    }
    // Converts the touch y into the thumb's top edge so the thumb stays centred on the finger.
    float progressY = y - progressBitmap.getHeight() / 2f;
    if (progressY < 0) {
      progressY = 0;
    }
    if (progressY > maxOffset) {
      progressY = maxOffset;
    }

    if (listener != null) {
      // e.g. maxOffset 200 and progressY 50 give percent 0.75; with min 12 px and range 36 px the
      // size is 27 + 12 = 39.
      float percent = (maxOffset - progressY) / maxOffset;
      listener.onSizeChanged((int) (percent * strokeSizeRange) + minStrokeSize);
    }
    return progressY;
  }

  /**
   * Replaces any previous listener; passing null stops all size and drag callbacks.
   */
  public void setOnStrokeSizeChangeListener(OnStrokeSizeChangeListener listener) {
    this.listener = listener;
  }

  @Override public void onDetachedFromWindow() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18327, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18327, new Class[0], void.class);
      return;
    }
    // Drops the bitmap references on detach; onAttachedToWindow decodes them again.
    progressBitmap = null;
    backgroundBitmap = null;
    super.onDetachedFromWindow();
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Decodes again only if a prior detach cleared the bitmap; height and offsets are not
    // recomputed here.
    if (progressBitmap == null) {
      progressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_graffiti_progress);
    }
    if (backgroundBitmap == null) {
      backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_graffiti_progress_background);
    }
  }
}
