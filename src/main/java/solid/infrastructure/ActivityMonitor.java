package solid.infrastructure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.view.MotionEvent;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import solid.util.L;

/**
 * Follows the app's activities through the listener it registers with AbsActivity, so only
 * AbsActivity subclasses are seen. Counts of created and started activities drive currentAppState
 * and appEvent: the first create gives IDLE and OPEN, the last destroy gives NOUI and EXIT, the
 * first start gives ACTIVE and FG, and the last stop gives IDLE and BG. Create, resume and destroy
 * are also published as ActivityEvents. Live activities are kept weakly so the close methods can
 * finish them.
 */
public final class ActivityMonitor extends AbsBean {
  public static final int APP_UI_EVENT_OPEN = 1;
  public static final int APP_UI_EVENT_EXIT = 2;
  public static final int APP_UI_EVENT_FG = 3;
  public static final int APP_UI_EVENT_BG = 4;

  public static final int APP_UI_STATE_NOUI = 1;
  public static final int APP_UI_STATE_IDLE = 2;
  public static final int APP_UI_STATE_ACTIVE = 3;

  static final String TAG = ActivityMonitor.class.getSimpleName();

  int currentAppState = APP_UI_STATE_NOUI;

  /**
   * PublishSubject does not replay, so subscribers get only the events that occur after they
   * subscribe.
   */
  final PublishSubject<Integer> appEvent = PublishSubject.create();

  final PublishSubject<ActivityEvent> activityEvent = PublishSubject.create();

  /**
   * Weak keys keep this set from holding an activity alive; onDestroy also removes each activity
   * explicitly.
   */
  final Set<Activity> activityMap = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

  volatile int totalActivityCount = 0;
  volatile int fgActivityCount = 0;

  public int currentAppState() {
    return currentAppState;
  }

  public Observable<Integer> appEvent() {
    return appEvent;
  }

  public Observable<ActivityEvent> activityEvent() {
    return activityEvent;
  }

  public interface IntentMatcher {
    boolean match(@NonNull Intent intent);
  }

  /**
   * Finishes every tracked activity whose intent matches; an activity with a null intent is
   * skipped.
   */
  public void closeByIntent(@NonNull IntentMatcher matcher) {
    for (Activity activity : activityMap) {
      Intent i = activity.getIntent();
      if (i != null && matcher.match(i)) {
        activity.finish();
      }
    }
  }

  /**
   * isInstance also matches subclasses of clazz.
   */
  public void closeByClass(@NonNull Class<?> clazz) {
    for (Activity activity : activityMap) {
      if (clazz.isInstance(activity)) {
        activity.finish();
      }
    }
  }

  public void closeAll() {
    for (Activity a : activityMap) {
      a.finish();
    }
  }

  public ActivityMonitor(Context context) {
    // Each constructed monitor adds its own listener to the static list, so each keeps separate
    // counts.
    AbsActivity.registerActivityLifecycleListener(new AbsActivity.ActivityLifecycleListener() {
      @Override
      public void onCreate(Activity activity) {
        totalActivityCount++;
        // Going from 0 to 1 emits OPEN; a second activity, going from 1 to 2, emits nothing.
        if (totalActivityCount == 1) {
          currentAppState = APP_UI_STATE_IDLE;
          appEvent.onNext(APP_UI_EVENT_OPEN);
        }
        if (L.enable()) L.v(TAG, "enter activity " + activity.getClass().getSimpleName());
        activityEvent.onNext(ActivityEvent.ofCreate(activity));
        activityMap.add(activity);
      }

      @Override
      public void onDestroy(Activity activity) {
        totalActivityCount--;
        if (totalActivityCount == 0) {
          currentAppState = APP_UI_STATE_NOUI;
          appEvent.onNext(APP_UI_EVENT_EXIT);
        }
        // Checked after EXIT has been emitted, so more destroys than creates throw.
        if (totalActivityCount < 0) {
          throw new RuntimeException("activity count cannot < 0. " + totalActivityCount);
        }
        activityEvent.onNext(ActivityEvent.ofDestroy(activity));
        activityMap.remove(activity);
      }

      @Override
      public void onStart(Activity activity) {
        // Recorded on every start, before counting, so the last started activity wins.
        currentActivityClass = activity.getClass();
        fgActivityCount++;
        if (fgActivityCount == 1) {
          currentAppState = APP_UI_STATE_ACTIVE;
          appEvent.onNext(APP_UI_EVENT_FG);
        }
      }

      @Override
      public void onStop(Activity activity) {
        fgActivityCount--;
        if (fgActivityCount == 0) {
          currentAppState = APP_UI_STATE_IDLE;
          appEvent.onNext(APP_UI_EVENT_BG);
        }
        if (fgActivityCount < 0) {
          throw new RuntimeException("foreground activity count cannot < 0. " + totalActivityCount);
        }
      }

      @Override
      public void onResume(Activity activity) {
        activityEvent.onNext(ActivityEvent.ofResume(activity));
      }

      @Override
      public void onPause(Activity activity) {}

      @Override
      public boolean dispatchTouchEvent(Activity activity, MotionEvent ev) {
        return false;
      }
    });
  }

  // main screen
  /** The class of the activity started last; null before any. */
  volatile Class<? extends Activity> currentActivityClass;

  public Class<? extends Activity> getCurrentActivityClass() {
    return currentActivityClass;
  }
}
