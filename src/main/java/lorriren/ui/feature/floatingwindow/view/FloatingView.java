/*
 * Moves a floating overlay window with the finger. Touches inside the view's screen rectangle are
 * intercepted. Drags beyond a small slop shift the window by rewriting the shared
 * WindowManager.LayoutParams, and a release without movement counts as a click on the preview
 * child. setWindowParams must be called before the first drag or setPosition, since both write
 * into those params. Drag start, drag end and release velocity go to an optional
 * PositionChangedListener.
 */
package lorriren.ui.feature.floatingwindow.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import lorriren.R;

public class FloatingView extends FrameLayout {
  private final Rect hitRect = new Rect();// 点击范围

  //offset
  private int posX;
  /**
   * Window x/y in screen pixels; hit tests compare raw touch coordinates with these plus the
   * measured size.
   */
  private int posY;

  private int screenHeight;
  /**
   * Default display size, read once during inflation and used as the far limit when clamping
   * drags.
   */
  private int screenWidth;

  private WindowManager windowManager;
  private WindowManager.LayoutParams windowParams;
  private VelocityTracker velocityTracker;

  private PreviewImageView previewImage;

  private boolean hasMoved;

  private float downRawX;
  private float downRawY;
  private int touchSlop;

  private PositionChangedListener positionListener;

  public FloatingView(Context context) {
    super(context);
  }

  public FloatingView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) public FloatingView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  private void initViews() {
    previewImage = (PreviewImageView) findViewById(R.id.image);

    ViewConfiguration vc = ViewConfiguration.get(getContext());
    touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
    // A quarter of the paging slop (32 px becomes 8 px), so slight jitter still counts as a tap.
    touchSlop = touchSlop / 4;

    setClickable(false);
    windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();

    initViews();
  }

  private void scaleUp() {
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(previewImage,
        PropertyValuesHolder.ofFloat("scaleX", 1.1f), PropertyValuesHolder.ofFloat("scaleY", 1.1f));
    animator.setDuration(100);
    animator.start();
  }

  private void scaleDown() {
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(previewImage,
        PropertyValuesHolder.ofFloat("scaleX", 1.0f), PropertyValuesHolder.ofFloat("scaleY", 1.0f));
    animator.setDuration(100);
    animator.start();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (!ViewCompat.isAttachedToWindow(this)) {
      return super.onTouchEvent(ev);
    }

    int action = MotionEventCompat.getActionMasked(ev);

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        hasMoved = false;
        downRawX = ev.getRawX();
        downRawY = ev.getRawY();
        // Rebuilt on every down, because posX/posY change during drags.
        hitRect.set(posX, posY, posX + getMeasuredWidth(), posY + getMeasuredHeight());
        scaleUp();

        boolean touchInside = hitRect.contains((int) downRawX, (int) downRawY);
        if (touchInside) {
          notifyDragStart(posX, posY);
        }

        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        } else {
          velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
        // Returning false for a touch outside ends this gesture for the view, although the
        // scale-up has already started.
        return touchInside;

      case MotionEvent.ACTION_MOVE: {
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        }

        float currentRawX = ev.getRawX();
        float currentRawY = ev.getRawY();

        int dragX = (int) (currentRawX - downRawX);
        int dragY = (int) (currentRawY - downRawY);

        velocityTracker.addMovement(ev);

        // Nothing moves until either axis leaves the slop; once hasMoved is set, every later move
        // is applied.
        if (!hasMoved && Math.abs(dragX) < touchSlop && Math.abs(dragY) < touchSlop) {
          break;
        }

        // Resetting the reference point makes dragX/dragY deltas since the previous event, and int
        // truncation drops up to a pixel per event.
        downRawX = currentRawX;
        downRawY = currentRawY;
        posX = posX + dragX;
        // Shadows may leave the screen but the image may not: with width 1080, view width 150 and
        // 20 px shadows, x stays within -20..910.
        posX = Math.max(posX, -previewImage.getLeftShadowSize());
        posX = Math.min(posX, screenWidth - previewImage.getViewWidth() - previewImage.getRightShadowSize());
        posY = posY + dragY;
        posY = Math.max(posY, -previewImage.getTopShadowSize());
        posY = Math.min(posY, screenHeight - previewImage.getViewHeight() - previewImage.getBottomShadowSize());

        windowParams.x = posX;
        windowParams.y = posY;
        // The window update is queued rather than run inside touch dispatch.
        post(new UpdateLayoutRunnable(this));

        // onDragStart fires on every applied move as well as on down, so listeners receive it as a
        // running position.
        notifyDragStart(posX, posY);

        hasMoved = true;
        return true;
      }
      case MotionEvent.ACTION_UP:
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        }
        downRawX = ev.getRawX();
        downRawY = ev.getRawY();

        hitRect.set(posX, posY, posX + getMeasuredWidth(), posY + getMeasuredHeight());
        // A tap needs no applied move and a release inside the current rectangle; anything else is
        // reported as a drag end.
        if (!hasMoved && hitRect.contains((int) downRawX, (int) downRawY)) {
          previewImage.performClick();
        } else {
          if (positionListener != null) {
            positionListener.onDragEnd(posX, posY);
          }
        }

        scaleDown();
        velocityTracker.addMovement(ev);
        if (positionListener != null) {
          // Units of 1000 give pixels per second; onFling is sent on every release, taps included,
          // whenever a listener is set.
          velocityTracker.computeCurrentVelocity(1000);
          positionListener.onFling(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
        }
        return true;
    }

    return super.onTouchEvent(ev);
  }

  final void updateLayout() {
    // Only an attached view is updated, and any failure from the window manager is dropped.
    if (ViewCompat.isAttachedToWindow(this)) {
      try {
        windowManager.updateViewLayout(this, windowParams);
      } catch (Exception e) {
        // ignore
      }
    }
  }

  public PreviewImageView getPreviewImageView() {
    return previewImage;
  }

  /**
   * Unlike updateLayout, this skips the attachment check; failures are dropped.
   */
  public void setPosition(int x, int y) {
    posX = x;
    posY = y;
    windowParams.x = x;
    windowParams.y = y;

    try {
      windowManager.updateViewLayout(this, windowParams);
    } catch (Exception e) {
      // ignore
    }
  }

  public void setPositionChangedListener(PositionChangedListener listener) {
    positionListener = listener;
  }

  public void setWindowParams(WindowManager.LayoutParams windowParams) {
    this.windowParams = windowParams;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    hitRect.set(posX, posY, posX + getMeasuredWidth(), posY + getMeasuredHeight());
    // Claiming every touch inside the rectangle sends the whole gesture to onTouchEvent, so
    // children never see it and the preview is clicked through performClick.
    return hitRect.contains((int) event.getRawX(), (int) event.getRawY());
  }

  private void notifyDragStart(float x, float y) {
    if (positionListener != null) {
      positionListener.onDragStart(x, y);
    }
  }

  public interface PositionChangedListener {
    void onDragEnd(float left, float top);

    void onDragStart(float left, float top);

    void onFling(float xVelocity, float yVelocity);
  }
}
