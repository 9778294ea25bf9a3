package solid.infrastructure;

import android.app.Activity;

/**
 * Immutable pair of an activity and a lifecycle code, built only through the factories for create,
 * resume and destroy. START, STOP and PAUSE have no factory or check.
 */
public final class ActivityEvent {
  /**
   * The codes only need to be distinct, since they are compared solely by the is methods.
   */
  private static final int CREATE = 1;
  private static final int RESUME = 5;
  private static final int DESTROY = 2;
  private static final int START = 3;
  private static final int STOP = 4;
  private static final int PAUSE = 6;

  public final int event;
  public final Activity activity;

  private ActivityEvent(Activity activity, int event) {
    this.activity = activity;
    this.event = event;
  }

  public static ActivityEvent ofCreate(Activity activity) {
    return new ActivityEvent(activity, CREATE);
  }

  public static ActivityEvent ofResume(Activity activity) {
    return new ActivityEvent(activity, RESUME);
  }

  public static ActivityEvent ofDestroy(Activity activity) {
    return new ActivityEvent(activity, DESTROY);
  }

  public boolean isCreate() {
    return event == CREATE;
  }

  public boolean isResume() {
    return event == RESUME;
  }

  public boolean isDestroy() {
    return event == DESTROY;
  }
}
