/*
 * Creates and removes home-screen shortcuts by sending launcher INSTALL_SHORTCUT and
 * UNINSTALL_SHORTCUT broadcasts, and replaces a shortcut's icon by writing into a launcher
 * favorites content provider. Each add and delete overload wraps a target Intent made by
 * buildIntent, which points at a component in the caller's own package. deleteShortcut and
 * updateShortcutIcon identify a shortcut by its name and that Intent, so they need the same values
 * used when adding. An icon update queries the favorites table, takes the matching row id and
 * rewrites that row's icon with PNG bytes.
 */
package solid.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * a utils class to deal with shortcut
 */
public class ShortcutUtils {
    /**
     * Simple class name "ShortcutUtils", passed as the first argument to the L calls.
     */
    private static final String TAG = ShortcutUtils.class.getSimpleName();

    /**
     * The target is the calling activity's own class, with ACTION_MAIN and no extras or data; the
     * title comes from the string resource nameRes.
     */
    public static void addShortcut(Activity activity, int nameRes, int iconRes, int flags) {
        addShortcut(activity, activity.getString(nameRes), iconRes, Intent.ACTION_MAIN, activity
                .getClass().getName(), null, null, flags);
    }

    /**
     * Same as the overload above, but copies extras into the target Intent.
     */
    public static void addShortcut(Activity activity, int nameRes, int iconRes, int flags,
            Bundle extras) {
        addShortcut(activity, activity.getString(nameRes), iconRes, Intent.ACTION_MAIN, activity
                .getClass().getName(), extras, null, flags);
    }

