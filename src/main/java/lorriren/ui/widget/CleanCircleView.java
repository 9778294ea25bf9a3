/*
 * Draws a square storage-scan indicator: a spinning foreground icon while scanning, an animated
 * byte count, and a background gradient that moves through four color levels as the count grows.
 * Once there is something to release, it also draws a white progress ring. Callers drive it
 * through setState with one of the SCAN_STATE constants. applyBackground gives the gradient
 * drawable to another view, and the color animation updates that drawable in place.
 * onFinishInflate inflates the layout, binds the children and builds paints and animators in init,
 * so setState and applyBackground need inflation to have finished.
 */
package lorriren.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;

import solid.util.FileSizeUtils;
import solid.util.ScreenUtils;
import solid.ui.widget.SquareFrameLayout;

public class CleanCircleView extends SquareFrameLayout {
  /**
   * Each level holds a start and end color resource id, resolved to colors through
   * ScreenUtils.getColor.
   */
  enum CleanLevel {
    Green(R.color.clean_bg_green_start, R.color.clean_bg_green_end),
    Blue(R.color.clean_bg_blue_start, R.color.clean_bg_blue_end),
    Orange(R.color.clean_bg_orange_start, R.color.clean_bg_orange_end),
    Red(R.color.clean_bg_red_start, R.color.clean_bg_red_end);

    public final int colorStart;
    public final int colorEnd;

    private CleanLevel(int colorStart,
                       int colorEnd) {
      this.colorStart = colorStart;
      this.colorEnd = colorEnd;
    }
  }

  @Bind(R.id.clean_size) TextView cleanSizeTextView;
  @Bind(R.id.clean_size_unit) TextView cleanSizeUnitTextView;
  @Bind(R.id.clean_description) TextView cleanDescriptionTextView;
  @Bind(R.id.circle_fg) ImageView circleFgView;

  private GradientDrawable backgroundDrawable;
  private Paint ringPaint;
  private RectF ringBounds;
  /**
   * Serves as the target of progressAnimator's "progress" property, whose setter writes
   * progressPercent on this view. The visible ring is painted by this view's draw.
   */
  private ArcDrawable progressDrawable = new ArcDrawable();

  private int ringInset;

  /**
   * Starts at 0, which matches no SCAN_STATE constant, so the first setState call always takes the
   * state-change branch.
   */
  private int scanState;
  private long scanSize;
  /**
   * Ring fill from 0 to 100, read by draw.
   */
  private int progressPercent = 0;

  private int gradientStart;
  private int gradientEnd;

  private ObjectAnimator rotateAnimator;
  private ObjectAnimator fadeAnimator;
  private ObjectAnimator progressAnimator;
  /**
   * Created once and reused for every level change; cancelled on detach.
   */
  private ValueAnimator colorAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
  private ValueAnimator scanAnimator;
  private AnimatorSet entryAnimator;

  private CleanLevel cleanLevel = CleanLevel.Green;

  public CleanCircleView(Context context) {
    super(context);
    this.ringBounds = new RectF();
  }

