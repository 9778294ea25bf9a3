/*
 * Runs a started, unbound Android service that reacts to intent actions for a backup notification
 * and builds that notification. buildNotification assembles title, text, icon and tap intent from
 * the static helpers. The tap intent targets this same service with the notification_click action,
 * which onStartCommand turns into an activity launch for the backup detail screen. A
 * stop_foreground action cancels the held sync subscription, drops the foreground notification and
 * stops the service. Each method first asks PatchProxy whether a replacement is registered in
 * changeQuickRedirect and, if so, returns the dispatched result instead of running its own body.
 */
package lorriren.backup;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import lorriren.commonutil.AppContext;
import lorriren.model2.R;

public class BackupService extends Service {
    /**
     * Shared by every PatchProxy check in this class; each method passes its own integer id
     * alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so stopSync can cancel it; null means there is nothing to cancel.
     */
    private Subscription syncSubscription;

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 309, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 309, new Class[0], Void.TYPE);
        } else {
            super.onCreate();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 310, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 310, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // A null intent or action is ignored; returning 1 (START_STICKY) asks the system to
        // recreate the service if it is killed.
        if (intent == null || intent.getAction() == null) {
            return 1;
        }
        // Only stop_foreground reaches the else branch; every other action, start_foreground
        // included, enters this branch, where only notification_click has an effect.
        if (intent.getAction().equals("start_foreground") || !intent.getAction().equals("stop_foreground")) {
            if (intent.getAction().equals("notification_click")) {
                // Formatting "info" into the template gives the backup-detail deep link with its
                // page parameter set to info.
                Uri uri = Uri.parse(String.format("lorriren://backup-detail?page=%s", "info"));
                Intent startIntent = new Intent("android.intent.action.VIEW");
                // Limiting the VIEW intent to this package means only this app's activities can
                // resolve the deep link.
                startIntent.setPackage(getPackageName());
                startIntent.setData(uri);
                // A new task is needed when starting an activity from a Service context.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startIntent);
            }
        } else {
            // The sync is cancelled before leaving the foreground and stopping, so no subscription
            // outlives the service; stopForeground(true) also removes the notification.
            stopSync();
            stopForeground(true);
            stopSelf();
        }
        return 1;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start intents.
        return null;
    }

    private void stopSync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 312, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 312, new Class[0], Void.TYPE);
        } else {
            // The null check plus the reset below make repeated calls harmless, so each
            // subscription is unsubscribed at most once.
            if (this.syncSubscription != null) {
                this.syncSubscription.unsubscribe();
                this.syncSubscription = null;
            }
        }
    }

    public static Notification buildNotification(Service service, BackupStatus status) {
        if (PatchProxy.isSupport(new Object[]{service, status}, null, changeQuickRedirect, true, 315, new Class[]{Service.class, BackupStatus.class}, Notification.class)) {
            return (Notification) PatchProxy.accessDispatch(new Object[]{service, status}, null, changeQuickRedirect, true, 315, new Class[]{Service.class, BackupStatus.class}, Notification.class);
        }
        // The content intent sends taps back to onStartCommand as notification_click rather than
        // opening an activity directly.
        return new Notification.Builder(service).setContentTitle(getNotificationTitle(service, status)).setContentText(getNotificationText(service)).setSmallIcon(R.drawable.icon_details_play).setContentIntent(createClickIntent()).setStyle(new Notification.BigTextStyle()).build();
    }

    private static PendingIntent createClickIntent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 316, new Class[0], PendingIntent.class)) {
            return (PendingIntent) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 316, new Class[0], PendingIntent.class);
        }
        // Built from AppContext instead of a Service argument, so it needs no service instance.
        Intent intent = new Intent(AppContext.getContext(), BackupService.class);
        intent.setAction("notification_click");
        // With request code 0 and no flags, a later call with an equal intent gets the existing
        // PendingIntent back rather than a new one.
        return PendingIntent.getService(AppContext.getContext(), 0, intent, 0);
    }

    private static CharSequence getNotificationText(Service service) {
        if (PatchProxy.isSupport(new Object[]{service}, null, changeQuickRedirect, true, 317, new Class[]{Service.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{service}, null, changeQuickRedirect, true, 317, new Class[]{Service.class}, CharSequence.class);
        }
        return service.getString(R.string.notification_backup_click_detail);
    }

    private static CharSequence getNotificationTitle(Service service, BackupStatus status) {
        if (PatchProxy.isSupport(new Object[]{service, status}, null, changeQuickRedirect, true, 318, new Class[]{Service.class, BackupStatus.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{service, status}, null, changeQuickRedirect, true, 318, new Class[]{Service.class, BackupStatus.class}, CharSequence.class);
        }
        // failedNum takes the syncing count from status, or stays 0 when status is null; a status
        // reporting 3 puts 3 into the formatted title.
        int failedNum = 0;
        if (status != null) {
            failedNum = status.getSyncingCount();
        }
        return service.getString(R.string.sync_syncingNotification_description, new Object[]{Integer.valueOf(failedNum)});
    }
}
