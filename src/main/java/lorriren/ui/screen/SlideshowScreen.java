/*
 * Runs a two-slot photo slideshow in which two drawee views inside a ViewAnimator take turns as
 * the current and incoming slide. slideIndex records which slot was filled last. User input
 * becomes calls on the public PublishSubjects for play toggle, next, previous and close. The
 * caller feeds photos back through showPhoto, showNextPhoto and showPreviousPhoto, and starts
 * animateZoom. The constructor binds views before installing the gesture listener, because that
 * listener reads toolbar and bottomBar.
 */
package lorriren.ui.screen;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.subjects.PublishSubject;

import lorriren.R;
import lorriren.preview.model.PreviewItem;
import lorriren.ui.BaseScreen;
import lorriren.ui.widget.ScreenNailDraweeView;

import java.util.Random;

public class SlideshowScreen extends BaseScreen {
  @Bind(R.id.tip) public TextView tip;
  @Bind(R.id.switcher) public ViewAnimator switcher;
  @Bind(R.id.toolbar) public FrameLayout toolbar;
  @Bind(R.id.bottom_bar) public FrameLayout bottomBar;
  @Bind(R.id.progress) public ProgressBar progress;
  @Bind(R.id.title) public TextView title;
  @Bind(R.id.first) public ScreenNailDraweeView first;
  @Bind(R.id.second) public ScreenNailDraweeView second;
  @Bind(R.id.play_btn) public ImageView playBtn;

  private final Random random = new Random();
  public PublishSubject<Boolean> playToggle = PublishSubject.create();
  public PublishSubject<Void> nextSubject = PublishSubject.create();
  public PublishSubject<Void> prevSubject = PublishSubject.create();
  public PublishSubject<Void> closeSubject = PublishSubject.create();
  /**
   * Starts true, so the first play-button click passes false and switches to the play icon.
   */
  public boolean playing = true;
  private LinearInterpolator interpolator = new LinearInterpolator();

  /**
   * 0 means first holds the photo placed last, 1 means second does.
   */
  private int slideIndex = 0;
  private GestureDetector gestureDetector;

  public SlideshowScreen(View contentView) {
    ButterKnife.bind(this, contentView);
    gestureDetector = new GestureDetector(contentView.getContext(), new GestureDetector.SimpleOnGestureListener(){

      @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings slower than 100 px/s on the X axis in either direction return false, leaving the
        // event unconsumed. Leftward (negative) flings go to prevSubject and rightward ones to
        // nextSubject.
        if (velocityX < -100) {
          prevSubject.a(null);
          return true;
        } else if (velocityX > 100) {
          nextSubject.a(null);
          return true;
        }

        return false;
      }

      @Override public boolean onSingleTapConfirmed(MotionEvent e) {
        // Each bar flips between VISIBLE and INVISIBLE independently, so bars that start out of
        // step stay out of step.
        toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        bottomBar.setVisibility(bottomBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);

        return true;
      }
    });

    switcher.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // When the detector returns false, the switcher's own touch and click handling still runs.
        return gestureDetector.onTouchEvent(event);
      }
    });
  }

  @OnClick(R.id.switcher) public void onSwitcherClicked() {

  }

  @OnClick(R.id.close) public void onCloseClicked() {
    closeSubject.a(null);
  }

  /**
   * The icon shows the action the button will take next: the pause icon while playing, the play
   * icon while paused. The new playing value is then passed to playToggle.
   */
  @OnClick(R.id.play_btn) public void onPlayClick(ImageView view) {
    playing = !playing;
    if (playing) {
      view.setImageResource(R.drawable.slide_pause_selector);
    } else {
      view.setImageResource(R.drawable.slide_play_selector);
    }
    playToggle.a(playing);
  }

  /**
   * Resets to slot 0 and clears second, so the next showNextPhoto or showPreviousPhoto fills
   * second.
   */
  public void showPhoto(PreviewItem photo, int rotate) {
    switcher.setDisplayedChild(0);
    first.setPhoto(photo, rotate);
    second.setPhoto(null, 0);
    slideIndex = 0;
  }

  /**
   * Fills the slot slideIndex does not point to, flips slideIndex, then advances the switcher.
   * Example: slideIndex 0 puts the photo in second, sets 1, and showNext brings second into view.
   */
  public void showNextPhoto(PreviewItem photo, int rotate) {
    if (slideIndex == 0) {
      second.setPhoto(photo, rotate);
      slideIndex = 1;
    } else if (slideIndex == 1) {
      first.setPhoto(photo, rotate);
      slideIndex = 0;
    }
    switcher.showNext();
  }

  /**
   * Uses the same slot choice as showNextPhoto; only the switcher's direction differs. With two
   * children, either direction lands on the other child.
   */
  public void showPreviousPhoto(PreviewItem photo, int rotate) {
    if (slideIndex == 0) {
      second.setPhoto(photo, rotate);
      slideIndex = 1;
    } else if (slideIndex == 1) {
      first.setPhoto(photo, rotate);
      slideIndex = 0;
    }
    switcher.showPrevious();
  }

  public void showTip() {
    tip.setVisibility(View.VISIBLE);
  }

  public void hideTip() {
    tip.setVisibility(View.INVISIBLE);
  }

  public void animateZoom(boolean backward) {
    View target;
    // When backward is false the chosen view is opposite slideIndex: 0 zooms second and 1 zooms
    // first. When backward is true, first is always zoomed.
    if (backward || slideIndex == 1) {
      target = first;
    } else {
      target = second;
    }

    // Resetting scale makes each zoom start from 1.0 instead of continuing from a previous 1.10.
    target.setScaleX(1.0f);
    target.setScaleY(1.0f);
    // The pivot is a random point inside the measured size, for example width 1080 and a draw of
    // 0.5 give pivotX 540. Before layout, the measured size is 0 and the pivot is the corner.
    target.setPivotX(target.getMeasuredWidth() * random.nextFloat());
    target.setPivotY(target.getMeasuredHeight() * random.nextFloat());
    // Zooms linearly to 110% over 4 seconds.
    target.animate()
      .scaleX(1.10f)
      .scaleY(1.10f)
      .setInterpolator(interpolator)
      .setDuration(4000)
      .start();
  }
}
