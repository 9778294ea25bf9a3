/*
 * Rounded image view that can derive one side of its size from the other and draws an optional
 * foreground drawable over its content. The constructor reads at most one ratio attribute, with -1
 * meaning unset, plus the android:foreground drawable. onMeasure turns a ratio into exact measure
 * specs. The foreground is registered as a drawable callback of this view, kept in step with the
 * view's states, sized to the view on each size change and drawn after the image.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

import app.res.color.ResStyleable;

public class RatioRoundedImageView extends RoundedImageView {

  public final float ratioByWidth;
  public final float ratioByHeight;

  public RatioRoundedImageView(Context context) {
    this(context, null);
  }

  public RatioRoundedImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RatioRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // When attrs is null, as the one-argument constructor passes, every attribute reads as its
    // default, so both ratios stay -1.
    TypedArray a = context.obtainStyledAttributes(attrs,
        ResStyleable.RatioRoundedImageView);
    ratioByHeight = a.getFloat(
        ResStyleable.RatioRoundedImageView_ratioByHeight, -1);
    ratioByWidth = a.getFloat(
        ResStyleable.RatioRoundedImageView_ratioByWidth, -1);
    Drawable foreground = a.getDrawable(
        ResStyleable.RatioRoundedImageView_android_foreground);
    if (foreground != null) {
      setForeground(foreground);
    }
    // -1 doubles as the marker for an unset ratio, so an explicit -1 also counts as unset.
    if (ratioByHeight != -1 && ratioByWidth != -1) {
      throw new IllegalStateException("can not use ratioByWidth and ratioByHeight at sametime");
    }
    a.recycle();

  }

  @Override public void draw(Canvas canvas) {
    super.draw(canvas);
    // Drawing after super puts the foreground on top of the image.
    if (foreground != null) {
      foreground.draw(canvas);
    }
  }

  /**
   * A stateful foreground receives the same state set as the view, so it can show states such as
   * pressed.
   */
  @Override public void drawableStateChanged() {
    super.drawableStateChanged();
    if (foreground != null && foreground.isStateful()) {
      foreground.setState(getDrawableState());
    }
  }

  @Override public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    if (foreground != null) {
      foreground.jumpToCurrentState();
    }
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    // without a ratio the incoming specs are passed on unchanged
    if (ratioByHeight != -1) {
      // ratioByHeight gives width = height * ratio, rounded to the nearest pixel: a height of 200
      // with a ratio of 1.5 gives a width of 300. ratioByWidth below gives height = width * ratio
      // in the same way.
      widthMeasureSpec = (int) ((((float) heightSize) * ratioByHeight) + 0.5f) + (1 << 30);
      heightMeasureSpec = heightSize + (1 << 30);
    } else if (ratioByWidth != -1) {
      heightMeasureSpec = (int) ((((float) widthSize) * ratioByWidth) + 0.5f) + (1 << 30);
      widthMeasureSpec = widthSize + (1 << 30);
    }
    if (foreground != null) {
      foreground.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
      invalidate();
    }
    // 1 << 30, added above to derived sizes, is the EXACTLY mode bit, so the derived pixel sizes
    // become exact specs. The sizes must stay below 2^30.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Here the bounds follow the final size, covering the whole view from its top-left corner.
   */
  @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (foreground != null) {
      foreground.setBounds(0, 0, w, h);
      invalidate();
    }
  }

  public Drawable foreground;

  @Override public void setForeground(Drawable drawable) {
    if (foreground == drawable) {
      return;
    }
    // The old drawable is detached and its scheduled animation callbacks are dropped, so it no
    // longer invalidates this view.
    if (foreground != null) {
      foreground.setCallback(null);
      unscheduleDrawable(foreground);
    }

    foreground = drawable;

    if (drawable != null) {
      drawable.setCallback(this);
      if (drawable.isStateful()) {
        drawable.setState(getDrawableState());
      }
    }
    requestLayout();
    invalidate();
  }

  /**
   * Accepting the foreground here lets its invalidations and scheduled animations reach this view.
   */
  @Override public boolean verifyDrawable(Drawable who) {
    return super.verifyDrawable(who) || (who == foreground);
  }
}
