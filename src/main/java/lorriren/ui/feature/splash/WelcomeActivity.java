/*
 * Shows the splash sequence. The intent extra "welcome_type" picks one of three layouts and the
 * matching screen, and any other value finishes at once. A 2000 ms handler callback hides the
 * slogan and starts the video. A listener on SplashEventBus hands a finishing listener to the
 * bus's forward for events 3, 11 and 12. Event 4 is posted by the screens and by the back key.
 */
package lorriren.ui.feature.splash;

import android.os.Bundle;
import android.os.Handler;

import lorriren.R;
import lorriren.ui.base.BaseMvpActivity;
import lorriren.ui.base.BaseScreen;
import lorriren.util.SplashEventBus;

public class WelcomeActivity extends BaseMvpActivity<Object, WelcomeScreen> {

  private Handler delayHandler;
  private BaseScreen screen;
  /**
   * Read from the intent in onCreate. 1 and 2 pick the paged layouts and 3 picks the single-video
   * layout.
   */
  public int welcomeType;
  private Runnable runnable;
  /**
   * Set on the first pageSubject emission and never cleared. After that, video completions no
   * longer advance the pager.
   */
  private boolean isPageSelected = false;
  private SplashEventBus.Event.Listener eventListener;
  private SplashEventBus.Event.Listener pageDone;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    welcomeType = getIntent().getIntExtra("welcome_type", 0);

    setupScreen();
    delayHandler = new Handler();
    runnable = this::onSplashTimeout;
    // The callback is removed in onDestroy, so the timeout cannot reach the screen of a destroyed
    // activity.
    delayHandler.postDelayed(runnable, 2000L);

    pageDone = this::onEventFinish;
    SplashEventBus.Event.Listener listener = this::onEventDismiss;
    // Only events 3, 11 and 12 lead to forward. Every other event, 4 included, is ignored by this
    // listener.
    eventListener = event -> forwardEvent(listener, event);
    SplashEventBus.getInstance().register(eventListener);
  }

  final void onSplashTimeout() {
    stopScreenAnimations();
  }

  final void onEventFinish(int event) {
    finish();
  }

  final void onEventDismiss(int event){
    finish();
  }

  static void forwardEvent(SplashEventBus.Event.Listener listener, int event){
    switch (event){
      case 3:
      case 11:
      case 12:
        SplashEventBus.getInstance().forward(listener);
        break;
      default:
        break;
    }

  }

  private void setupScreen() {
    switch (welcomeType) {
      case 1:
        setContentView(R.layout.activity_welcome_a);
        screen = new WelcomeABScreen(this, getWindow().getDecorView(), 1);
        break;
      case 2:
        setContentView(R.layout.activity_welcome_b);
        screen = new WelcomeABScreen(this, getWindow().getDecorView(), 2);
        break;
      case 3:
        setContentView(R.layout.activity_welcome);
        screen = new WelcomeOriginalScreen(this, getWindow().getDecorView());
        break;
      // An unknown type leaves screen null, so the instanceof checks below, in onResume and in
      // stopScreenAnimations all skip it.
      default:
        finish();
        break;
    }
    if (screen instanceof WelcomeABScreen) {
      subscribe(((WelcomeABScreen) screen).videoCompleteSubject, this::onPageSelected);
      subscribe(((WelcomeABScreen) screen).pageSubject, this::onFirstPageSeen);
    }
  }

  private void onPageSelected(Integer position) {
    if (isPageSelected) {
      return;
    }
    // Each video completion moves to the next page; for example, position 2 goes to item 3. At
    // position 3 or above the pager stays where it is.
    if (position < 3)
      ((WelcomeABScreen) screen).getViewPager().setCurrentItem(position + 1);
  }

  private void onFirstPageSeen(Integer position) {
    isPageSelected = true;
  }

  private void stopScreenAnimations() {
    if (screen instanceof WelcomeScreen) {
      ((WelcomeScreen) screen).hideSlogan();
      ((WelcomeScreen) screen).resumeVideo();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (screen instanceof WelcomeABScreen) {
      ((WelcomeABScreen) screen).reloadVideo();
    }
    if (screen instanceof  WelcomeOriginalScreen){
      ((WelcomeOriginalScreen) screen).restartVideo();
    }
  }

  @Override protected void onPause() {
    if (isFinishing()){
      // When finishing, the listener is dropped at pause, so bus events stop before onDestroy
      // runs.
      SplashEventBus.getInstance().unregister(eventListener);
    }
    super.onPause();
  }

  @Override protected void onDestroy() {
    delayHandler.removeCallbacks(runnable);
    SplashEventBus.getInstance().unregister(eventListener);
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    reportBack();
  }

  private void reportBack() {
    SplashEventBus.getInstance().postEvent(4);
  }
}
