/*
 * Draws a looping animation of two rows of bitmaps sliding right on either side of a central
 * magnifier. The left row shows three item bitmaps and the right row shows the done bitmap. A
 * circle-clipped row inside the magnifier shows the items at bitmapScale times their size.
 * frameTask advances all rows and reposts itself while the view is visible and attached. onMeasure
 * sets every row's clip range, start positions and the mask placement.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import lorriren.R;

public class CvAnimationViewH extends View {
  public CvAnimationViewH(Context context) {
    super(context);
    init();
  }

  public CvAnimationViewH(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CvAnimationViewH(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * A row of three bitmaps that move right by scrollStep each frame. Each one jumps back to
   * originX once it passes the right end of clipLeft..clipLeft+clipWidth.
   */
  class BitmapStrip {
    int clipLeft;
    int clipWidth;
    int x1;
    int x2;
    int x3;
    int gap;
    int itemWidth;
    int originX;

    void layout(int clipLeft, int clipWidth, int originX) {
      this.clipLeft = clipLeft;
      this.clipWidth = clipWidth;
      this.originX = originX;

      itemWidth = cvBitmap1.getWidth();
      // Spreads the three items evenly from originX to the clip's right edge. For a view 1080
      // wide, circleRadius 50 and items 100 wide, the left row has clipLeft 0, clipWidth 490 and
      // originX -200. So gap = (490 + 200 - 300) / 3 = 130, and x1, x2, x3 = -135, 95, 325.
      gap = (clipLeft + clipWidth - originX - itemWidth * 3) / 3;
      x1 = gap / 2 + originX;
      x2 = x1 + itemWidth + gap;
      x3 = x2 + itemWidth + gap;
    }

    void drawStrip(Canvas canvas) {
      // save and restore bracket the clip, so later draws in onDraw are not cut to this row.
      canvas.save();
      canvas.clipRect(clipLeft, stripOffsetY, clipLeft + clipWidth,
          stripOffsetY + cvBitmap1.getWidth());

      canvas.drawBitmap(cvBitmap1, x1, stripOffsetY, paint);
      canvas.drawBitmap(cvBitmap2, x2, stripOffsetY, paint);
      canvas.drawBitmap(cvBitmap3, x3, stripOffsetY, paint);
      canvas.restore();
    }

    void drawDone(Canvas canvas) {
      canvas.save();
      canvas.clipRect(clipLeft, stripOffsetY, clipLeft + clipWidth,
          stripOffsetY + cvBitmap1.getWidth());

      canvas.drawBitmap(cvDoneBitmap, x1, stripOffsetY, paint);
      canvas.drawBitmap(cvDoneBitmap, x2, stripOffsetY, paint);
      canvas.drawBitmap(cvDoneBitmap, x3, stripOffsetY, paint);
      canvas.restore();
    }

    void advance() {
      x1 += scrollStep;
      x2 += scrollStep;
      x3 += scrollStep;

      if (x1 >= clipLeft + clipWidth) x1 = originX;
      if (x2 >= clipLeft + clipWidth) x2 = originX;
      if (x3 >= clipLeft + clipWidth) x3 = originX;
    }
  }

  /**
   * The row seen through the magnifier. Its items are bitmapScale times larger and are clipped to
   * a circle of circleRadius at the view centre.
   */
  class CircleBitmapStrip extends BitmapStrip {
    Matrix clipMatrix = new Matrix();
    Path clipPath = new Path();

    @Override void layout(int clipLeft, int clipWidth, int originX) {
      this.clipLeft = clipLeft;
      this.clipWidth = clipWidth;
      this.originX = originX;

      // In the example above with bitmapScale 2, itemWidth is 200, clipLeft is 225 and originX is
      // 25. So gap = (225 + 490 - 25 - 600) / 3 = 30, and x1, x2, x3 = 40, 270, 500.
      itemWidth = (int) (cvBitmap1.getWidth() * bitmapScale);
      gap = (clipLeft + clipWidth - originX - itemWidth * 3) / 3;
      x1 = gap / 2 + originX;
      x2 = x1 + itemWidth + gap;
      x3 = x2 + itemWidth + gap;

      clipPath.reset();
      clipPath.addCircle(viewWidth / 2, viewHeight / 2, circleRadius, Path.Direction.CCW);
    }

    @Override void drawStrip(Canvas canvas) {
      canvas.save();
      try {
        canvas.clipPath(clipPath);
      } catch (Exception e) {
        // Doesn't matter if clipPath fails
      }

      clipMatrix.reset();
      clipMatrix.postScale(bitmapScale, bitmapScale);
      // Each matrix scales first and then translates, so the offset is in view pixels and the
      // scaled item is centred vertically.
      clipMatrix.postTranslate(x3, (viewHeight - cvBitmap1.getHeight() * bitmapScale) / 2);
      canvas.drawBitmap(cvBitmap1, clipMatrix, paint);

      clipMatrix.reset();
      clipMatrix.postScale(bitmapScale, bitmapScale);
      clipMatrix.postTranslate(x1, (viewHeight - cvBitmap1.getHeight() * bitmapScale) / 2);
      canvas.drawBitmap(cvBitmap2, clipMatrix, paint);

      clipMatrix.reset();
      clipMatrix.postScale(bitmapScale, bitmapScale);
      clipMatrix.postTranslate(x2, (viewHeight - cvBitmap1.getHeight() * bitmapScale) / 2);
      canvas.drawBitmap(cvBitmap3, clipMatrix, paint);

      canvas.restore();
    }
  }

  Paint paint;
  private int viewWidth;
  private int viewHeight;

  Bitmap cvBitmap1;
  Bitmap cvBitmap2;
  Bitmap cvBitmap3;
  Bitmap cvDoneBitmap;

  float bitmapScale = 2;
  int scrollStep;

  int bitmapWidth;
  /**
   * Replaced in init by a quarter of the magnifier bitmap's width.
   */
  private int circleRadius = 50;

  BitmapStrip strip1;
  BitmapStrip strip2;
  CircleBitmapStrip circleStrip;

  Bitmap magnifyBitmap;
  Bitmap maskBitmap;
  private int maskY;
  private Matrix maskMatrix;
  private int magnifyX;
  private int magnifyY;
  int stripOffsetY;

  public Handler handler = new Handler();

  public Runnable frameTask = new Runnable() {
    @Override public void run() {
      strip1.advance();
      strip2.advance();
      circleStrip.advance();

      // 1000 / 30 is integer division, so frames are 33 ms apart.
      handler.postDelayed(frameTask, 1000 / 30);
      invalidate();
    }
  };

  private void init() {
    cvBitmap1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cv_animation_1_x);
    cvBitmap2 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cv_animation_2_x);
    cvBitmap3 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cv_animation_3_x);
    cvDoneBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cv_animation_done_x);

    magnifyBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.magnify_x);
    maskBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cv_animation_mask);

    bitmapWidth = cvBitmap1.getWidth();
    circleRadius = magnifyBitmap.getWidth() / 4;

    scrollStep = bitmapWidth / 7;

    paint = new Paint();
    paint.setDither(true);
    paint.setAntiAlias(true);

    strip1 = new BitmapStrip();
    strip2 = new BitmapStrip();
    circleStrip = new CircleBitmapStrip();
    maskMatrix = new Matrix();

    // onAttachedToWindow may post again, but it removes pending callbacks first, so only one frame
    // chain runs.
    if (getVisibility() == VISIBLE) {
      handler.post(frameTask);
    }
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Removing before posting keeps a single self-reposting chain. Two chains would double the
    // scroll speed.
    handler.removeCallbacks(frameTask);
    if (visibility == VISIBLE) {
      handler.post(frameTask);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    handler.removeCallbacks(frameTask);
    if (getVisibility() == VISIBLE) {
      handler.post(frameTask);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    handler.removeCallbacks(frameTask);
    super.onDetachedFromWindow();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    setMeasuredDimension(viewWidth, viewHeight);

    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    stripOffsetY = (this.viewHeight - cvBitmap1.getHeight()) / 2;

    magnifyX = (viewWidth - magnifyBitmap.getWidth()) / 2;
    magnifyY = (viewHeight - magnifyBitmap.getHeight()) / 2;

    // Overrides the init value with one tied to view width: 1080 / 6 / 24 = 7 px per frame.
    scrollStep = viewWidth / 6 / 24;

    // Both side strips span half the view minus the magnifier radius
    int clipWidth = viewWidth / 2 - circleRadius;
    int originX = 0 - bitmapWidth * 2;
    strip1.layout(0, clipWidth, originX);

    int clipLeft = viewWidth / 2 + circleRadius;
    // The right row starts at the magnifier's right edge, for example clipLeft 590 and originX 390
    // for a view 1080 wide.
    originX = clipLeft - bitmapWidth * 2;
    strip2.layout(clipLeft, clipWidth, originX);

    // The circle row is anchored to the left row's third item, so strip1 must be laid out first.
    clipLeft = strip1.x3 - bitmapWidth;
    originX = clipLeft - bitmapWidth * 2;
    circleStrip.layout(clipLeft, clipWidth, originX);

    maskY = (this.viewHeight - maskBitmap.getHeight()) / 2;
    maskMatrix.reset();
    // Mirroring around x = 0 and then shifting by viewWidth puts the flipped mask flush against
    // the right edge.
    maskMatrix.postScale(-1, 1);
    maskMatrix.postTranslate(viewWidth, maskY);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The rows are drawn first, then the edge masks, and the magnifier goes on top of them.
    strip1.drawStrip(canvas);
    strip2.drawDone(canvas);

    circleStrip.drawStrip(canvas);

    canvas.drawBitmap(maskBitmap, 0, maskY, paint);
    canvas.drawBitmap(maskBitmap, maskMatrix, paint);
    canvas.drawBitmap(magnifyBitmap, magnifyX, magnifyY, paint);
  }
}
