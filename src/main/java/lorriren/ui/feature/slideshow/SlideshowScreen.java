/*
 * Drives the slideshow's view layer. It shows photos by alternating two image views inside a
 * ViewAnimator and slowly zooms the incoming one around a random pivot. It also toggles the
 * toolbar, bottom bar, status bar, progress bar, tip and a no-network overlay. User input is not
 * acted on here: flings, taps and button clicks become emissions on public PublishSubjects for an
 * outside subscriber, while commands arrive through the public show and hide methods. ButterKnife
 * must bind the views in the constructor before any other member touches them. The activeIndex
 * field is the state shared between animateZoom and the photo-switching methods.
 */
package lorriren.ui.feature.slideshow;

import android.app.Activity;
import androidx.core.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.MediaItem;
import lorriren.R;
import lorriren.StatusBarUtils;
import rx.subjects.PublishSubject;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.indicator.NoNetworkIndicator;
import lorriren.ui.widget.ScreenNailDraweeView;

import java.util.Random;

public class SlideshowScreen extends BaseScreen {

    /**
     * When PatchProxy.isSupport finds a replacement registered through this static field, each
     * guarded method passes its arguments to PatchProxy.accessDispatch and returns without running
     * its own body; otherwise the body below runs. Boolean arguments are boxed as a Byte of 1 or 0
     * for these calls.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Used only by animateZoom, to place the zoom pivot anywhere inside the view.
     */
    private final Random random = new Random();
    /**
     * Each subject emits null as a bare signal of type Void. A PublishSubject delivers only to
     * observers subscribed at the moment of emission, so an event sent before a subscriber
     * attaches is lost.
     */
    public PublishSubject<Void> prevSubject = PublishSubject.create();
    public PublishSubject<Void> nextSubject = PublishSubject.create();
    public PublishSubject<Void> closeSubject = PublishSubject.create();
    public PublishSubject<Void> addMusicSubject = PublishSubject.create();
    public PublishSubject<Void> resumeSubject = PublishSubject.create();
    public PublishSubject<Void> playClickSubject = PublishSubject.create();
    /**
     * The drawee most recently given the zoom animation by animateZoom.
     */
    View currentView;
    @BindView(R.id.tip)
    public TextView tip;
    @BindView(R.id.switcher)
    public ViewAnimator switcher;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.first)
    public ScreenNailDraweeView first;
    @BindView(R.id.second)
    public ScreenNailDraweeView second;
    @BindView(R.id.toolbar)
    public FrameLayout toolbar;
    @BindView(R.id.bottom_bar)
    public FrameLayout bottomBar;
    @BindView(R.id.progress)
    public ProgressBar progress;
    @BindView(R.id.play_btn)
    public ImageView playBtn;
    Activity activity;
    /**
     * Shared by every zoom so the scale grows at a constant rate over the whole duration.
     */
    private LinearInterpolator interpolator = new LinearInterpolator();
    /**
     * Tells which drawee holds the most recently loaded photo: 0 for first, 1 for second.
     * showInitialPhoto resets it to 0, and the next and previous methods flip it after each load,
     * so each new image goes into the drawee that is not current.
     */
    private int activeIndex = 0;
    private NoNetworkIndicator networkIndicator;
    private GestureDetector gestureDetector;

    /**
     * The bind call has to come first, since the switcher used at the end of this constructor is
     * null until ButterKnife assigns it.
     */
    public SlideshowScreen(final Activity activity, View decor) {
        this.activity = activity;
        ButterKnife.bind(this, decor);

        networkIndicator = new NoNetworkIndicator(activity);
        networkIndicator.setSubMessage(activity.getResources().getString(R.string.media_alert_didNotUploadMedia_primaryButton));
        networkIndicator.setMessage(activity.getResources().getString(R.string.media_alert_didNotUploadMedia_title));
        networkIndicator.setBackgroundColor2(R.color.black_alpha_70p);
        networkIndicator.setRetryListener(new NetworkRetryListener(this));

        // One detector serves both the fling and the tap callbacks, and it only sees events passed
        // to it through onTouch or onSwitcherTouch.
        gestureDetector = new GestureDetector(decor.getContext(), new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Same redirect check as the screen's methods, keyed on this listener's own static
                // field.
                if (PatchProxy.isSupport(new Object[]{e1, e2, velocityX, velocityY}, this, patchRedirect, false, 15083, new Class[]{MotionEvent.class, MotionEvent.class, float.class, float.class}, boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, velocityX, velocityY}, this, patchRedirect, false, 15083, new Class[]{MotionEvent.class, MotionEvent.class, float.class, float.class}, boolean.class);
                }
                // velocityX is in pixels per second and is negative for a leftward swipe. A fling
                // faster than 100 in either direction moves the slideshow: -850 emits next and 400
                // emits previous, while -60 returns false so the event is not consumed.
                if (velocityX < -100) {
                    nextSubject.onNext(null);
                    return true;
                }
                if (velocityX > 100) {
                    prevSubject.onNext(null);
                    return true;
                }
                return false;
            }

            // Fires only once the detector rules out a double tap. While the no-network overlay is
            // showing, the tap is ignored and left unconsumed; otherwise it flips both bars and
            // the status bar. Bars hidden with GONE by hideControls count as not visible, so a tap
            // shows them; a tap on visible bars sets INVISIBLE, which keeps their layout space.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 15084, new Class[]{MotionEvent.class}, boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 15084, new Class[]{MotionEvent.class}, boolean.class);
                }

                //如果网络状态提示框在显示
                if (networkIndicator.isShowing()) {
                    return false;  //网络状态提示框在显示，单击操作无效
                } //end if

                //如果网络状态提示框没有显示
                else {
                    //隐藏或显示工具栏
                    toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);

                    //隐藏或显示脚部工具栏
                    bottomBar.setVisibility(bottomBar.getVisibility() == View.VISIBLE
                            ? View.INVISIBLE
                            : View.VISIBLE
                    );

                    //隐藏或显示状态栏
                    StatusBarUtils.toggleStatusBar(activity);

                    return true;
                } //end else

            }
        });

        // Without this listener the detector never receives events. onAddMusicClicked removes it
        // and hideControlsAndDetectTouch replaces it.
        switcher.setOnTouchListener(new SwitcherTouchListener(this));
    }

    @OnClick(R.id.switcher)
    public void onSwitcherClicked() {

    }

    /**
     * Only signals closeSubject; the subscriber decides what closing does.
     */
    @OnClick(R.id.close)
    public void onCloseClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15055, new Class[0], Void.TYPE);
            return;
        }
        closeSubject.onNext(null);

    }

    @OnClick(R.id.music)
    public void onAddMusicClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15056, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15056, new Class[0], Void.TYPE);
            return;
        }
        // Detaching the switcher's touch listener stops flings and taps from reaching
        // gestureDetector, so the slideshow cannot be navigated until a later call such as
        // hideControlsAndDetectTouch sets a listener again.
        switcher.setOnTouchListener(null);
        addMusicSubject.onNext(null);
    }

    @OnClick(R.id.play_btn)
    public void onPlayClick(ImageView btn) {
        if (PatchProxy.isSupport(new Object[]{btn}, this, changeRedirect, false, 15057, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btn}, this, changeRedirect, false, 15057, new Class[]{ImageView.class}, Void.TYPE);
            return;
        }
        playClickSubject.onNext(null);
    }

    /**
     * true selects the pause drawable and false the play drawable.
     */
    public void setPlaying(boolean play) {
        if (PatchProxy.isSupport(new Object[]{new Byte(play ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 15058, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(play ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 15058, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (play) {
            playBtn.setImageResource(R.drawable.slide_pause_selector);
        } else {
            playBtn.setImageResource(R.drawable.slide_play_selector);
        }
    }

    /**
     * The View argument is ignored; only a signal is emitted on resumeSubject.
     */
    final void notifyResume(View v) {
        resumeSubject.onNext(null);
    }

    /**
     * Feeds a raw touch event to gestureDetector and returns whatever the detector reports for
     * that event.
     */
    final boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Restarts the two-view cycle: first becomes the displayed child with the new image, second is
     * cleared with a null item, and activeIndex goes back to 0.
     */
    private void showInitialPhoto(MediaItem item, int kind) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(kind)}, this, changeRedirect, false, 15059, new Class[]{MediaItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(kind)}, this, changeRedirect, false, 15059, new Class[]{MediaItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        switcher.setDisplayedChild(0);
        first.setImage(item, kind);
        second.setImage(null, 0);
        activeIndex = 0;
    }

    /**
     * Loads the image into the drawee that is not current, flips activeIndex, then advances the
     * animator. For example, with activeIndex 0 the image goes to second, activeIndex becomes 1,
     * and showNext moves on.
     */
    private void showNextPhoto(MediaItem item, int kind) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(kind)}, this, changeRedirect, false, 15060, new Class[]{MediaItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(kind)}, this, changeRedirect, false, 15060, new Class[]{MediaItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (activeIndex == 0) {
            second.setImage(item, kind);
            activeIndex = 1;
        } else if (activeIndex == 1) {
            first.setImage(item, kind);
            activeIndex = 0;
        }
        switcher.showNext();
    }

    /**
     * Same alternation as showNextPhoto, but the animator steps back with showPrevious.
     */
    public void showPreviousPhoto(MediaItem item, int kind) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(kind)}, this, changeRedirect, false, 15061, new Class[]{MediaItem.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(kind)}, this, changeRedirect, false, 15061, new Class[]{MediaItem.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (activeIndex == 0) {
            second.setImage(item, kind);
            activeIndex = 1;
        } else if (activeIndex == 1) {
            first.setImage(item, kind);
            activeIndex = 0;
        }
        switcher.showPrevious();
    }

    public void hideIndicator() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15062, new Class[0], Void.TYPE);
            return;
        }
        networkIndicator.hide();
    }

    public void showIndicator() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15063, new Class[0], Void.TYPE);
            return;
        }
        networkIndicator.show();
    }

    public void showTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15064, new Class[0], Void.TYPE);
            return;
        }
        tip.setVisibility(View.VISIBLE);
    }

    public void hideTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15065, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15065, new Class[0], Void.TYPE);
        } else {
            tip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks visibility first, so a bar that is already visible is left untouched.
     */
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15066, new Class[0], Void.TYPE);
            return;
        }
        if (progress.getVisibility() != View.VISIBLE) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the bar frees its layout space; isProgressShowing then
     * reports false.
     */
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15067, new Class[0], Void.TYPE);
        } else if (progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }
    }

    public boolean isProgressShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15068, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15068, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return progress.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the status bar and both bars with GONE and shows the progress bar, leaving the play
     * button icon as it is.
     */
    public void hideControls() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15069, new Class[0], Void.TYPE);
            return;
        }
        StatusBarUtils.hideStatusBar(activity);
        toolbar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        showProgress();
    }

    /**
     * Like hideControls, but hides the progress bar and switches to the pause icon through
     * setPlaying(true).
     */
    public void hideControlsAndPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15070, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15070, new Class[0], Void.TYPE);
            return;
        }
        StatusBarUtils.hideStatusBar(activity);
        toolbar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        hideProgress();
        setPlaying(true);
    }

    /**
     * Reverses the hiding calls: the status bar and both bars become visible and setPlaying(false)
     * sets the play icon. Progress visibility is not changed.
     */
    public void showControls() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15072, new Class[0], Void.TYPE);
            return;
        }
        StatusBarUtils.showStatusBar(activity);
        toolbar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        setPlaying(false);
    }

    /**
     * Besides hiding the bars, installs a ResetTouchListener in place of whatever touch listener
     * the switcher had, including none after onAddMusicClicked.
     */
    public void hideControlsAndDetectTouch() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15073, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15073, new Class[0], Void.TYPE);
            return;
        }
        StatusBarUtils.hideStatusBar(activity);
        switcher.setOnTouchListener(new ResetTouchListener(this));
        toolbar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        setPlaying(true);
    }

    /**
     * Same forwarding as onTouch; both entry points share one detector and therefore one gesture
     * state.
     */
    final boolean onSwitcherTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Leaves the status bar alone, unlike hideControls and showControls. The hideProgress and
     * hideIndicator calls each go through their own redirect checks.
     */
    public void resetOverlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 15074, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 15074, new Class[0], Void.TYPE);
            return;
        }
        toolbar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        setPlaying(false);
        hideProgress();
        hideIndicator();
    }

    /**
     * Updates the title and starts the zoom at once, then posts the photo change to the switcher's
     * message queue 200 ms later. The order matters: animateZoom reads activeIndex before the
     * posted step flips it, so it picks the drawee the new photo is about to load into. An entry
     * kind of 0 restarts from the first drawee.
     */
    public void showPairForward(Pair<SlideshowPresenter.Entry, MediaItem> p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeRedirect, false, 15075, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{p}, this, changeRedirect, false, 15075, new Class[]{Pair.class}, Void.TYPE);
            return;
        }
        title.setText(p.first.title);
        animateZoom(p.first.kind == 0);
        switcher.postDelayed(new ForwardPairRunnable(this, p), 200);
    }

    /**
     * The raw Pair needs casts on both halves. Kind 0 resets the cycle through showInitialPhoto;
     * any other kind loads into the non-current drawee and steps forward.
     */
    final void displayPair(Pair p) {
        if (((SlideshowPresenter.Entry) p.first).kind == 0) {
            showInitialPhoto(((MediaItem) p.second), ((SlideshowPresenter.Entry) p.first).position);
        } else {
            showNextPhoto(((MediaItem) p.second), ((SlideshowPresenter.Entry) p.first).position);
        }
    }

    /**
     * Mirror of showPairForward, with the same 200 ms delay, posting a BackwardPairRunnable
     * instead.
     */
    public void showPairBackward(Pair<SlideshowPresenter.Entry, MediaItem> p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeRedirect, false, 15076, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{p}, this, changeRedirect, false, 15076, new Class[]{Pair.class}, Void.TYPE);
            return;
        }
        title.setText(p.first.title);
        animateZoom(p.first.kind == 0);
        switcher.postDelayed(new BackwardPairRunnable(this, p), 200);
    }

    /**
     * Same choice as displayPair, but a non-initial entry steps the animator back.
     */
    final void displayPairReverse(Pair p) {
        if (((SlideshowPresenter.Entry) p.first).kind == 0) {
            showInitialPhoto(((MediaItem) p.second), ((SlideshowPresenter.Entry) p.first).position);
        } else {
            showPreviousPhoto(((MediaItem) p.second), ((SlideshowPresenter.Entry) p.first).position);
        }
    }

    /**
     * Picks the drawee the next load will fill: second when initial is false and activeIndex is 0,
     * otherwise first. With activeIndex 0 and initial false it picks second, which showNextPhoto
     * fills next; with activeIndex 1 it picks first. The scale is reset to 1, then grows to 1.1
     * over 4000 ms around a random pivot. With a measured width of 1080 and nextFloat 0.25, the
     * pivot X is 270; an unmeasured view has width 0, which puts the pivot at its corner.
     */
    public void animateZoom(boolean initial) {
        if (PatchProxy.isSupport(new Object[]{new Byte(initial ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 15077, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(initial ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 15077, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (!initial && activeIndex != 1) {
            currentView = second;
        } else {
            currentView = first;
        }
        currentView.setScaleX(1.0f);
        currentView.setScaleY(1.0f);
        currentView.setPivotX(currentView.getMeasuredWidth() * random.nextFloat());
        currentView.setPivotY(currentView.getMeasuredHeight() * random.nextFloat());
        currentView.animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setInterpolator(interpolator)
                .setDuration(4_000)
                .start();
    }
}
