/*
 * Process-wide banner state, created lazily by double-checked locking on a volatile field. It
 * holds weak references to a view and an activity, show and hide times, a state code, a visibility
 * flag, and three exit-animation resource ids.
 */
package app.banner;

import android.view.View;

import com.bytedance.notification.activity.BannerActivity;

import app.notify.res.AnimRes;

import java.lang.ref.WeakReference;

public class BannerManager {

  public volatile static BannerManager instance;

  public static BannerManager getInstance() {
    if (instance == null) {
      synchronized (BannerManager.class) {
        if (instance == null) {
          instance = new BannerManager();
        }
      }
    }
    return instance;
  }

  /**
   * Weak, so this singleton does not keep the view or the activity alive.
   */
  public WeakReference<View> viewRef;

  public WeakReference<BannerActivity> activityRef;

  public int state;

  public long hideTime;

  public long showTime;

  public boolean visible = false;

  public static int outToRightAnim = AnimRes.banner_out_to_right;
  public static int outToLeftAnim = AnimRes.banner_out_to_left;
  public static int outToTopAnim = AnimRes.banner_out_to_top;
}
