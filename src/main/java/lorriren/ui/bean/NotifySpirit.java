/*
 * Owns the app's NotificationManager and posts three kinds of notification: the feedback reply
 * under a fixed id, a new-directory notice under another fixed id, and push alerts under ids
 * counted up from 10000. showAlertNotification fills defaults from the push JSON and may download
 * a big picture with Picasso. Both alert and directory posts go through showEPNotification, which
 * also logs a display journal entry when a stat key is present. Alerts that carry a link are
 * remembered in a queue of at most 50 records, so resuming a StreamActivity, or calling remove,
 * can cancel the matching notifications. onCreate subscribes to activity events, and onDestroy
 * releases every subscription.
 */
package lorriren.ui.bean;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import lorriren.model.MediaPathModel;
import lorriren.model.data.Journal;
import lorriren.service.JournalManager;
import lorriren.activity.StreamActivity;
import lorriren.util.CommonUtils;
import lorriren.util.Constants;
import lorriren.util.NavUtils;
import lorriren.util.SchemaUtils;
import lorriren.util.schema.SchemaHelper;
import lorriren.util.schema.SchemaKit;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import solid.infrastructure.AbsBean;
import solid.infrastructure.ActivityEvent;
import solid.infrastructure.ActivityMonitor;
import solid.util.L;

import tc.lorriren.R;

public final class NotifySpirit extends AbsBean {

    /**
     * Fixed ids make each new feedback or directory notification replace the previous one; alert
     * ids start at ALERT_ID_START, well above both.
     */
    private static final int FEEDBACK_ID = 103;
    private static final int NOTIFY_DIR_ID = 100;
    private static final int ALERT_ID_START = 10000;
    private static final int SMALL_ICON;
    private static final String STAT_KEY_NEW_DIR = "local_new_dir";

    private static final String TAG = NotifySpirit.class.getSimpleName();

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    private Context context;
    private ActivityMonitor activityMonitor;
    private MediaPathModel dirSpirit;
    private Subscription streamEventSubscription;
    private Subscription newDirEventSubscription;

    private NotificationManager nm;
    /**
     * Holds at most 50 records in arrival order; when it is full, showAlertNotification evicts the
     * oldest.
     */
    private LinkedBlockingQueue<NotificationRecord> alertRecords = new LinkedBlockingQueue<>(50);
    /**
     * Each alert takes the next value (10000, 10001, ...), so alerts never replace one another.
     */
    private AtomicInteger alertNotificationSequenceId = new AtomicInteger(ALERT_ID_START);
    /**
     * Gives each pending intent its own request code, so FLAG_UPDATE_CURRENT does not overwrite
     * the extras of an earlier notification's intent.
     */
    private AtomicInteger requestCodeSequenceId = new AtomicInteger(0);
    private JournalManager journalManager;

    private SchemaKit schemaKit;

