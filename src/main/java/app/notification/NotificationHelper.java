/*
 * Builds notification content. applyTextAndIcon sets the title, the text and a big-text style, and
 * adds the app's own icon as the large icon when it can be decoded. The icon's resource id comes
 * from getPackageInfoSafe. That method offers the getPackageInfo call to the hooks registered for
 * id 101312 before it calls the real PackageManager.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {

    public boolean useLargeIcon;

    public NotificationHelper(boolean useLargeIcon) {
        this.useLargeIcon = useLargeIcon;
    }

    /**
     * Calls PackageManager.getPackageInfo, letting registered hooks answer first.
     */
    public static PackageInfo getPackageInfoSafe(PackageManager manager, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        List<ApiHook> declinedHooks = new ArrayList<>();
        Object[] args = {packageName, flags};
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(101312);
        // With no entry registered for this id, the shared default hooks are asked instead.
        ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        HookResult result = null;
        for (ApiHook hook : hooks) {
            try {
                HookResult current = hook.preInvoke(101312, "android/content/pm/PackageManager", "getPackageInfo",
                        manager, args, "android.content.pm.PackageInfo", options);
                // The first intercepting hook ends the loop and supplies the return value, so
                // later hooks are never asked.
                if (current.intercepted) {
                    result = current;
                    break;
                }
                declinedHooks.add(hook);
            } catch (Exception e) {
                // A hook that throws, or that returns a null result, is logged and the next hook
                // is tried.
                Log.e("HeliosApiHook", null, e);
            }
        }
        if (result == null) {
            result = new HookResult(false, null);
        }
        if (result.intercepted) {
            return (PackageInfo) result.value;
        }
        // Reached only when no hook intercepted; a NameNotFoundException from here propagates to
        // the caller.
        return manager.getPackageInfo(packageName, flags);
    }

    public final Notification.Builder applyTextAndIcon(Notification.Builder builder,
                                                       Context ctx, String title,
                                                       String text) {
        Bitmap bitmap = null;
        try {
            PackageInfo packageInfo = getPackageInfoSafe(ctx.getPackageManager(), ctx.getPackageName(), 0);
            bitmap = BitmapFactory.decodeResource(ctx.getResources(), packageInfo.applicationInfo.icon);
        } catch (Exception e) {
            bitmap = null;
        }

        Notification.Builder builder1 = builder.setContentTitle(title).setContentText(text);
        Notification.BigTextStyle style = new Notification.BigTextStyle()
                .bigText(text);
        builder1.setStyle(style);

        // decodeResource can return null, and a recycled bitmap is unusable, so both cases skip
        // the large icon.
        if (bitmap != null && !bitmap.isRecycled()) {
            return builder1.setLargeIcon(bitmap);
        }
        return builder1;
    }
}