    /**
     * 添加快捷方式
     * 
     * @param context
     * @param name
     * @param icon
     * @param action
     * @param clazzName
     * @param extras
     * @param data
     * @param flags :
     *            可能的值有Intent.FLAG_ACTIVITY_SINGLE_TOP、Intent.FLAG_ACTIVITY_NEW_TASK、Intent.
     *            FLAG_ACTIVITY_CLEAR_TOP、Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED等。
     */
    public static void addShortcut(android.content.Context context, String name, int icon,
            String action, String clazzName, Bundle extras, Uri data, int flags) {
        // The icon is given as a resource of the caller's package via ShortcutIconResource, not as
        // pixel data.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name); // 快捷方式的标题
        shortcutIntent.putExtra("duplicate", false); // 不允许重复创建
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                buildIntent(action, context.getPackageName(), clazzName, extras, data, flags));
        // 快捷方式的图标
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, icon));
        context.sendBroadcast(shortcutIntent);
    }

    /**
     * Bitmap variant: the bitmap itself travels in the broadcast as EXTRA_SHORTCUT_ICON instead of
     * a resource reference.
     */
    public static void addShortcut(Context context, String name, Bitmap icon, String action,
            String clazzName, Bundle extras, Uri data, int flags) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                buildIntent(action, context.getPackageName(), clazzName, extras, data, flags));
        shortcutIntent.putExtra("duplicate", false); // 不允许重复创建
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name); // 快捷方式的标题
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon); // 快捷方式的图标
        context.sendBroadcast(shortcutIntent);
    }

    /**
     * 删除快捷方式,注意，提供的clazz要和添加快捷方式时一样
     */
    public static void deleteShortcut(Context context, String name, String action,
            String clazzName, Bundle extras, Uri data, int flags) {
        // The broadcast is sent without checking whether a matching shortcut exists.
        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        // 对应的快捷方式的Intent
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                buildIntent(action, context.getPackageName(), clazzName, extras, data, flags));
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name); // 快捷方式的名称
        context.sendBroadcast(intent); // 发送删除快捷方式广播
    }

    /**
     * Builds the explicit Intent a shortcut launches: the component is packageName plus clazzName,
     * flags of 0 add nothing, and null extras or data are skipped, so equal arguments produce
     * equal Intents.
     */
    public static Intent buildIntent(String action, String packageName, String clazzName,
            Bundle extras, Uri data, int flags) {
        final ComponentName componentName = new ComponentName(packageName, clazzName);
        final Intent intent = new Intent(action).setComponent(componentName);
        if (flags != 0) {
            intent.addFlags(flags);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }

        if (data != null) {
            intent.setData(data);
        }
        return intent;
    }

    /**
     * 更新快捷方式图标
     * 
     * @param context
     * @param label :The name of the shortcut to update
     * @param intent :The intent contains the signature for the shortcut to update
     * @param icon :the new icon requested to replace the previous one
     */
    public static void updateShortcutIcon(Context context, String label, Intent intent,
            Bitmap icon) {
        // A null bitmap returns early without touching the provider.
        if (null == icon) {
            L.i(TAG, "update shortcut icon,bitmap empty");
            return;
        }

        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            StringBuilder contentUriPrefixBuf = new StringBuilder();
            // The authority comes first from the LauncherUtils default. Only when that is null or
            // blank is a second lookup made, keyed by the current launcher package name plus
            // ".permission.READ_SETTINGS".
            String authorityDefault = LauncherUtils.getAuthorityFromPermissionDefault(context);
            String authority = authorityDefault;
            if (null == authorityDefault || authorityDefault.trim().equals("")) {
                authority = LauncherUtils.getAuthorityFromPermission(context,
                        LauncherUtils.getCurrentLauncherPackageName(context)
                                + ".permission.READ_SETTINGS");
            }
            contentUriPrefixBuf.append("content://");

            if (TextUtils.isEmpty(authority)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                    contentUriPrefixBuf.append("com.android.launcher.settings");
                }
                else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    contentUriPrefixBuf.append("com.android.launcher2.settings");
                }
                else {
                    contentUriPrefixBuf.append("com.android.launcher3.settings");
                }
            }
            else {
                contentUriPrefixBuf.append(authority);
            }
            final String contentUriPrefix = contentUriPrefixBuf.toString();
            contentUriPrefixBuf.append("/favorites?notify=true");

            Uri contentUri = Uri.parse(contentUriPrefixBuf.toString());

            String[] projection = new String[] {
                    BaseColumns._ID,
                    "title", // LauncherSettings.Favorites.TITLE
                    "intent" // LauncherSettings.Favorites.INTENT
            };

            // A row must match both the title and the Intent serialized by intent.toUri(0), so the
            // Intent must equal the one the shortcut was created with.
            String selection = "title=? " + " and " + "intent=? ";
            String[] selectionArgs = new String[] {
                    label, intent.toUri(0)
            };
            cursor = cr.query(contentUri, projection, selection, selectionArgs, null);

            // A null cursor or no matching row logs and returns; finally still closes the cursor.
            if (null == cursor || cursor.getCount() <= 0) {
                L.i(TAG, "update result failed");
                return;
            }
            // Only the first matching row is updated; column 0 is _ID because of the projection
            // order.
            cursor.moveToFirst();
            int intId = cursor.getInt(0);// BaseColumns._ID
            ContentValues values = new ContentValues();
            values.put("icon", flattenBitmap(icon));// LauncherSettings.Favorites.ICON
            StringBuilder uri = new StringBuilder();
            // The update URI targets one row, e.g. id 12 gives <prefix>/favorites/12?notify=true.
            uri.append(contentUriPrefix).append("/favorites").append("/").append(intId)
                    .append("?notify=true");
            Uri updateUri = Uri.parse(uri.toString());
            int affectedRow = context.getContentResolver().update(updateUri, values, null, null);
            // Notifies observers of the favorites query URI after the row update.
            context.getContentResolver().notifyChange(contentUri, null);
            L.i(TAG, "update ok: affected " + affectedRow + " rows,index is" + intId);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            L.i(TAG, "update shortcut icon,get errors:" + ex.getMessage());
        }
        finally {
            IOUtils.close(cursor);
        }
    }

    /**
     * Serializes the bitmap to PNG bytes for the icon column; returns null if writing fails.
     */
    private static byte[] flattenBitmap(Bitmap bitmap) {
        // Try go guesstimate how much space the icon will take when serialized
        // to avoid unnecessary allocations/copies during the write.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        // The buffer starts at width*height*4 bytes, e.g. 9216 for a 48x48 icon, and grows if the
        // PNG is larger.
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return out.toByteArray();
        }
        catch (IOException e) {
            L.w(TAG, "Could not write icon");
            return null;
        }
        finally {
            IOUtils.close(out);
        }
    }
}
