/*
 * Static helpers for a crash, network and device-registration stack: network-type checks, two
 * lazily cached websocket channels, file-descriptor and native-stack analysis for crash reports,
 * AES encryption with Base64, bounded and optionally gzipped stream reading, URL query building,
 * and a Settings.Secure lookup routed through registered API hooks. Shared state is small. The two
 * volatile channel fields are created under one lock on WsChannel.class. cachedDecodedConstant
 * memoizes a decoded string. The static OAID timestamps are read by reportDidFetchResult, which
 * reports the gaps between them. classifyFd feeds collectFdLeakReason, and closeQuietly is used by
 * readStreamBounded to release its input.
 */
package app.device2;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.crash.CrashType;
import com.bytedance.retrofit2.client.Header;

import app.core.Logger2;
import app.core.ProcessInfo;
import app.crash.CrashCoreConfig;
import app.crash.EnsureHelper;
import app.crash.Toggleable;
import app.sdk.crash.event.CrashEvent;
import app.sdk.crash.filter.CrashFilter;
import app.sdk.crash.log.FileLogSource;
import app.sdk.crash.log.JsonUtils;
import app.sdk.crash.log.LogSource;
import app.sdk.crash.log.TempLogSource;
import app.sdk.crash.runtime.ActivityTracker;
import app.sdk.crash.runtime.EventDispatcher;
import app.push.util.CrashDataMap;
import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;
import app.hook.reflect.DebugLog;
import app.sdk.monitor.report.Reporter;
import app.sdk.net.concurrent.pool.ExecutorHolder;
import app.sdk.net.ws.channel.NetworkType;
import app.sdk.net.ws.channel.WsCallbacks;
import app.sdk.net.ws.channel.WsChannel;
import app.sdk.net.ws.channel.WsDefaultTransport;
import app.sdk.net.ws.channel.WsHandlerCallback;
import app.sdk.net.ws.channel.WsKeepAlive;
import app.sdk.net.ws.channel.WsPool;
import app.sdk.net.ws.channel.WsRequester;
import app.sdk.net.ws.channel.WsSupervisor;
import app.sdk.net.ws.channel.WsTransport;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {
    /**
     * Created lazily by getWsChannel under the WsChannel.class lock. It is volatile so that the
     * unlocked first null check in double-checked locking sees a fully published channel.
     */
    public static volatile WsChannel wsChannel;
    /**
     * Same pattern as wsChannel, but filled by getWsChannelWeak. Both getters share one lock, so
     * creating one channel blocks creation of the other.
     */
    public static volatile WsChannel wsChannelAlt;
    /**
     * Memo for getDecodedConstant. An empty value counts as not yet cached, so a failed decode is
     * retried on the next call.
     */
    public static String cachedDecodedConstant;

    // OAID / DR timing points, reported in reportDidFetchResult.
    public static long oaidStartTs;
    /**
     * Each stamp matters only as a difference from the previous one: the report uses switch minus
     * start, file load minus switch, sys call minus file load, and save minus sys call.
     */
    public static long oaidThreadSwitchTs;
    public static long oaidFileLoadTs;
    public static long oaidSysCallTs;
    public static long oaidSaveTs;
    /**
     * drWaitEndTs minus drWaitStartTs is reported under both wait-time keys.
     */
    public static long drWaitStartTs;
    public static long drWaitEndTs;

    /** Builds a debug string from the fields of a process error state. */
    public static String describeProcessErrorState(ActivityManager.ProcessErrorStateInfo info) {
        // StringBuilder.append renders null fields as "null" rather than throwing. Only info
        // itself must be non-null.
        StringBuilder sb = new StringBuilder();
        sb
                .append("|------------- processErrorStateInfo--------------|")
                .append("\n")
                .append("condition: ")
                .append(info.condition)
                .append("\n")
                .append("processName: ")
                .append(info.processName)
                .append("\n")
                .append("pid: ")
                .append(info.pid)
                .append("\n")
                .append("uid: ")
                .append(info.uid)
                .append("\n")
                .append("tag: ")
                .append(info.tag)
                .append("\n")
                .append("shortMsg : ")
                .append(info.shortMsg)
                .append("\n")
                .append("longMsg : ")
                .append(info.longMsg)
                .append("\n")
                .append("-----------------------end----------------------------");
        return sb.toString();
    }

    /**
     * A lastTs of -1 means no stamp yet. Otherwise the main thread counts as stalled once more
     * than 5000 ms of uptime have passed since that stamp: lastTs 10000 with uptime 15001 gives
     * true, while uptime 15000 gives false.
     */
    public static boolean isMainThreadStalled() {
        ActivityTracker helper = ActivityTracker.getInstance();
        return helper.lastTs != -1 && (SystemClock.uptimeMillis() - helper.lastTs) > 5000;
    }

    /**
     * Builds a channel on a newly started "wschannel" HandlerThread and wires in a WsSupervisor
     * whose WeakHandler runs on the same looper. Every call starts another thread, so the shared
     * instance comes from getWsChannelWeak.
     */
    public static WsChannel createWsChannelWeak(Context context) {
        HandlerThread thread = new HandlerThread("wschannel");
        thread.start();
        // getLooper blocks until the started thread has prepared its looper, which is why start
        // must run first.
        Looper looper = thread.getLooper();
        WsCallbacks callbacks = new WsCallbacks();
        WsRequester requester = new WsRequester(context, callbacks);
        WsSupervisor keepAlive = new WsSupervisor(context, new WeakHandler(looper, new WsHandlerCallback()));
        // The requester keeps a back-reference to the channel it serves, and that same channel
        // object is returned.
        return requester.channel = new WsChannel(context, looper, new WsTransport(context), callbacks, requester, keepAlive);
    }

    /**
     * Maps the active network to a coarse type. No active or available network gives NONE and
     * Wi-Fi gives WIFI. For cellular, the UMTS/HSPA/EVDO/eHRPD family gives MOBILE_3G, LTE gives
     * MOBILE_4G, and any other subtype gives MOBILE.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType networkType = NetworkType.NONE;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                int type = info.getType();
                if (ConnectivityManager.TYPE_WIFI == type) {
                    networkType = NetworkType.WIFI;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager tpManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Without a TelephonyManager the subtype cannot be read, so plain MOBILE is
                    // used.
                    if (tpManager == null) {
                        networkType = NetworkType.MOBILE;
                    } else if (tpManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS || tpManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
                            || tpManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA || tpManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA
                            || tpManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_0 || tpManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_A
                            || tpManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_B || tpManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPAP
                            || tpManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EHRPD) {
                        networkType = NetworkType.MOBILE_3G;
                    } else if (tpManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                        networkType = NetworkType.MOBILE_4G;
                    } else {
                        networkType = NetworkType.MOBILE;
                    }
                } else {
                    // Any transport other than Wi-Fi or mobile, such as Ethernet, is also reported
                    // as MOBILE.
                    networkType = NetworkType.MOBILE;
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a null ConnectivityManager, is reported as MOBILE rather than
            // NONE.
            networkType = NetworkType.MOBILE;
        }
        return networkType;
    }

    /**
     * Double-checked lazy singleton. The second null check inside the lock stops two racing
     * callers from each starting a channel thread.
     */
    public static WsChannel getWsChannel(Context context) {
        if (wsChannel == null) {
            synchronized (WsChannel.class) {
                if (wsChannel == null) {
                    wsChannel = createWsChannel(context);
                }
            }
        }
        return wsChannel;
    }

    public static WsChannel getWsChannelWeak(Context context) {
        if (wsChannelAlt == null) {
            synchronized (WsChannel.class) {
                if (wsChannelAlt == null) {
                    wsChannelAlt = createWsChannelWeak(context);
                }
            }
        }
        return wsChannelAlt;
    }

    /**
     * True only when an active network exists and reports itself available. Any exception during
     * the check yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean netAvailble = false;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                netAvailble = true;
            }
        } catch (Exception e) {

        }

        return netAvailble;
    }

    /**
     * Performs the same check as isNetworkAvailable with the same false-on-exception rule.
     */
    public static boolean hasActiveNetwork(Context context) {
        boolean hasActiveNetwork = false;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mActiveNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mActiveNetworkInfo != null && mActiveNetworkInfo.isAvailable()) {
                hasActiveNetwork = true;
            }
        } catch (Exception ignored) {
        }
        return hasActiveNetwork;
    }

    /**
     * Formats the int in decimal and delegates, so appendIntParam(sb, "n", 5) appends "&n=5". A
     * null builder or key makes the Kotlin intrinsic throw.
     */
    public static final StringBuilder appendIntParam(StringBuilder builder, String key, int value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(builder, "builder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        appendStringParam(builder, key, String.valueOf(value));
        return builder;
    }

    public static boolean hasReadPhoneStatePermission(Context ctx) {
        boolean ret = true;
        // Before API 23 permissions are granted at install time, so true is returned there. On
        // newer releases a denied permission, or any exception from the check, gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ret = false;
                }
            } catch (Exception e) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Like createWsChannelWeak but built from WsPool, WsKeepAlive and WsDefaultTransport. It also
     * starts a new "wschannel" thread per call, so getWsChannel is the cached entry point.
     */
    public static WsChannel createWsChannel(Context context) {
        HandlerThread thread = new HandlerThread("wschannel");
        thread.start();
        Looper looper = thread.getLooper();
        WsCallbacks callbacks = new WsCallbacks();
        WsPool requester = new WsPool(context, callbacks);
        WsKeepAlive keepAlive = new WsKeepAlive();
        return requester.channel = new WsChannel(context, looper, new WsDefaultTransport(), callbacks, requester, keepAlive);
    }

    /**
     * On the main looper the runnable is submitted to the shared executor and this returns without
     * waiting. On any other thread it runs synchronously before returning.
     */
    public static void runOffMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            submitTask(r);
        } else {
            r.run();
        }
    }

    public static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Buckets a file-descriptor target into a category for leak statistics, and the first matching
     * check wins. For example, "socket:[123]" gives "socket" and "/data/x/app.db-wal" gives "db".
     * An anon_inode name with none of the listed kinds falls through to the later path checks.
     */
    public static String classifyFd(String name) {
        if (name.startsWith("socket:")) {
            return "socket";
        } else if (name.startsWith("pipe:")) {
            return "pipe";
        } else if (name.equals("/dev/ashmem")) {
            return "dev-ashmem";
        } else if (name.startsWith("anon_inode:")) {
            if (name.contains("eventpoll")) {
                return "anon_inode-eventpoll";
            } else if (name.contains("dmabuf")) {
                return "anon_inode-dmabuf";
            } else if (name.contains("eventfd")) {
                return "anon_inode-eventfd";
            } else if (name.contains("inotify")) {
                return "anon_inode-inotify";
            } else if (name.contains("sync_fence")) {
                return "anon_inode-sync_fence";
            } else if (name.contains("timerfd")) {
                return "anon_inode-timerfd";
            } else if (name.contains("malitl")) {
                return "anon_inode-malitl";
            }
        }
        if (name.contains("/mmkv/")) {
            return "mmkv";
        } else if (name.contains("/dataloader/")) {
            return "dataloader";
        } else if (name.contains("/app_indicators/")) {
            return "app_indicators";
        }
        // Only the last path segment is tested for database and APK names. A name without a slash
        // is a single segment.
        String[] names = name.split("/");
        if (names.length > 0) {
            String basePath = names[names.length - 1];
            if (basePath.contains(".db")) {
                return "db";
            } else if (basePath.endsWith(".apk")) {
                return "apk";
            }
        }
        // Reached only when nothing above matched, so "/storage/emulated/0/a.apk" is still classed
        // as "apk".
        if (name.startsWith("/storage")) {
            return "storage";
        }
        return "unknown";
    }

    /**
     * Appends "&key=value" with only the value URL-encoded as UTF-8: key "q" and value "a b"
     * append "&q=a+b". A null value leaves the builder unchanged, and the key is appended as
     * given.
     */
    public static final StringBuilder appendStringParam(StringBuilder builder, String key, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(builder, "builder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        if (value == null) {
            return builder;
        }
        try {
            builder.append("&");
            builder.append(key);
            builder.append("=");
            builder.append(URLEncoder.encode(value, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // Only the stack trace is printed. Any "&", key and "=" already appended stay in the
            // builder.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(e, "e");
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Any Exception from close is swallowed, and a null argument is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                if (DebugLog.enabled) {
                }
            }
        }
    }

    /**
     * Builds and reports a "did_fetch_result" event. Success means the response carries a
     * non-empty device_id_str, while empty_iid and empty_did describe the request JSON, not the
     * response. Durations are differences of the static stamps: start 100 and thread switch 130
     * give oaid_thread_switch_ts 30.
     */
    public static void reportDidFetchResult(ProcessInfo processInfo, JSONObject jsonObject, JSONObject response) {
        JSONObject event = new JSONObject();
        boolean isSuccess = response != null && !TextUtils.isEmpty(response.optString("device_id_str"));
        JSONObject oaidObject = jsonObject.optJSONObject("oaid");
        OaidInfo oaidInfo = null;
        if (oaidObject != null) {
            // The nested oaid object is re-parsed from its string form. When it is absent, dr_oaid
            // is put as null, which org.json treats as removing the key, so the field is omitted.
            oaidInfo = OaidInfo.parse(oaidObject.toString());
        }
        boolean emptyInstallId = TextUtils.isEmpty(jsonObject.optString("install_id"));
        boolean emptyDeviceId = TextUtils.isEmpty(jsonObject.optString("device_id"));
        try {
            event.put("reqeust_did_success", isSuccess);
            event.put("empty_iid", emptyInstallId);
            event.put("empty_did", emptyDeviceId);
            event.put("dr_oaid", oaidInfo == null ? null : oaidInfo.oaid);
            event.put("oaid_thread_switch_ts", oaidThreadSwitchTs - oaidStartTs);
            event.put("oaid_file_load_ts", oaidFileLoadTs - oaidThreadSwitchTs);
            event.put("oaid_sys_call_ts", oaidSysCallTs - oaidFileLoadTs);
            event.put("oaid_save_ts", oaidSaveTs - oaidSysCallTs);
            event.put("dr_wait_oaid_realtime", drWaitEndTs - drWaitStartTs);
            event.put("dr_wait_oaid_estimate_time", drWaitEndTs - drWaitStartTs);
            event.put("support_oaid", jsonObject.optBoolean("oaid_may_support"));
            // The implementation name comes from the provider looked up by this process key. With
            // no provider, oaid_impl is omitted the same way.
            OaidProvider provider = Price.of(processInfo.processKey).provider;
            event.put("oaid_impl", provider != null ? provider.getName() : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((Reporter.ReportSink) processInfo.reporter).report("did_fetch_result", event);
        Logger2.log("did_fetch_result, " + event);
    }

    /**
     * Deletes a file, or a directory tree depth first with the directory itself removed last. A
     * missing path is ignored and delete results are not checked. If a directory cannot be listed,
     * nothing under it is removed.
     */
    public static void deleteRecursively(String path) {
        String[] list;
        File current = new File(path);
        if (!current.exists()) {
            return;
        }
        if (current.isFile()) {
            current.delete();
            return;
        }
        if ((list = current.list()) == null) {
            return;
        }
        for (String si : list) {
            if (si != null) {
                String childPath;
                // Avoids a doubled separator when the given path already ends with one: "/a/" plus
                // "b" gives "/a/b".
                if (path.endsWith(File.separator)) {
                    childPath = path + si;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(path);
                    sb.append(File.separator);
                    sb.append(si);
                    childPath = sb.toString();
                }
                File f = new File(childPath);
                if (f.isFile()) {
                    f.delete();
                }
                if (f.isDirectory()) {
                    deleteRecursively(childPath);
                }
            }
        }
        current.delete();
    }

    /**
     * Exceptions thrown by the task are kept in the returned Future rather than thrown here.
     * Callers can use the Future to wait or cancel.
     */
    public static Future<?> submitTask(Runnable callable) {
        return ExecutorHolder.executor.submit(callable);
    }

    /**
     * Only in debug mode, logs msg and obj joined by one space at info level. A null obj prints as
     * "null".
     */
    public static void logDebugInfo(String msg, Object obj) {
        if (CrashCoreConfig.instance.isDebugMode()) {
            StringBuilder sb = new StringBuilder();
            sb.append(msg);
            sb.append(" ");
            sb.append(obj);
            Log.i("npth", sb.toString());
        }
    }

    /**
     * Compares all seven fields as strings, so two null fields match each other (both become
     * "null") and pid and uid compare by value. Both arguments must be non-null.
     */
    public static boolean isSameProcessErrorState(ActivityManager.ProcessErrorStateInfo a, ActivityManager.ProcessErrorStateInfo b) {
        return String.valueOf(a.condition).equals(String.valueOf(b.condition)) &&
                String.valueOf(a.processName).equals(String.valueOf(b.processName)) &&
                String.valueOf(a.pid).equals(String.valueOf(b.pid)) &&
                String.valueOf(a.uid).equals(String.valueOf(b.uid)) &&
                String.valueOf(a.tag).equals(String.valueOf(b.tag)) &&
                String.valueOf(a.shortMsg).equals(String.valueOf(b.shortMsg)) &&
                String.valueOf(a.longMsg).equals(String.valueOf(b.longMsg));
    }

    /**
     * Routes a Settings.Secure.getString lookup through the hooks registered under id 102004, or
     * the default hooks when none are registered. Hooks are asked in order. The first whose
     * preInvoke reports intercepted supplies the result and ends the loop, and a hook that throws
     * is logged and skipped. If none intercepts, the real Settings.Secure.getString is called.
     */
    public static String getSecureString(ContentResolver contentResolver, String name) {
        List<ApiHook> brokenHooks = new ArrayList<>();
        Object[] args = new Object[]{contentResolver, name};
        HookOptions options = new HookOptions(false);
        HookEntry entry = HookRegistry.entries.get(102004);
        ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        HookResult hookResult = null;
        for (ApiHook apiHook : hooks) {
            try {
                HookResult apiHookResult = apiHook.preInvoke(102004, "android/provider/Settings$Secure", "getString", Settings.Secure.class,
                        args, String.class.getName(), options);
                if (apiHookResult.intercepted) {
                    hookResult = apiHookResult;
                    break;
                } else {
                    brokenHooks.add(apiHook);
                }
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
        }
        if (hookResult == null) {
            hookResult = new HookResult(false, null);
        }
        // An intercepted value is cast to String, so an intercepting hook must supply a String or
        // null.
        return hookResult.intercepted
                ? (String) hookResult.value
                : Settings.Secure.getString(contentResolver, name);
    }

    /**
     * The timestamp is taken before filtering, so the event carries the report time. A filtered
     * DART crash is dropped, and any failure while filtering or dispatching is swallowed.
     */
    public static void reportDartException(String stack, Map<? extends String, ? extends String> customData,
                                           Map<String, String> customLongData, Toggleable callback) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (CrashFilter.isFiltered(null, CrashType.DART)) {
                return;
            }
            EventDispatcher.getInstance().dispatch(new CrashEvent(currentTimeMillis, stack, customData, customLongData, callback));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads an fd listing file, skips its first line, and classifies the target on each remaining
     * line with classifyFd. The most frequent category is stored under "fd_leak_reason". Nothing
     * is stored if the file is missing, holds only the first line, or yields no usable line.
     */
    public static void collectFdLeakReason(File fdFile, Map<String, String> extraInfo) {
        if (!fdFile.exists()) {
            return;
        }
        HashMap<String, Integer> fdMap = new HashMap<>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fdFile)));
            String reason = bufferedReader.readLine();
            if (reason == null) {
                return;
            }
            while (true) {
                reason = bufferedReader.readLine();
                if (reason == null) {
                    break;
                }
                // Splitting on whitespace runs gives an empty first token for an indented line, so
                // such lines need three tokens to hold two real fields. For example, "  12 ->
                // socket:[9]" splits into "", "12", "->", "socket:[9]".
                String[] sArr = reason.split("\\s++");
                if (sArr.length == 0) {
                    continue;
                }
                if (sArr[0].length() == 0) {
                    if (sArr.length < 3) {
                        continue;
                    }
                } else if (sArr.length < 2) {
                    continue;
                }
                // The last token is normally the target. When it is a "remote_addr:" field, the
                // token before it is used instead.
                reason = sArr[sArr.length - 1];
                if (reason.startsWith("remote_addr:")) {
                    reason = sArr[sArr.length - 2];
                }
                String classify = classifyFd(reason);
                Integer count = fdMap.get(classify);
                if (count != null) {
                    fdMap.put(classify, Integer.valueOf(count + 1));
                } else {
                    fdMap.put(classify, 1);
                }
            }
        } catch (Throwable e) {
            // Read errors are reported, and the counts gathered so far are still used.
            EnsureHelper.ensurer.reportCustomError("NPTH_CATCH", e);
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (Throwable th) {
            }
        }
        String maxKey = null;
        int max = 0;
        if (fdMap.isEmpty()) {
            return;
        }
        // A strict less-than keeps the first category seen among equal counts, and HashMap
        // iteration order decides which that is.
        for (String s : fdMap.keySet()) {
            Integer a = fdMap.get(s);
            if (max < a) {
                max = a;
                maxKey = s;
            }
        }
        extraInfo.put("fd_leak_reason", maxKey);
    }

    /**
     * Encrypts with AES/CBC without padding, so the plaintext is zero-filled up to the next block
     * multiple: 20 bytes become 32 with a 16-byte block. The key bytes must have a valid AES key
     * length. Any failure is printed and null is returned. Output is Base64 with the DEFAULT flag,
     * which inserts line breaks.
     */
    public static byte[] encryptAes(String data, String key) throws Exception {
        byte[] rs = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            // getBytes without a charset uses the platform default, for both the data and the key
            // below.
            byte[] dataBytes = data.getBytes();
            int plaintextLength = dataBytes.length;
            if (plaintextLength % blockSize != 0) {
                plaintextLength += blockSize - (plaintextLength % blockSize);
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            // decryptAes builds the same IV from the same string, so the two must stay identical.
            IvParameterSpec ivspec = new IvParameterSpec("NIfb&95GUY86Gfgh".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            rs = Base64.encode(encrypted, Base64.DEFAULT);
            return rs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * XORs every readable byte of an okio buffer with a repeating mask, walking segment by segment
     * through the cursor. The mask position carries across segments: with a 4-byte mask and a
     * 6-byte first segment, the second segment starts at mask index 2.
     */
    public static void xorInPlace(okio.Buffer.UnsafeCursor buffer, byte[] mask) {
        long nextOffset;
        int maskLength = mask.length;
        int maskIndex = 0;
        while (true) {
            byte[] data = buffer.data;
            int start = buffer.start;
            int end = buffer.end;
            for (int i = start; i < end; i++) {
                int index = maskIndex % maskLength;
                data[i] = ((byte) (data[i] ^ mask[index]));
                maskIndex = index + 1;
            }
            long offset = buffer.offset;
            // A cursor already at the buffer's end has no segment to advance from, so this state
            // is rejected.
            if (offset == buffer.buffer.size()) {
                throw new IllegalStateException();
            }
            // An offset of -1 means the cursor is not on a segment yet, so the walk starts at byte
            // 0. Otherwise it moves to the byte just after the current segment.
            if (offset == -1L) {
                nextOffset = 0L;
            } else {
                nextOffset = offset + (buffer.end - buffer.start);
            }
            // okio's seek returns -1 once the offset equals the buffer size, which ends the walk.
            if (buffer.seek(nextOffset) == -1) {
                return;
            }
        }
    }

    /**
     * Copies the whole stream into memory in 1 KiB reads until end of stream. The stream is left
     * open for the caller.
     */
    public static byte[] readAllBytes(InputStream jsonInput) throws IOException {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = jsonInput.read(buffer)) != -1) {
            bao.write(buffer, 0, read);
        }
        return bao.toByteArray();
    }

    /**
     * Reverses encryptAes: Base64-decodes, then decrypts with the same key and IV. trim removes
     * characters up to U+0020, which strips the zero padding but also any leading or trailing
     * whitespace of the original text. Returns null on any failure.
     */
    public static String decryptAes(byte[] witness, String key) throws Exception {
        String result = null;
        try {
            byte[] dataBytes = Base64.decode(witness, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec("NIfb&95GUY86Gfgh".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] decrypted = cipher.doFinal(dataBytes);
            result = new String(decrypted).trim();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Creates one Header per key in the map's iteration order. A null map gives an empty list, and
     * null values pass through unchanged.
     */
    public static List<Header> toHeaderList(Map<String, String> headerMap) {
        LinkedList<Header> headers = new LinkedList<>();
        if (headerMap != null) {
            Set<String> keys = headerMap.keySet();
            for (String next : keys) {
                headers.add(new Header(next, headerMap.get(next)));
            }
        }
        return headers;
    }

    /**
     * Returns a message for an unusable code, or null when the code is allowed. Valid codes are
     * 1000 to 4999 minus 1004-1006 and 1012-2999. So 1000 and 3000 give null, 1005 gives the
     * reserved message, and 999 or 5000 give the range message.
     */
    public static String buildCodeRangeError(int code) {
        if (code < 1000 || code >= 5000) {
            return "Code must be in range [1000,5000): " + code;
        } else if ((code >= 1004 && code <= 1006) || (code >= 1012 && code <= 2999)) {
            return "Code " + code + " is reserved and may not be used.";
        } else {
            return null;
        }
    }

    /**
     * Reads a stream, optionally gunzipping it, into a growing array capped at maxLimit bytes. The
     * array is usually larger than the data, so the byte count goes to length[0] and callers must
     * use it. Returns null for a null stream, an empty stream, or data beyond the cap.
     */
    public static byte[] readStreamBounded(boolean gzip, int maxLimit, InputStream input, int[] length) throws IOException {
        // A non-positive limit means 5 MiB, and any limit below 1 MiB is raised to 1 MiB: 4096
        // becomes 1048576.
        if (maxLimit <= 0) {
            maxLimit = 1024 * 1024 * 5;
        }
        if (maxLimit < 1024 * 1024) {
            maxLimit = 1024 * 1024;
        }
        if (input == null) {
            return null;
        }
        try {
            if (gzip) {
                input = new GZIPInputStream(input);
            }
            byte[] buffer = new byte[8192];
            int offset = 0;
            while (true) {
                try {
                    // Keeps room for a full 4096-byte read by doubling. After 8192 bytes, the
                    // 8192-byte array grows to 16384.
                    if (offset + 4096 > buffer.length) {
                        byte[] narrowed = new byte[buffer.length * 2];
                        System.arraycopy(buffer, 0, narrowed, 0, offset);
                        buffer = narrowed;
                    }
                    int chunk = input.read(buffer, offset, 4096);
                    // A read returning zero or -1 leaves this branch and falls through to the
                    // return below.
                    if (chunk > 0) {
                        offset += chunk;
                        if (maxLimit <= 0 || offset <= maxLimit) {
                            continue;
                        } else {
                            DebugLog.log("NetworkUtils", "entity length did exceed given maxLength");
                            return null;
                        }
                    }
                } catch (EOFException e) {
                    // A truncated gzip stream that already produced bytes is accepted as partial
                    // data. With no bytes, or without gzip, the EOF propagates.
                    if (!gzip || offset <= 0) {
                        throw e;
                    }
                    DebugLog.log("NetworkUtils", "ungzip got exception " + e);
                } catch (IOException e) {
                    String message = e.getMessage();
                    // After some gzip output, only the "CRC mismatch" and "Size mismatch" trailer
                    // errors are tolerated. Any other IOException is rethrown.
                    if (!gzip || offset <= 0 || (!"CRC mismatch".equals(message) && !"Size mismatch".equals(message))) {
                        throw e;
                    }
                    DebugLog.log("NetworkUtils", "ungzip got exception " + e);
                }
                if (offset <= 0) {
                    return null;
                }
                length[0] = offset;
                return buffer;
            }
        } finally {
            // Runs on every path, including early returns. When gzip is on, closing the
            // GZIPInputStream also closes the stream it wraps.
            closeQuietly(input);
        }
    }

    /**
     * Decodes the embedded Base64 constant once and caches it. The check and the assignment are
     * not locked, so concurrent first calls may each decode, both producing the same string.
     */
    public static String getDecodedConstant() {
        if (TextUtils.isEmpty(cachedDecodedConstant)) {
            cachedDecodedConstant = decodeBase64("Ynl0ZWRhbmNl");
        }
        return cachedDecodedConstant;
    }

    /**
     * Decodes standard Base64 with NO_WRAP into a String in the default charset. Any failure,
     * including a null argument, gives "".
     */
    public static String decodeBase64(String base64) {
        try {
            byte[] encode = base64.getBytes("UTF-8");
            return new String(Base64.decode(encode, Base64.NO_WRAP));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Error-level counterpart of logDebugInfo, likewise active only in debug mode.
     */
    public static void logDebugError(String msg, Object obj) {
        if (CrashCoreConfig.instance.isDebugMode()) {
            StringBuilder sb = new StringBuilder();
            sb.append(msg);
            sb.append(" ");
            sb.append(obj);
            Log.e("npth", sb.toString());
        }
    }

    /**
     * Pairs native crash stack entries with Java thread entries by routine address. A native entry
     * is kept only if it starts with "[tid:0" and ends with "sigstack:0x0]". Kept entries are
     * grouped by the hex text after "[routine:0x". Each group is joined with the first Java entry
     * of the same address. Groups left unmatched get the suffix "  0x000000:unknown".
     */
    public static JSONArray mergeStackTraces(File crashNativeFile, File tempLogFile) {
        LogSource crashNativeSource = new FileLogSource(crashNativeFile);
        CrashDataMap<String, List<String>> stackMap = new CrashDataMap<>();
        try {
            JSONArray stacks = JsonUtils.readArray(crashNativeSource.file.getAbsolutePath());
            if (null != stacks) {
                int N = stacks.length();
                for (int i = 0; i < N; i++) {
                    String stack = stacks.optString(i);
                    if (!TextUtils.isEmpty(stack) && stack.startsWith("[tid:0") && stack.endsWith("sigstack:0x0]")) {
                        int pos = stack.indexOf("[routine:0x");
                        // read routine addr.
                        String addr = "unknown addr";
                        if (pos > 0) {
                            pos += "[routine:0x".length();
                            // For example, "[tid:0 ... [routine:0x7f3a10] ... sigstack:0x0]" gives
                            // the key "7f3a10". An entry without the routine marker is grouped
                            // under "unknown addr".
                            addr = stack.substring(pos, stack.indexOf(']', pos));
                        }
                        List<String> list = stackMap.getOrCreate(addr);
                        list.add(stack);
                    }
                }
            }
        } catch (IOException e) {
            // do nothing.
        } catch (Throwable t) {
            EnsureHelper.ensurer.reportCustomError("NPTH_CATCH", t);
        }

        LogSource tempLogSource = new TempLogSource(tempLogFile);
        JSONArray res = new JSONArray();
        // With no qualifying native entries, the result stays empty and the second file is not
        // read.
        if (!stackMap.isEmpty()) {
            try {
                JSONArray javaStacks = JsonUtils.readArray(tempLogSource.file.getAbsolutePath());
                if (javaStacks != null) {
                    for (int i = 0; i < javaStacks.length(); i++) {
                        String stack = javaStacks.optString(i);
                        if (!TextUtils.isEmpty(stack)) {
                            // A Java entry is expected to have a two-character prefix before the
                            // address, which ends at the first colon: "0x7f3a10:RenderThread"
                            // gives "7f3a10". An entry without a colon throws and is reported, and
                            // the merge ends with whatever was added so far.
                            String addr = stack.substring(2, stack.indexOf(":"));
                            if (!stackMap.containsKey(addr)) {
                                continue;
                            }
                            List<String> list = stackMap.get(addr);
                            if (null == list) {
                                continue;
                            }
                            Iterator<String> nativeStackInterator = list.iterator();
                            while (nativeStackInterator.hasNext()) {
                                String nativeStack = nativeStackInterator.next();
                                res.put(nativeStack + " " + stack);
                            }
                            // Removing the address makes later Java entries with the same address
                            // be skipped. It also keeps these native entries out of the unmatched
                            // pass below.
                            stackMap.remove(addr);
                        }
                    }
                    // Unmatched entries are appended only when the second file was read as an
                    // array. A null read leaves the result empty.
                    Collection<List<String>> remaining = stackMap.values();
                    Iterator<List<String>> iterator = remaining.iterator();
                    while (iterator.hasNext()) {
                        List<String> list = iterator.next();
                        Iterator<String> nativeStackInterator = list.iterator();
                        while (nativeStackInterator.hasNext()) {
                            String nativeStack = nativeStackInterator.next();
                            res.put(nativeStack + "  0x000000:unknown");
                        }
                    }
                }
            } catch (IOException e) {
                // do nothing.
            } catch (Throwable t) {
                EnsureHelper.ensurer.reportCustomError("NPTH_CATCH", t);
            }
        }
        return res;
    }

    /**
     * Unlike closeQuietly, only IOException is swallowed here; runtime exceptions from close
     * propagate to the caller.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }

        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