    public NotifySpirit(Context context,
                        ActivityMonitor activityMonitor,
                        MediaPathModel dirSpirit,
                        SchemaKit schemaKit,
                        JournalManager journalManager) {
        this.context = context;
        this.dirSpirit = dirSpirit;
        this.activityMonitor = activityMonitor;
        this.schemaKit = schemaKit;
        this.journalManager = journalManager;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    @Override
    public void onCreate() {
        compositeSubscription.add(
                activityMonitor.activityEvent().subscribe(new Action1<ActivityEvent>() {
                    @Override
                    public void call(ActivityEvent activityEvent) {
                        // When a stream screen resumes, any alerts that link to that stream are
                        // cancelled.
                        if (activityEvent.activity instanceof StreamActivity
                                && activityEvent.isResume()) {
                            StreamActivity streamActivity = (StreamActivity) activityEvent.activity;
                            clearStreamNotification(streamActivity.getStreamId());
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Nulling each subscription after unsubscribing makes a second onDestroy skip it.
        if (streamEventSubscription != null) {
            streamEventSubscription.unsubscribe();
            streamEventSubscription = null;
        }
        if (newDirEventSubscription != null) {
            newDirEventSubscription.unsubscribe();
            newDirEventSubscription = null;
        }

        compositeSubscription.unsubscribe();
        compositeSubscription.clear();
    }

    /**
     * Posting under FEEDBACK_ID replaces any earlier feedback notification.
     */
    public void showFeedbackNotification(Notification notification) {
        nm.notify(FEEDBACK_ID, notification);
    }

    public void cancelFeedbackNotification() {
        nm.cancel(FEEDBACK_ID);
    }

    /**
     * An empty title becomes the app name, and empty content falls back to the push's alert field.
     * The link in o_url becomes the tap target.
     */
    public void showAlertNotification(Context context, JSONObject push) {
        String title = push.optString("title");
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }

        String content = push.optString("content");
        if (TextUtils.isEmpty(content)) {
            content = push.optString("alert");
        }
        long timestamp = push.optLong("timestamp");
        String statKey = push.optString("stat_key");

        // The push timestamp is in seconds: 1500 becomes 1500000 ms. A missing timestamp reads as
        // 0 through optLong, so the current time is used.
        long postTime = timestamp * 1000L;
        if (postTime == 0) {
            postTime = System.currentTimeMillis();
        }

        String url = push.optString("o_url");
        Intent intent = NavUtils.getSchemaIntent(context, url);
        // The id is taken before any image load, so the delayed post and the stored record share
        // it.
        int id = alertNotificationSequenceId.getAndIncrement();

        String bigPictureUrl = push.optString("big_picture_url");
        // Big pictures load asynchronously and are skipped when CommonUtils.isMiUI is true; in
        // that case the alert posts at once without a picture.
        if (!TextUtils.isEmpty(bigPictureUrl) && !CommonUtils.isMiUI()) {
            loadImageAndNotify(bigPictureUrl, context, id, intent, title, content, postTime, statKey);
        } else {
            showEPNotification(context, id, intent, title, content, null, postTime, statKey);
        }

        // Only alerts with a link are recorded, because clearStreamNotification matches records by
        // their link.
        if (!TextUtils.isEmpty(url)) {
            NotificationRecord record = new NotificationRecord();
            record.id = id;
            record.url = url;
            // drop the oldest record when the bounded queue is full
            if (!alertRecords.offer(record)) {
                alertRecords.poll();
                alertRecords.offer(record);
            }
        }
    }

    /**
     * Posts under NOTIFY_DIR_ID, so a newer directory notice replaces the older one. The title
     * carries the path name from MediaPathModel, and a tap opens the directory schema.
     */
    private void showDirNotification(Context context, String dirPath) {
        if (L.enable()) L.i(TAG, "go new dir notification, " + dirPath);
        showEPNotification(
                context,
                NOTIFY_DIR_ID,
                NavUtils.getSchemaIntent(context, SchemaUtils.ofDir()),
                context.getString(R.string.discover_new_dir_title, dirSpirit.getPathName(dirPath)),
                context.getString(R.string.discover_new_dir_content),
                null,
                System.currentTimeMillis(),
                STAT_KEY_NEW_DIR
        );
    }

    /**
     * Puts the stat key on the given intent, which is changed in place, before wrapping it with a
     * fresh request code. The notification cancels itself when tapped. With a bitmap, the expanded
     * view shows the picture, with the title on top and the content as summary. A non-empty stat
     * key logs a display journal entry and asks for an immediate report.
     */
    final void showEPNotification(Context context, int id,
                                  Intent targetIntent,
                                  String title,
                                  String content,
                                  @Nullable Bitmap bigPicture,
                                  long when,
                                  String statKey) {
        targetIntent.putExtra("stat_key", statKey);
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                requestCodeSequenceId.getAndIncrement(), targetIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(Constants.SMALL_ICON)

                .setContentTitle(title)
                .setContentText(content)
                .setWhen(when);

        builder.setLargeIcon(BitmapFactory.decodeResource(
                context.getResources(), R.drawable.ic_launcher));
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        if (bigPicture != null) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle()
                    .bigPicture(bigPicture)
                    .setBigContentTitle(title)
                    .setSummaryText(content);
            builder.setStyle(style);
        }
        Notification notification = builder.build();
        nm.notify(id, notification);
        if (!TextUtils.isEmpty(statKey)) {
            journalManager.log(Journal.fromDisplayNotification(statKey));
            journalManager.reportNow();
        }
    }

    private void clearDirNotification() {
        nm.cancel(NOTIFY_DIR_ID);
    }

    /**
     * Walks the queue's weakly consistent iterator, removing and cancelling each record whose link
     * SchemaHelper.matchStream ties to this stream id. Records added during the walk may or may
     * not be seen.
     */
    final void clearStreamNotification(long streamId) {
        for (Iterator<NotificationRecord> iter = alertRecords.iterator(); iter.hasNext(); ) {
            NotificationRecord record = iter.next();
            if (SchemaHelper.matchStream(schemaKit, record.url, streamId)) {
                iter.remove();
                nm.cancel(record.id);
            }
        }
    }

    /**
     * Cancels the notification with this id and forgets its alert record.
     */
    public void remove(int id) {
        nm.cancel(id);
        // The cancel runs even when no record holds the id; every record with a matching id is
        // dropped.
        for (Iterator<NotificationRecord> iter = alertRecords.iterator(); iter.hasNext(); ) {
            if (iter.next().id == id) {
                iter.remove();
            }
        }
    }

    /** The schema extra of a notification: where it came from (type and id) and its parameters. */
    public static class NotifyPayload {
        public String type;
        public String id;
        public String params;
    }

    /**
     * The payload of the notification with this id; the alerts shown here carry their target in
     * their link, so none holds one.
     */
    public NotifyPayload getPayload(int notificationId, String statKey) {
        return null;
    }

    /**
     * Links an alert's notification id to its target URL so the alert can be cancelled later.
     */
    public static class NotificationRecord {
        public int id;
        public String url;
    }

    /**
     * Either outcome posts the alert: with the bitmap on success and without a picture on failure,
     * using the id reserved beforehand.
     */
    private void loadImageAndNotify(String url, final Context context, final int id, final Intent targetIntent, final String title, final String content, final long postTime, final String statKey) {
        Picasso.with(context).load(url).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                showEPNotification(context, id, targetIntent, title, content, bitmap, postTime, statKey);
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                showEPNotification(context, id, targetIntent, title, content, null, postTime, statKey);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        });
    }

    static {
        // Chosen once, when the class loads, by the device's API level.
        SMALL_ICON = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.notification_small : R.drawable.ic_launcher;
    }

    // main screen
    /** Asks the signed-in user to turn the app's notifications on while they are off (at most once a week). */
    public void show(lorriren.Account account, android.app.Activity activity) {
        lorriren.ui.feature.main.mineassists.NotificationPermissionActivity.promptIfDisabled(activity);
    }
}
