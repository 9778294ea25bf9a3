/*
 * Turns screen-off and screen-on broadcasts into showing or closing the one-pixel
 * KeepAliveActivity. Screen off logs and calls KeepAliveActivity.start. Screen on logs and calls
 * startAndKill, whose intent tells the activity to finish. Other actions and a null intent do
 * nothing.
 */
package lorriren.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.Logger2;

/**
 * Listen to ACTION_SCREEN_ON/ACTION_SCREEN_OFF
 */
public class InteractiveStateReceiver extends BroadcastReceiver {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * When PatchProxy.isSupport reports a patch, accessDispatch runs the patch and the body below is
   * skipped.
   */
  @Override public void onReceive(Context context, Intent intent) {
    if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false,
        2437, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false,
          2437, new Class[]{Context.class, Intent.class}, Void.TYPE);
    } else {
      if (null != intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
          Logger2.log("keep-alive", "screen off");

          //启动1个1像素的activity
          KeepAliveActivity.start(context);
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
          Logger2.log("keep-alive", "screen on");
          //退出一像素Activity
          KeepAliveActivity.startAndKill(context);
        }
      }
    }
  }
}
