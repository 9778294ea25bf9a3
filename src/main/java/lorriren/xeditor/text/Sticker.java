package lorriren.xeditor.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import lorriren.xeditor.R;

/**
 * One text sticker over the photo: its text and colour as the caption editor returned them, its
 * centre (x, y) in the editor view's coordinates, and its scale and rotation.
 */
public class Sticker {
  public String text;
  public int color;
  public float x, y;
  float width, height;
  private float scale = 1f, rotation;
  boolean locked;
  /** Drawn faded while the finger holds it over the delete icon. */
  boolean fading;
  private final StickerManager.TouchState touchState;

  Sticker(String text, int color, float width, float height, float x, float y, StickerManager.TouchState touchState) {
    this.text = text;
    this.color = color;
    this.width = width;
    this.height = height;
    this.x = x;
    this.y = y;
    this.touchState = touchState;
  }

  /** A new bitmap of the text at its editor size; the caller may recycle it. Null without text. */
  public Bitmap getBitmap(Context context) {
    if (text == null || text.isEmpty()) {
      return null;
    }
    TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    paint.setTextSize(context.getResources().getDimension(R.dimen.sp24));
    paint.setColor(color);
    if (fading) {
      paint.setAlpha(128);
    }
    Paint.FontMetrics metrics = paint.getFontMetrics();
    int w = Math.max(1, (int) Math.ceil(Math.max(width, paint.measureText(text))));
    int h = Math.max(1, (int) Math.ceil(Math.max(height, metrics.descent - metrics.ascent)));
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    float baseline = (h - (metrics.descent - metrics.ascent)) / 2f - metrics.ascent;
    new Canvas(bitmap).drawText(text, (w - paint.measureText(text)) / 2f, baseline, paint);
    width = w;
    height = h;
    return bitmap;
  }

  /** Maps the sticker's bitmap onto the view: centred on (x, y), scaled and rotated about it. */
  public Matrix getMatrix() {
    Matrix matrix = new Matrix();
    matrix.postTranslate(-width / 2f, -height / 2f);
    matrix.postScale(scale, scale);
    matrix.postRotate(rotation);
    matrix.postTranslate(x, y);
    return matrix;
  }

  /** getMatrix for a bitmap whose (0, 0) is the view's (left, top). */
  public Matrix getOffsetMatrix(float left, float top) {
    Matrix matrix = getMatrix();
    matrix.postTranslate(-left, -top);
    return matrix;
  }

  public void transform(float diffScale, float diffRotation) {
    scale *= diffScale;
    rotation += diffRotation;
  }

  /** Moves the sticker with the finger; its centre stays within the image. */
  public void translate(float dx, float dy, Rect imageRect) {
    x = Math.min(Math.max(x + dx, imageRect.left), imageRect.right);
    y = Math.min(Math.max(y + dy, imageRect.top), imageRect.bottom);
    touchState.touchX += dx;
    touchState.touchY += dy;
  }

  /** Whether the view point (px, py) falls on the sticker. */
  boolean contains(float px, float py) {
    Matrix inverse = new Matrix();
    if (!getMatrix().invert(inverse)) {
      return false;
    }
    float[] point = {px, py};
    inverse.mapPoints(point);
    return point[0] >= 0 && point[0] <= width && point[1] >= 0 && point[1] <= height;
  }

  public boolean isLocked() {
    return locked;
  }

  public void drawBorder(Context context, Canvas canvas, Paint paint) {
    paint.setColor(Color.WHITE);
    RectF bounds = new RectF(0, 0, width, height);
    float[] corners = {bounds.left, bounds.top, bounds.right, bounds.top, bounds.right, bounds.bottom,
        bounds.left, bounds.bottom};
    getMatrix().mapPoints(corners);
    for (int i = 0; i < 8; i += 2) {
      canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], paint);
    }
  }
}
