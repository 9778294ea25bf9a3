/*
 * Builds and posts a system notification from a PushMessage, then queues an arrival report for its
 * message id. showNotification prepares the builder (a channel from Android O on), applies sound
 * and the large and small icons, and attaches a click broadcast whose extras depend on the message
 * action. It then uses either a custom remote-view layout or standard title and text with one of
 * three expanded styles, and chooses the notification id from notifyId and the layout.
 * Application-info lookups for fallback icons go through getAppInfo, which lets registered hooks
 * answer before the real PackageManager is asked. The static notificationIconRes is overwritten on
 * every call.
 */
package app.push.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import androidx.core.app.NotificationCompat.BigPictureStyle;
import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat.Builder;
import androidx.core.app.NotificationCompat.InboxStyle;

import org.json.JSONArray;

import app.base.common.util.PushUtils;
import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;

public class PushNotifier {

    /**
     * Lazily created by getInstance; showNotification is static and never reads it.
     */
    public static PushNotifier instance;


    /**
     * Synchronized so concurrent first calls create a single instance; the context argument is not
     * read.
     */
    public synchronized static PushNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotifier();
        }
        return instance;
    }

    /**
     * Holds the small icon resource id from the latest showNotification call; it stays 0 when
     * neither the named drawable nor the application info lookup yields an icon.
     */
    public static int notificationIconRes;

    public static void showNotification(Context context, PushMessage pm) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Builder nb;
        // From Android O every notification needs a channel; the id is the package name plus
        // "notification_id", e.g. "com.example.appnotification_id", and creating an existing
        // channel again keeps user-changed settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String mId = context.getPackageName() + "notification_id";
            NotificationChannel mChannel = new NotificationChannel(mId, "push",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);

            nb = new Builder(context, mId);
        }
        else {
            nb = new Builder(context, null);
            nb.m = 1;
        }

        // Only 1 to 7 and -1 reach the builder; any other noticeType leaves it unchanged.
        switch(pm.noticeType) {
            case 1:
                nb.a(1);
                break;
            case 2:
                nb.a(2);
                break;
            case 3:
                nb.a(3);
                break;
            case 4:
                nb.a(4);
                break;
            case 5:
                nb.a(5);
                break;
            case 6:
                nb.a(6);
                break;
            case 7:
                nb.a(7);
                break;
            case -1:
                nb.a(-1);
                break;
        }

        // sound
        if (pm.soundUri != null) {
            Uri soundUri = Uri.parse(pm.soundUri);
            Notification notification = nb.Q;
            notification.sound = soundUri;
            notification.audioStreamType = -1;
            // Audio attributes exist only from API 21, so older devices rely on the sound URI
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification.audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
            }
        }

        // large icon bitmap
        Bitmap icon = null;
        // A caller-supplied large icon wins; otherwise the application icon is turned into a
        // bitmap.
        if (pm.largeIcon != null) {
            icon = pm.largeIcon;
            nb.a(icon);
        } else {
            try {
                Drawable resIcon = context.getApplicationContext().getPackageManager().getApplicationIcon(context.getApplicationContext().getPackageName());
                // load default bitmap
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    icon = ((BitmapDrawable) resIcon).getBitmap();
                } else {
                    if (resIcon instanceof BitmapDrawable) {
                        BitmapDrawable bd = (BitmapDrawable) resIcon;
                        icon = bd.getBitmap();
                    } else {
                        // adaptive icon
                        if (resIcon instanceof AdaptiveIconDrawable) {
                            // An adaptive icon is rasterised at its intrinsic size; setBounds is
                            // required because a drawable paints only inside its bounds, which
                            // start empty.
                            icon = Bitmap.createBitmap(resIcon.getIntrinsicWidth(), resIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas  =  new Canvas(icon);
                            resIcon.setBounds( 0 ,  0 , canvas.getWidth() , canvas.getHeight() );
                            resIcon.draw(canvas);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                icon = null;
            }
            // icon may be null here, including for non-bitmap, non-adaptive icons on O and later.
            nb.a(icon);
        }

        // getIdentifier returns 0 when the drawable is absent, which triggers the fallback to the
        // application's own icon.
        notificationIconRes = context.getResources().getIdentifier("ic_push_small_notification", "drawable",
                context.getPackageName());
        if (notificationIconRes == 0) {
            try {
                PackageManager pm2 = context.getPackageManager();
                int flags = 8192;
                ApplicationInfo application = getAppInfo(pm2, context.getPackageName(), flags);
                notificationIconRes = application.icon;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        nb.Q.icon = notificationIconRes;
        nb.c(pm.title);
        // The click goes out as a broadcast carrying message id, package, action and reportClick,
        // so the receiver decides what to open.
        Intent no = new Intent("com.smartisanos.push.CLICK_NOTIFICATION");
        no.addCategory("com.smartisanos.cloudsync");
        no.putExtra("mid", pm.msgId);
        no.putExtra("pkgName", context.getPackageName());
        no.putExtra("action", pm.action);
        no.putExtra("reportClick", pm.reportClick);
        switch (pm.action) {
            case 1:
            case 2:
                // Empty URIs are not added, so the receiver gets no target extra for that action.
                if (!PushUtils.isEmpty(pm.intentUri)) {
                    no.putExtra("intent_uri", pm.intentUri);
                }
                break;
            case 3:
                if (!PushUtils.isEmpty(pm.webUri)) {
                    no.putExtra("web_uri", pm.webUri);
                }
                break;
            case 4:
                if (!PushUtils.isEmpty(pm.schemeUri)) {
                    no.putExtra("scheme_uri", pm.schemeUri);
                }
                break;
        }
        // The request code is msgId truncated to int, so ids that match in their low 32 bits share
        // one PendingIntent, e.g. 4294967297 and 1 both give 1; FLAG_UPDATE_CURRENT then replaces
        // the older extras.
        PendingIntent content = PendingIntent.getBroadcast(context, (int) pm.msgId, no,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        nb.g = content;
        String customImgUri = pm.customImageUri;

        String customText = pm.customText;
        //自定义样式
        if (!PushUtils.isEmpty(customImgUri) || !PushUtils.isEmpty(customText)) {
            CustomRemoteViewType1 customRemoteViewType1 = new CustomRemoteViewType1(context, context.getPackageName());
            PushUtils.log("CustomRemoteViewType1", "bitmap " + pm.customBitmap);
            if (pm.customBitmap != null) {
                customRemoteViewType1.setImageViewBitmap(PushUtils.getId(customRemoteViewType1.context, "type1_bigimg"), pm.customBitmap);
                customRemoteViewType1.setViewVisibility(PushUtils.getId(customRemoteViewType1.context, "type1_bigimg"), View.VISIBLE);
            } else {
                customRemoteViewType1.setViewVisibility(PushUtils.getId(customRemoteViewType1.context, "type1_bigimg"), View.GONE);
            }

            if (!PushUtils.isEmpty(customText)) {
                customRemoteViewType1.setTextViewText(PushUtils.getId(customRemoteViewType1.context, "type1_title"), customText);
                customRemoteViewType1.setViewVisibility(PushUtils.getId(customRemoteViewType1.context, "type1_title"), View.VISIBLE);
            } else {
                customRemoteViewType1.setViewVisibility(PushUtils.getId(customRemoteViewType1.context, "type1_title"), View.GONE);
            }
            // The custom view is set on both the builder and the notification it holds, so either
            // path carries the layout.
            nb.I = customRemoteViewType1;
            nb.Q.contentView = customRemoteViewType1;
        } else {
            nb.b(pm.title);
            // When the description is empty the title is reused as the body text.
            if (!TextUtils.isEmpty(pm.description)) {
                nb.a((CharSequence) pm.description);
            } else {
                nb.a((CharSequence) pm.title);
            }

            // Only one expanded style applies, checked in order: big bitmap, then big text, then
            // the text list.
            if (pm.bigBitmap != null) {
                BigPictureStyle bigPictureStyle = new BigPictureStyle();
                bigPictureStyle.d = pm.bigBitmap;
                nb.a(bigPictureStyle);
            } else if (!PushUtils.isEmpty(pm.bigText)) {
                BigTextStyle bigTextStyle = new BigTextStyle();
                bigTextStyle.d = Builder.d(pm.bigText);
                nb.a(bigTextStyle);
            } else if (pm.textList != null && pm.textList.length() > 0) {
                InboxStyle inboxStyle = new InboxStyle();
                JSONArray textList = pm.textList;
                for (int index = 0; index < textList.length(); index++) {
                    try {
                        Object item = textList.get(index);
                        if (item != null) {
                            // A non-String entry makes the cast throw; that entry is skipped and
                            // the rest are still added.
                            inboxStyle.d.add(Builder.d((String) item));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!PushUtils.isEmpty(pm.summaryText)) {
                    inboxStyle.b = Builder.d(pm.summaryText);
                    inboxStyle.c = true;
                }
                nb.a(inboxStyle);
            } else {
                // Without an expanded style the builder gets the tag package name plus "_push".
                String mNotificationTag = context.getPackageName() + "_push";
                nb.w = mNotificationTag;
            }
        }

        long currentTimeMillis = System.currentTimeMillis();
        nb.Q.when = currentTimeMillis;

        nb.a(Notification.FLAG_AUTO_CANCEL, true);
        Notification noti = nb.a();
        // Example: notifyId 0 on the standard path posts under 1128, and notifyId 42 with custom
        // text posts under 1129, so each new notification replaces the last one that used the same
        // id.
        int mId = pm.notifyId;
        // fixed ids when no notify id is given, or for custom-layout notifications
        if (mId <= 0) {
            mId = 1128;
        }
        if (!PushUtils.isEmpty(customImgUri) || !PushUtils.isEmpty(customText)) {
            noti.flags = noti.flags | 0x20000000;
            mId = 1129;
        }

        // Same lookup-then-fallback as the small icon, with a different drawable name; the result
        // is written into the notification by reflection.
        int paoIconResId = context.getResources().getIdentifier("ic_push_statusbar_notification", "drawable", context.getPackageName());
        // 万一没有提供图标，使用默认图标来填充
        if (paoIconResId == 0) {
            try {
                PackageManager pm2 = context.getPackageManager();
                int flags = 8192;
                ApplicationInfo application = getAppInfo(pm2, context.getPackageName(), flags);
                paoIconResId = application.icon;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        setNotificationIcon(noti, paoIconResId);

        // The id and notification are final here; the report below is queued after posting.
        mNotificationManager.notify(mId, noti);

        //上报到达日志
        List<Long> msgIds = new ArrayList<>();
        msgIds.add(pm.msgId);
        // The report is queued with a single-id list on the ImageDownloader executor.
        ImageDownloader.getInstance().executor.execute(new ReportTask(msgIds, 3));
    }

    /**
     * getDeclaredField searches only the notification's runtime class, not its superclasses. When
     * the field is absent the Throwable branch returns false silently; showNotification ignores
     * the result, so posting goes ahead either way.
     */
    private static boolean setNotificationIcon(Notification o, int id) {
        Class<?> c = null;
        boolean result = true;
        try {
            c = o.getClass();
            Field _field = c.getDeclaredField("notificationIcon");
            _field.setAccessible(true);
            _field.setInt(o, id);
        } catch (IllegalAccessException e) {
            result = false;
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            result = false;
            e.printStackTrace();
        } catch (Throwable e) {
            result = false;
        }
        PushUtils.log("NoticeManager", "setNotificationIcon " + result + " notification " + o);
        return result;
    }

    /**
     * Hooks come from the registry entry for key 101313, or the default set when none is
     * registered. Each hook's preInvoke runs in order, and the first intercepted result's value is
     * returned as the ApplicationInfo. NameNotFoundException can arise only from the real
     * PackageManager call at the end.
     */
    public static ApplicationInfo getAppInfo(PackageManager pm, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        List<ApiHook> skippedHooks = new ArrayList<>();
        Object[] args = {packageName, flags};
        HookOptions hookOptions = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(101313);
        ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int index = 0;
        HookResult result;
        // ask each registered hook in turn until one handles the call
        while (true) {
            // Running past the last hook, or having none, yields a non-intercepted result, so the
            // real lookup runs.
            if (index >= hooks.length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook hook = hooks[index];
            try {
                result = hook.preInvoke(101313, "android/content/pm/PackageManager", "getApplicationInfo", pm, args, "android.content.pm.ApplicationInfo", hookOptions);
                if (result.intercepted) {
                    break;
                }
                skippedHooks.add(hook);
            } catch (Exception e) {
                // A throwing hook is logged and passed over without being added to skippedHooks,
                // and the loop moves to the next one.
                Log.e("HeliosApiHook", null, e);
            }
            index++;
        }
        if (result.intercepted) {
            return (ApplicationInfo) result.value;
        }
        return pm.getApplicationInfo(packageName, flags);
    }
}