  public CleanCircleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.ringBounds = new RectF();
  }

  public CleanCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.ringBounds = new RectF();
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();

    LayoutInflater.from(getContext()).inflate(R.layout.view_clean_circle, this);
    ButterKnife.bind(this);
    init(getContext());
  }

  public void onDetachedFromWindow() {
    colorAnimator.cancel();
    super.onDetachedFromWindow();
  }

  @Override protected void onSizeChanged(int width, int height, int oldw, int oldh) {
    super.onSizeChanged(width, height, oldw, oldh);

    // Keeps the ring ringInset pixels inside each edge. Example: a 300 px square with a 45 px
    // inset gives bounds 45..255.
    ringBounds.set(ringInset, ringInset, getWidth() - ringInset, getHeight() - ringInset);
  }

  @Override public void draw(Canvas canvas) {
    super.draw(canvas);

    // The ring is painted only in SCAN_STATE_CAN_RELEASE. It starts at the top (-90 degrees) and
    // sweeps clockwise, so 25 percent gives a 90-degree arc.
    if (scanState == SCAN_STATE_CAN_RELEASE) {
      float sweep = 360.0f * progressPercent / 100.0f;
      canvas.drawArc(ringBounds, -90.0f, sweep, false, ringPaint);
    }
  }

  private void init(Context context) {
    // A ViewGroup normally skips its own drawing; clearing that flag makes the draw override above
    // run and paint the ring.
    this.setWillNotDraw(false);

    // The starting gradient uses the Green level, matching cleanLevel's initial value.
    gradientStart = ScreenUtils.getColor(context, cleanLevel.colorStart);
    gradientEnd = ScreenUtils.getColor(context, cleanLevel.colorEnd);
    backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[] {
      gradientStart, gradientEnd
    });
    // The foreground icon stays hidden until the PREPARE state makes it opaque.
    circleFgView.setAlpha(0.0f);
    cleanSizeTextView.setText(FileSizeUtils.formatNumber(scanSize));
    cleanSizeUnitTextView.setText("");

    // Inset of 15 dp and stroke width of 5 dp, both converted to pixels for this screen.
    ringInset = ScreenUtils.dpToPx(context, 15.0f);
    ringPaint = new Paint();
    ringPaint.setColor(0xffffffff);
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setStrokeCap(Paint.Cap.ROUND);
    ringPaint.setStrokeWidth(ScreenUtils.dpToPx(context, 5.0f));
    ringPaint.setAntiAlias(true);

    // Only a placeholder value is given here; setState supplies the real start and end percents
    // before each run.
    progressAnimator = ObjectAnimator.ofFloat(progressDrawable, "progress", 0);
    // The real values 0..720 are set in PREPARE. With a 1500 ms duration and infinite repeat, that
    // is two turns every 1.5 seconds until cancelled.
    rotateAnimator = ObjectAnimator.ofFloat(circleFgView, "rotation", 0);
    rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    rotateAnimator.setDuration(1500);
    // A 100 ms fade-out of the icon, started once the count animation ends.
    fadeAnimator = ObjectAnimator.ofFloat(circleFgView, "alpha", 1.0f, 0.0f);
    fadeAnimator.setDuration(100);
    entryAnimator = new AnimatorSet();
    // The finish icon bounces in from zero to full size over 500 ms.
    entryAnimator.playTogether(
      ObjectAnimator.ofFloat(circleFgView, "scaleX", 0.0f, 1.0f),
      ObjectAnimator.ofFloat(circleFgView, "scaleY", 0.0f, 1.0f));
    entryAnimator.setInterpolator(new BounceInterpolator());
    entryAnimator.setDuration(500);

    scanAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    scanAnimator.setDuration(750);
  }

  public void applyBackground(View v) {
    ScreenUtils.setBackground(v, backgroundDrawable);
  }

  static final int SCAN_STATE_PREPARE = 1;
  static final int SCAN_STATE_PROGRESS = 2;
  static final int SCAN_STATE_CAN_RELEASE = 3;
  static final int SCAN_STATE_NOTHING_TO_RELEASE = 4;

  /**
   * On a state change, running animations are stopped, the texts are made visible again, and the
   * new state is set up. Repeating the current state only matters for CAN_RELEASE, which animates
   * the ring to the new percent. recycleSize is read only in PROGRESS, and percent only in
   * CAN_RELEASE.
   */
  public void setState(int state, long recycleSize, int percent) {
    if (scanState != state) {
      scanState = state;

      // Cancelling first keeps a bounce or ring animation from carrying over into the new state.
      entryAnimator.cancel();
      progressAnimator.cancel();
      cleanSizeTextView.setVisibility(View.VISIBLE);
      cleanSizeUnitTextView.setVisibility(View.VISIBLE);
      cleanDescriptionTextView.setVisibility(View.VISIBLE);

      if (state == SCAN_STATE_PREPARE) {
        // Resets the count to 0 and shows the loading icon. The rotation range is set here but
        // spinning only begins in PROGRESS.
        scanSize = 0;
        setScanSize(scanSize);
        circleFgView.setImageResource(R.drawable.releasespace_loading);
        circleFgView.setAlpha(1.0f);
        rotateAnimator.cancel();
        rotateAnimator.setFloatValues(0.0f, 720.0f);
      } else if (state == SCAN_STATE_PROGRESS) {
        // animateScanSize stores the new size in scanSize before animateBackgroundColor reads it,
        // so the background level matches the new size.
        rotateAnimator.start();
        animateScanSize(recycleSize);
        animateBackgroundColor();
      } else if (state == SCAN_STATE_CAN_RELEASE) {
        // Stores the percent for draw and removes the icon so the ring stands alone.
        progressPercent = percent;
        circleFgView.setImageResource(0);
      } else if (state == SCAN_STATE_NOTHING_TO_RELEASE) {
        // Resetting scanSize to 0 makes animateBackgroundColor move back to Green. The finish icon
        // bounces in while all three texts are hidden.
        progressPercent = 0;
        scanSize = 0;
        circleFgView.setImageResource(R.drawable.releasespace_finish);
        circleFgView.setAlpha(1.0f);
        entryAnimator.start();
        cleanSizeTextView.setVisibility(View.INVISIBLE);
        cleanSizeUnitTextView.setVisibility(View.INVISIBLE);
        cleanDescriptionTextView.setVisibility(View.INVISIBLE);
        animateBackgroundColor();
      }
    } else {
      if (state == SCAN_STATE_CAN_RELEASE) {
        progressAnimator.cancel();
        // Animates from the old percent to the new one, for example 40 to 70 over the default 300
        // ms. The direct assignment below is then overwritten frame by frame through
        // ArcDrawable.setProgress.
        progressAnimator.setFloatValues(progressPercent, percent);
        progressPercent = percent;
        progressAnimator.start();
        ScreenUtils.invalidate(this);
      }
    }
  }

  /**
   * When the size is unchanged, the spinner stops at once and the final value shows. Otherwise the
   * count animates over 750 ms, after which the icon fades and the spinner stops.
   */
  private void animateScanSize(final long size) {
    if (size == scanSize) {
      circleFgView.setImageResource(0);
      circleFgView.setRotation(0.0f);
      rotateAnimator.cancel();
      setScanSize(size);
     } else {
      // from is captured before scanSize takes the target, so the count animates from the old
      // value while scanSize already holds the new one.
      final long from = scanSize;
      scanSize = size;
      scanAnimator.cancel();
      // Old listeners are removed so repeated calls do not stack update or end callbacks on the
      // shared animator.
      scanAnimator.removeAllListeners();
      scanAnimator.removeAllUpdateListeners();
      scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animator) {
          float f = animator.getAnimatedFraction();
          // Linear interpolation truncated to long. Example: from 0 to 1000 at fraction 0.5 shows
          // 500.
          setScanSize((long) (f * (size - from) + from));
        }
      });
      scanAnimator.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animator) {
          fadeAnimator.cancel();
          fadeAnimator.start();

          // The end listener is attached just after start; it still fires, because the fade ends
          // 100 ms later.
          fadeAnimator.removeAllListeners();
          fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animator) {
              circleFgView.setImageResource(0);
              circleFgView.setRotation(0.0f);
              rotateAnimator.cancel();
            }
          });
        }
      });
      scanAnimator.start();
    }
  }

  private void animateBackgroundColor() {
    // Nothing happens when the size stays within the current level.
    CleanLevel newLevel = levelForSize(scanSize);
    if (cleanLevel != newLevel) {
      cleanLevel = newLevel;
      colorAnimator.cancel();

      // The starting colors are the current gradient values, so an interrupted transition
      // continues from its blended colors instead of jumping.
      final int fromStart = gradientStart;
      final int fromEnd = gradientEnd;
      final int toStart = ScreenUtils.getColor(getContext(), cleanLevel.colorStart);
      final int toEnd = ScreenUtils.getColor(getContext(), cleanLevel.colorEnd);

      colorAnimator.removeAllUpdateListeners();
      colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
          float f = animation.getAnimatedFraction();
          gradientStart = blendColor(f, fromStart, toStart);
          gradientEnd = blendColor(f, fromEnd, toEnd);

          // setColors exists from API 16 on; older versions fall back to a solid start color.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)  {
            backgroundDrawable.setColors(new int[] { gradientStart, gradientEnd });
          } else {
            backgroundDrawable.setColor(gradientStart);
          }

          backgroundDrawable.invalidateSelf();
        }
      });
      colorAnimator.setDuration(350);
      colorAnimator.start();
    }
  }

  private void setScanSize(long size) {
      cleanSizeTextView.setText(FileSizeUtils.formatNumber(size));
      if (size > 0) {
          cleanSizeUnitTextView.setText(FileSizeUtils.formatUnit(size));
      } else {
          cleanSizeUnitTextView.setText("");
      }
  }

  /**
   * The thresholds work out to 700 MiB, 400 MiB and 200 MiB, computed in int arithmetic that stays
   * below the int limit. Sizes under 200 MiB are Green, under 400 MiB Blue, under 700 MiB Orange,
   * and anything else Red.
   */
  private CleanLevel levelForSize(long size) {
    final long m700 = 700 * 1024 * 1024;
    final long G1 = m700;
    final long G2 = m700 * 4 / 7;
    final long G3 = m700 * 2 / 7;

    if (size < G3) {
      return CleanLevel.Green;
    } else if (size < G2) {
      return CleanLevel.Blue;
    } else if (size < G1) {
      return CleanLevel.Orange;
    } else {
      return CleanLevel.Red;
    }
  }

  /**
   * Each ARGB channel is interpolated on its own, and the cast truncates toward zero. Example: a
   * channel going from 0 to 255 at f 0.5 gives 127, and from 255 to 0 gives 128. The & 0xff masks
   * keep the sign-extended alpha byte in range.
   */
  private int blendColor(float f, int fromColor, int toColor) {
    int fa = fromColor >> 24 & 0xff;
    int fr = fromColor >> 16 & 0xff;
    int fg = fromColor >> 8 & 0xff;
    int fb = fromColor >> 0 & 0xff;
    int a = (int) (((toColor >> 24 & 0xff) - fa) * f) + fa;
    int r = (int) (((toColor >> 16 & 0xff) - fr) * f) + fr;
    int g = (int) (((toColor >> 8 & 0xff) - fg) * f) + fg;
    int b = (int) (((toColor >> 0 & 0xff) - fb) * f) + fb;

    return a << 24 | r << 16 | g << 8 | b;
  }

  class ArcDrawable extends Drawable {
    private int progress;

    ArcDrawable() {
    }

    /**
     * progressAnimator calls this by property name on every frame; the float is truncated, so 55.8
     * becomes 55 percent.
     */
    public void setProgress(float progress) {
      progressPercent = (int) progress;
      ScreenUtils.invalidate(CleanCircleView.this);
    }

    @Override public void draw(Canvas canvas) {
      float sweep = 360.0f * progress / 100.0f;
      canvas.drawArc(ringBounds, -90.0f, sweep, false, ringPaint);
    }

    @Override public void setAlpha(int alpha) {
      // ignore
    }

    @Override public void setColorFilter(ColorFilter cf) {
      // ignore
    }

    @Override public int getOpacity() {
      return 0;
    }
  }
}
