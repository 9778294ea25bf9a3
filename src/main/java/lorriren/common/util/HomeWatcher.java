/*
 * Turns system broadcasts that close system dialogs into home-key and recent-apps callbacks.
 * InnerReceiver reads the broadcast's reason extra, logs it, and calls the listener held by its
 * owner HomeWatcher when the reason names the home key or the recent-apps key.
 */
package lorriren.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeWatcher {
    /**
     * Read by InnerReceiver through its owner field; while it is null, matching broadcasts are
     * only logged.
     */
    private HomeKeyListener listener;

    public interface HomeKeyListener {
        void onHomePressed();

        void onRecentAppsPressed();
    }

    class InnerReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect patchRedirect;
        HomeWatcher owner;

        @Override
        public void onReceive(Context context, Intent intent) {
            // When PatchProxy reports a replacement for this method, the call is handed to it and
            // the body below is skipped.
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, patchRedirect, false, 1221, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, patchRedirect, false, 1221, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The system puts the trigger of the dialog close into the "reason" extra
                String reason = intent.getStringExtra("reason");
                // A broadcast without a reason is neither logged nor passed on.
                if (reason != null) {
                    Logger.get().log("action: %s, reason: %s", action, reason);
                    if (owner.listener != null) {
                        // Reasons other than these two are logged but fire no callback.
                        if (reason.equals("homekey")) {
                            owner.listener.onHomePressed();
                        } else if (reason.equals("recentapps")) {
                            owner.listener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }
}
