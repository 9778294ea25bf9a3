/*
 * Obtains a device identifier string by choosing a source from the upper-cased Build.MANUFACTURER,
 * and reports it through the Callback given to the constructor. fetch compares the manufacturer
 * against a series of decoded names: some branches read the value at once from a content provider,
 * a provider call or a reflected class, while others set a flag that starts a background thread
 * using the ServiceBinder, ServiceIdFetcher, ReflectionIdFetcher or SettingsIdFetcher helpers with
 * the same callback. Selected reflective and ContentResolver calls first pass through the
 * registered ApiHook chain, which can supply a result in place of the real call. fetch then
 * reports the synchronously found value, null on background branches, so the callback may fire
 * more than once.
 */
package device.info2;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeviceIdFetcher {

    /**
     * fetch checks this for null before each of its own reports; the background helpers receive it
     * as it is.
     */
    public Callback callback;

    public interface Callback {

        void onResult(String result);
    }

    // Registered hooks may intercept the call; otherwise the method is invoked directly.
    public static Object invokeMethod(Method method, Object receiver, Object[] args) throws IllegalAccessException, InvocationTargetException {
        List<ApiHook> skippedHooks = new ArrayList<>();
        // Hooks receive the receiver and the original argument array packed into a two-element
        // array, not the arguments spread out.
        Object[] hookArgs = {receiver, args};
        HookOptions options = new HookOptions(true);
        // 110000 is the registry key for this call site; without an entry for it the default hook
        // list is consulted.
        Integer hookId = 110000;
        HookEntry hookEntry = HookRegistry.entries.get(hookId);
        ApiHook[] hooks = hookEntry != null ? hookEntry.hooks : HookRegistry.defaultHooks;
        int length = hooks.length;
        int i = 0;
        HookResult result;
        // Hooks are asked in array order and the first whose result is intercepted wins; an
        // exception from a hook is logged and the next hook is asked, and running out of hooks
        // gives a non-intercepted result.
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook hook = hooks[i];
            try {
                result = hook.preInvoke(110000, "", "", method, hookArgs, "", options);
                if (result.intercepted) {
                    break;
                }
                skippedHooks.add(hook);
            } catch (Exception e) {
                Log.e("", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            // An intercepted value replaces the real call entirely, so method.invoke is not
            // reached.
            return result.value;
        }
        // Exceptions thrown inside the target arrive wrapped in InvocationTargetException and pass
        // to the caller.
        return method.invoke(receiver, args);
    }

    // Picks the id source by manufacturer; some sources are read on a background thread.
    public void fetch(final Context context) {
        // Holds the value found on the calling thread; it stays null for branches that defer to
        // the background thread or fail.
        String str = null;
        // Set by branches whose source is read off the calling thread; the thread re-examines the
        // manufacturer to pick its helper.
        boolean readInBackground = false;
        // Branches are tested in order and only the first match runs; a device matching no branch
        // leaves str null and starts no thread.
        if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            readInBackground = true;
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            // This branch reports its result itself, before the final report below, so the
            // callback can be called twice here, the second time with null.
            PackageQueryHelper helper = new PackageQueryHelper(context);
            Callback resultCallback = this.callback;
            try {
                // A failure of the package lookup is ignored and the provider query goes ahead
                // regardless.
                PackageQueryHelper.queryPackageInfo(helper.context.getPackageManager(), (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), 0);
            } catch (Exception e) {
            }
            Uri uri = Uri.parse((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            ContentResolver contentResolver = helper.context.getContentResolver();
            Cursor cursor = null;
            try {
                cursor = PackageQueryHelper.query(contentResolver, uri, null, null, new String[]{(String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})}, null);
                // Any failure in the query or in reading the cursor skips this branch's own
                // report.
                String value = helper.readValue(cursor);
                if (resultCallback != null) {
                    resultCallback.onResult(value);
                }
            } catch (Throwable e) {
            }
            // The cursor is closed outside the try, so it is released even when reading threw.
            if (cursor != null) {
                cursor.close();
            }
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            Uri parse = Uri.parse((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            try {
                // The client is released right after its single call, with close on API 24 and
                // later and release before that; a null client or bundle lands in the catch and
                // leaves str null.
                ContentProviderClient client = ProviderClientFactory3.acquireClient(context.getContentResolver(), parse);
                Bundle call = client.call((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), null, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.close();
                } else {
                    client.release();
                }
                // A status of 0 in the returned bundle marks success; a missing key reads as -1
                // and, like any nonzero code, leaves str null.
                if (call.getInt((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), -1) == 0) {
                    str = call.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                } else {
                    call.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                }
            } catch (Exception e) {
            }
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            readInBackground = true;
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            Uri parse2 = Uri.parse((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            ContentResolver contentResolver2 = context.getContentResolver();
            List<ApiHook> skippedHooks = new ArrayList<>();
            // The five elements line up with the uri, projection, selection, selectionArgs and
            // sortOrder arguments of the query call below.
            Object[] hookArgs = {parse2, null, null, null, null};
            HookOptions options = new HookOptions(false);
            Integer hookId = 240004;
            HookEntry hookEntry = HookRegistry.entries.get(hookId);
            ApiHook[] hooks = hookEntry != null ? hookEntry.hooks : HookRegistry.defaultHooks;
            int length = hooks.length;
            int i = 0;
            HookResult result;
            // Same first-intercept-wins loop as invokeMethod, applied to the ContentResolver
            // query.
            while (true) {
                if (i >= length) {
                    result = new HookResult(false, null);
                    break;
                }
                ApiHook hook = hooks[i];
                try {
                    result = hook.preInvoke(240004, "", "", contentResolver2, hookArgs, "", options);
                    if (result.intercepted) {
                        break;
                    }
                    skippedHooks.add(hook);
                } catch (Exception e) {
                    Log.e("", null, e);
                }
                i++;
            }
            // An intercepting hook's value is used as the cursor in place of a real query, and a
            // null value skips reading.
            Cursor cursor = result.intercepted ? (Cursor) result.value : contentResolver2.query(parse2, null, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row is read; errors while reading are absorbed by the catch,
                    // leaving str null.
                    if (cursor.moveToNext()) {
                        str = cursor.getString(cursor.getColumnIndex((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})));
                    }
                } catch (Throwable e) {
                    StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                } finally {
                    // Close errors are ignored so they cannot disturb a value already read.
                    try {
                        cursor.close();
                    } catch (Throwable e) {
                    }
                }
            }
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            // This branch and the next each create an instance of a named class with its
            // no-argument constructor and call a method taking a Context on it.
            Object newInstance = null;
            Class<?> cls = null;
            try {
                cls = Class.forName((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                try {
                    newInstance = cls.newInstance();
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
            Method method = null;
            try {
                // If Class.forName failed, cls is null and getMethod throws NullPointerException,
                // caught here, so method stays null.
                method = cls.getMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), Context.class);
            } catch (Exception e) {
            }
            // The call is made only when both lookups succeeded; a non-String result throws
            // ClassCastException, which the catch absorbs.
            if (newInstance != null && method != null) {
                try {
                    str = (String) MethodInvoker.invoke(method, newInstance, new Object[]{context});
                } catch (Exception e) {
                }
            }
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase())) {
            Object newInstance2 = null;
            Class<?> cls2 = null;
            try {
                cls2 = Class.forName((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                try {
                    newInstance2 = cls2.newInstance();
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
            Method method2 = null;
            try {
                method2 = cls2.getMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), Context.class);
            } catch (Exception e) {
            }
            if (newInstance2 != null && method2 != null) {
                try {
                    str = (String) MethodInvoker.invoke(method2, newInstance2, new Object[]{context});
                } catch (Exception e) {
                }
            }
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || isPropertyEnabled() || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(Build.MANUFACTURER.toUpperCase().toUpperCase()) || isPropertyDisabled()) {
            readInBackground = true;
        }
        if (readInBackground) {
            // The thread captures context and the callback; any Throwable inside it is swallowed,
            // ending the thread without a report from this code.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The manufacturer is compared again because readInBackground alone does
                        // not say which branch set it.
                        if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdFetcher.getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                            new ServiceBinder(context).bindAndRead(callback);
                        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdFetcher.getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                            new ServiceIdFetcher(context).fetch(callback);
                        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdFetcher.getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                            new ReflectionIdFetcher(context).fetch(callback);
                        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdFetcher.getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                            new ReflectionIdFetcher(context).fetch(callback);
                        } else {
                            // Devices matched here return without reading anything, even though
                            // their branch started the thread.
                            if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdFetcher.getManufacturer(DeviceIdFetcher.this).toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdFetcher.getManufacturer(DeviceIdFetcher.this).toUpperCase()) || DeviceIdFetcher.this.isPropertyEnabled() || ((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdFetcher.getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                                return;
                            }
                            // A device reaching this point with isPropertyDisabled true also
                            // returns without calling a helper.
                            if (DeviceIdFetcher.this.isPropertyDisabled()) {
                                return;
                            }
                            if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdFetcher.getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                                return;
                            }
                            // Only these last two names reach SettingsIdFetcher, and both call it
                            // the same way.
                            if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdFetcher.getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                                new SettingsIdFetcher(context).fetch(callback);
                            } else if (((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})).equals(DeviceIdFetcher.getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                                new SettingsIdFetcher(context).fetch(callback);
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            }).start();
        }
        // Reported after any background thread was started, so this synchronous value, possibly
        // null, can arrive before the background result.
        Callback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onResult(str);
        }
    }

    public DeviceIdFetcher(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns the upper-cased Build.MANUFACTURER, the same form the comparisons in fetch use.
     */
    public static String getManufacturer(DeviceIdFetcher fetcher) {
        return Build.MANUFACTURER.toUpperCase();
    }

    // Reads a system property through reflection.
    public final String getProperty(String key) {
        // A null key returns null without any reflective call.
        if (key == null) {
            return null;
        }
        String value = null;
        try {
            Class<?> cls = Class.forName((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            // The lookup goes through invokeMethod with cls as the receiver, so a registered hook
            // may answer in place of the real call; the decoded second argument is passed along
            // with the key.
            value = (String) invokeMethod(cls.getMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.class, String.class), cls, new Object[]{key, (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})});
        } catch (Exception e) {
        }
        // Any reflection failure, including a missing class or method or a non-String result,
        // yields null.
        return value;
    }

    public boolean isPropertyEnabled() {
        // True only when the property is non-empty and equals the decoded value, ignoring case.
        String value = getProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        return !TextUtils.isEmpty(value) && value.equalsIgnoreCase((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
    }

    public boolean isPropertyDisabled() {
        String value = getProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        // True when the property is set to anything other than the decoded value; an unset or
        // empty property gives false, so this is not simply the negation of isPropertyEnabled.
        return !TextUtils.isEmpty(value) && !value.equalsIgnoreCase((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
    }
}
