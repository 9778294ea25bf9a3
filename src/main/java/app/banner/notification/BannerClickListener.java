/*
 * Handles a tap on a banner by dismissing it, recording the banner body's id in the push manager's
 * shown-id store, and launching the banner's target intent through an activity PendingIntent. Each
 * path ends in one BannerNotification.reportResult call: success only when settings are not
 * enabled (after also cancelling the matching system notification), failure "unknown" when they
 * are, or an exception message if any step throws.
 */
package app.banner.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;
import android.view.View;

import app.hook.reflect.DebugLog;
import app.push.PushManager;
import app.push.impl.ShownIdStore;
import app.push.util.PushUtils;
import app.settings.SettingsHelper;

public class BannerClickListener implements View.OnClickListener {
    public final BannerNotification banner;

    public BannerClickListener(BannerNotification notification) {
        banner = notification;
    }

    @Override
    public void onClick(View v) {
        PushUtils.logPushNotification("IBannerNotification", "onClick: on click of banner,mTargetIntent is " + this.banner.targetIntent);
        // A banner already marked for dismissal ignores the tap, so nothing is launched, stored or
        // reported.
        if (this.banner.needDismiss) {
            PushUtils.logPushNotification("IBannerNotification", "onClick: mNeedDismiss is true so banner has been dismiss,not jump");
            return;
        }
        this.banner.dismiss(false, -1);
        ShownIdStore shownIdStore = PushManager.getInstance().getShownStore();
        long id = this.banner.body.id;
        // The id is stored before the launch is attempted, so it stays recorded even if sending
        // later throws.
        shownIdStore.ids.add(id);
        try {
            // The extra is written onto the shared target intent itself, so later uses of that
            // intent also carry it.
            this.banner.targetIntent.putExtra("from_banner_notification", true);

            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // From API 23 FLAG_IMMUTABLE is added; FLAG_UPDATE_CURRENT is kept
            // alongside it.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(this.banner.context, 0,
                    this.banner.targetIntent, flags);
            // The target intent is passed again as fill-in data for the send.
            pendingIntent.send(this.banner.context, 0, this.banner.targetIntent);

            if (!SettingsHelper.getSettings().enabled) {
                try {
                    ((NotificationManager) this.banner.context.getSystemService("notification"))
                            .cancel(this.banner.notificationTag, this.banner.notificationId);
                } catch (Throwable e) {
                    // failing to cancel the system notification is not fatal
                }
                BannerNotification.reportResult(this.banner, true, "");
            } else {
                BannerNotification.reportResult(this.banner, false, "unknown");
            }
        } catch (Exception e) {
            // Any exception from tagging, creating or sending the intent is logged and reported
            // with its localized message as the failure reason.
            DebugLog.logError("IBannerNotification", "error when show jump to target activity ", e);
            BannerNotification.reportResult(this.banner, false, "exception:" + e.getLocalizedMessage());
        }
    }
}
