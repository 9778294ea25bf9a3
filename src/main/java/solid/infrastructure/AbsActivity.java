/*
 * Base activity that records its lifecycle stage in currentState and forwards every lifecycle
 * callback and touch event to a static listener list shared by all instances. Create, start and
 * resume notify the listeners after calling super. Pause, stop and destroy set the state and
 * notify the listeners before calling super, so listeners always run while the activity is still
 * in that stage.
 */
package solid.infrastructure;

import android.app.Activity;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AbsActivity extends AppCompatActivity {
  protected static final int STATE_CREATED = 0;
  protected static final int STATE_STARTED = 1;
  protected static final int STATE_RESUMED = 2;
  protected static final int STATE_PAUSED = 3;
  protected static final int STATE_STOPPED = 4;
  protected static final int STATE_DESTROYED = 5;

  /**
   * Stays at STATE_DESTROYED until onCreate runs.
   */
  public int currentState = STATE_DESTROYED;

  /**
   * A result code one past RESULT_FIRST_USER.
   */
  public static final int RESULT_FAIL = Activity.RESULT_FIRST_USER + 1;

  public interface ActivityLifecycleListener {
    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    boolean dispatchTouchEvent(Activity activity, MotionEvent ev);
  }

  /**
   * Shared by every activity in the process; only adding a listener is offered here.
   */
  static List<ActivityLifecycleListener> sListeners = new ArrayList<>();

  public static void registerActivityLifecycleListener(ActivityLifecycleListener listener) {
    sListeners.add(listener);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The listeners' return values are ignored, and the event always goes on to super.
    for (ActivityLifecycleListener listener : sListeners) {
      listener.dispatchTouchEvent(this, ev);
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    currentState = STATE_CREATED;
    for (ActivityLifecycleListener listener : sListeners) {
      listener.onCreate(this);
    }
  }

  /**
   * The content view is swapped before listeners run, so they see the replacement view rather than
   * the old tree.
   */
  @Override protected void onDestroy() {
    setContentView(new View(this));// to make view tree invalid.
    currentState = STATE_DESTROYED;
    for (ActivityLifecycleListener listener : sListeners) {
      listener.onDestroy(this);
    }
    super.onDestroy();
  }

  @Override protected void onStart() {
    super.onStart();
    currentState = STATE_STARTED;
    for (ActivityLifecycleListener listener : sListeners) {
      listener.onStart(this);
    }
  }

  @Override protected void onStop() {
    currentState = STATE_STOPPED;
    for (ActivityLifecycleListener listener : sListeners) {
      listener.onStop(this);
    }
    super.onStop();
  }

  @Override protected void onResume() {
    super.onResume();
    currentState = STATE_RESUMED;
    for (ActivityLifecycleListener listener : sListeners) {
      listener.onResume(this);
    }
  }

  @Override protected void onPause() {
    currentState = STATE_PAUSED;
    for (ActivityLifecycleListener listener : sListeners) {
      listener.onPause(this);
    }
    super.onPause();
  }
}
