/*
 * Static helpers that collect crash evidence on an Android device, shape it into JSON and send it
 * over HTTPS. Crash directories are filled by dumpNativeInfo, dumpLogcat, dumpGfxInfo and
 * dumpViewTree, audited by checkCrashData and turned into requests by buildUploadRequest. JSON
 * uploads run through uploadJson, then uploadBytes for compression and optional encryption, then
 * uploadBytesInner, which applies httpInterceptor, isRequestPermitted and NetworkGuard before
 * connecting; multipart uploads go through MultipartBuilder after the same permission and limit
 * checks. All state lives in unsynchronized static fields: the cached process name, the init
 * timing record, the process history file with its pid text, and lazily built date formats.
 * recordTiming must run before logInitTotalCost, which reads timingInfo directly.
 */
package npth.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.entity.Header;
import com.bytedance.crash.runtime.ConfigManager$a;
import com.bytedance.crash.util.NativeTools;
import com.bytedance.frameworks.encryptor.EncryptorUtil;

import app.crash.CrashCoreConfig;
import app.crash.CrashOptions;
import sdk.monitor.crash.CrashState;
import sdk.monitor.crash.DefaultErrorConsumer;
import app.crash.EnsureHelper;
import app.push.util.DumpPathUtil;
import sdk.monitor.crash.common.JsonWriter;
import app.push.util.LogFileSet;
import sdk.monitor.crash.common.MemoryStats;
import sdk.monitor.crash.common.RuntimeMemory;
import app.push.util.SingleLogcatConfig;
import sdk.monitor.crash.constants.CrashPaths;
import sdk.monitor.crash.model.CrashBody;
import sdk.monitor.crash.model.UploadRequest;
import sdk.monitor.crash.model.callback.UploadCallback;
import sdk.monitor.crash.net.CompressMode;
import sdk.monitor.crash.net.HttpInterceptor;
import sdk.monitor.crash.net.HttpResponse;
import sdk.monitor.crash.net.MultipartBuilder;
import sdk.monitor.crash.net.NetworkGuard;
import sdk.monitor.crash.net.NetworkPolicy;
import sdk.monitor.crash.net.NetworkType;
import sdk.monitor.crash.net.TlsSocketFactory;
import sdk.monitor.crash.runtime.CommonParams;
import sdk.monitor.crash.runtime.DumpSource;
import sdk.monitor.crash.runtime.LogFileFilter;
import sdk.monitor.crash.runtime.LogcatTask;
import sdk.monitor.crash.runtime.ProcHistoryTask;
import sdk.monitor.crash.runtime.ReportCounter;
import sdk.monitor.crash.runtime.SettingsReader;
import sdk.monitor.crash.runtime.TaskScheduler;
import sdk.monitor.crash.runtime.lifecycle.ActivityTracker;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;
import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static HashMap<String, String> cache;
    /**
     * When non-null, readDumpJson reads the current launch's logcat from its getLogcatPath()
     * instead of from a crash directory.
     */
    public static DumpSource dumpSource;
    /**
     * Maps a step name to the milliseconds since the previous recordTiming call, plus "total" from
     * logInitTotalCost; null until the first recordTiming call.
     */
    public static JSONObject timingInfo;
    /**
     * Uptime of the latest recordTiming call, the base for the next step's duration.
     */
    public static long lastTimeMillis;
    /**
     * Uptime of the first recordTiming call, the base for the "total" entry.
     */
    public static long startTimeMillis;
    /**
     * Created lazily by getProcHistoryFile; once it is set, the delayed ProcHistoryTask is not
     * scheduled again.
     */
    public static File procHistoryFile;
    /**
     * This process's pid as text, used as the first field of each process history line.
     */
    public static String pidString;
    public static boolean initialized;
    /**
     * Optional hook that may rewrite the URL of every uploadBytesInner request; if it throws, the
     * given URL is used.
     */
    public static HttpInterceptor httpInterceptor;
    /**
     * Optional gate consulted by isRequestPermitted for POST requests; null lets every request
     * through.
     */
    public static NetworkPolicy networkPolicy;
    /**
     * Cache for getCurrentProcessName; an empty value is not treated as cached, so the lookup
     * repeats until a non-empty name is found.
     */
    public static String processName;
    /**
     * Result of the one-time BuildConfig lookup in getBuildConfigClass; stays null when the class
     * is absent.
     */
    public static Class<?> buildConfigClass;
    public static Field cachedField;
    public static Field secondCachedField;
    /**
     * Set after the first BuildConfig lookup so that a missing class is searched for only once.
     */
    public static boolean buildConfigLoaded;
    public static DateFormat dateFormat;
    /**
     * Built on first use by getLogDateFormat with the default locale.
     */
    public static DateFormat logDateFormat;
    public static DateFormat timeFormat;
    /**
     * Built on first use by getFileDateFormat; its pattern avoids spaces and colons, so its output
     * can be part of a file name.
     */
    public static DateFormat fileDateFormat;

    /**
     * Reads /proc/cpuinfo and returns the text after the first colon of the first line whose key
     * contains "Hardware" or "model name", keeping the space after the colon. With no such line,
     * or on an IOException, it returns Build.BOARD; any other throwable is rethrown after both
     * readers are closed.
     */
    public static String getCpuModel() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                if (readLine.contains(":")) {
                    // split(":") cuts at every colon, so when a value itself holds colons only the
                    // part between the first and second colon is returned.
                    String[] split = readLine.split(":");
                    if (split[0].contains("Hardware") || split[0].contains("model name")) {
                        try {
                            fileReader.close();
                            bufferedReader.close();
                        } catch (IOException e) {
                            logThrowable(e);
                        }
                        return split[1];
                    }
                }
            }
            // The no-match path closes the readers here before falling through to the Build.BOARD
            // fallback.
            try {
                fileReader.close();
                bufferedReader.close();
            } catch (IOException e) {
                logThrowable(e);
            }
        } catch (IOException e) {
            logThrowable(e);
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException closeError) {
                logThrowable(closeError);
            }
        } catch (Throwable th) {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException closeError) {
                logThrowable(closeError);
            }
            throw th;
        }
        return Build.BOARD;
    }

    /**
     * Null and {} both count as empty.
     */
    public static boolean isEmptyJson(JSONObject jSONObject) {
        return jSONObject == null || jSONObject.length() == 0;
    }

    /**
     * Classifies the active network into a NetworkType, then maps the enum's ordinal to a short
     * label. The label depends on NetworkType's declaration order: ordinals 1 to 6 give "mobile",
     * "2g", "3g", "wifi", "4g" and "5g", and any other ordinal gives "". No service or no
     * available active network gives NONE; any exception while asking, such as a
     * SecurityException, gives MOBILE.
     */
    public static String getNetworkTypeName(Context context) {
        NetworkType networkType;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                networkType = NetworkType.NONE;
            } else {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    int type = activeNetworkInfo.getType();
                    // 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE; every other
                    // connection type counts as plain mobile.
                    if (1 == type) {
                        networkType = NetworkType.WIFI;
                    } else if (type == 0) {
                        // For cellular links the telephony network type refines the label: the
                        // listed codes become 3G, 13 becomes 4G, 20 becomes 5G and any other code
                        // stays plain mobile. A null TelephonyManager throws here and lands in the
                        // MOBILE fallback.
                        int telephonyType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
                        switch (telephonyType) {
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                networkType = NetworkType.MOBILE_3G;
                                break;
                            case 13:
                                networkType = NetworkType.MOBILE_4G;
                                break;
                            case 20:
                                networkType = NetworkType.MOBILE_5G;
                                break;
                            default:
                                networkType = NetworkType.MOBILE;
                                break;
                        }
                    } else {
                        networkType = NetworkType.MOBILE;
                    }
                } else {
                    networkType = NetworkType.NONE;
                }
            }
        } catch (Throwable th) {
            networkType = NetworkType.MOBILE;
        }
        try {
            switch (networkType.ordinal()) {
                case 1:
                    return "mobile";
                case 2:
                    return "2g";
                case 3:
                    return "3g";
                case 4:
                    return "wifi";
                case 5:
                    return "4g";
                case 6:
                    return "5g";
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Created on the first call and then shared by every caller; the null check is unsynchronized,
     * so racing first calls may each build one and the last assignment is kept.
     */
    public static DateFormat getLogDateFormat() {
        if (logDateFormat == null) {
            logDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        }
        return logDateFormat;
    }

    /**
     * Same lazy sharing as getLogDateFormat; '@' and '-' take the place of the space and colons of
     * the log pattern.
     */
    public static DateFormat getFileDateFormat() {
        if (fileDateFormat == null) {
            fileDateFormat = new SimpleDateFormat("yyyy-MM-dd@HH-mm-ss.SSS", Locale.getDefault());
        }
        return fileDateFormat;
    }

    /**
     * Loads dir + "/map_size.txt" as a Properties file. Any failure, including a missing file,
     * prints the stack trace and returns null; the stream is closed in every case.
     */
    public static Properties readMapSizeProperties(String dir) {
        String path = dir + "/map_size.txt";
        FileInputStream fileInputStream = null;
        try {
            Properties properties = new Properties();
            fileInputStream = new FileInputStream(path);
            properties.load(fileInputStream);
            return properties;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Joins the app files dir, CrashPaths.libDirName, "lib", name and ".so" with no separator
     * added, so libDirName has to carry its own slashes; name "foo" ends the path in "libfoo.so".
     */
    public static String getLibPath(String name) {
        return new StringBuilder().append(CrashCoreConfig.context.getFilesDir()).append(CrashPaths.libDirName)
                .append("lib").append(name).append(".so").toString();
    }

    /**
     * The first call only creates timingInfo and sets the start time; it records nothing under
     * str. Each later call stores the uptime since the previous call under str, overwriting an
     * earlier value with the same key. Example: calls at uptime 100, 130 ("a") and 180 ("b") give
     * {"a":30,"b":50} with a start of 100.
     */
    public static void recordTiming(String str) {
        long uptimeMillis = SystemClock.uptimeMillis();
        JSONObject timing = timingInfo;
        if (timing == null) {
            timingInfo = new JSONObject();
            startTimeMillis = uptimeMillis;
        } else {
            try {
                timing.put(str, uptimeMillis - lastTimeMillis);
            } catch (JSONException ignored) {
            }
        }
        lastTimeMillis = uptimeMillis;
    }

    /**
     * Upload URL for native crashes, read from the config manager on each call.
     */
    public static String getNativeCrashUrl() {
        return CrashCoreConfig.configManager.getNativeCrashUploadUrl();
    }

    /**
     * Serialises the view hierarchy of every tracked activity into nested JSON: each node gets
     * "cls" with its class and, for a ViewGroup, a "children" array. It returns null when no
     * activity is tracked and an empty array when none still has a window with a decor view.
     * Activities whose weak references were cleared are skipped.
     */
    public static JSONArray getViewTreeJson() {
        JSONArray jSONArray = new JSONArray();
        ArrayList<WeakReference<Activity>> activityList = ActivityTracker.getInstance().activityList;
        if (activityList == null || activityList.size() <= 0) {
            return null;
        }
        LinkedList<Pair<View, JSONObject>> linkedList = new LinkedList<>();
        for (WeakReference<Activity> reference : activityList) {
            Activity activity = reference.get();
            if (activity == null) {
                continue;
            }
            Window window = activity.getWindow();
            if (window == null) {
                continue;
            }
            // peekDecorView returns the existing decor view without creating one, so a window that
            // was never set up adds nothing.
            View peekDecorView = window.peekDecorView();
            if (peekDecorView != null) {
                JSONObject viewJson = new JSONObject();
                // Roots are appended at the tail while children are pushed at the head, and pop
                // takes from the head, so each root's subtree is walked fully before the next
                // root, with no recursion.
                linkedList.add(new Pair<>(peekDecorView, viewJson));
                jSONArray.put(viewJson);
            }
        }
        while (!linkedList.isEmpty()) {
            Pair<View, JSONObject> pair = linkedList.pop();
            View view = pair.first;
            JSONObject viewJson = pair.second;
            // String.valueOf of a Class gives "class " plus the full name, e.g. "class
            // android.widget.FrameLayout".
            putSafely(viewJson, "cls", String.valueOf(view.getClass()));
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                // The children array is attached before it is filled; each child's JSON object is
                // created and added here in getChildAt order, and its contents are written later
                // when its pair is popped, so array order matches layout order even though the
                // stack reverses the visiting order.
                JSONArray children = new JSONArray();
                putSafely(viewJson, "children", children);
                for (int i = 0; i < childCount; i++) {
                    View childAt;
                    try {
                        childAt = viewGroup.getChildAt(i);
                    } catch (Throwable th) {
                        break;
                    }
                    if (childAt != null) {
                        JSONObject childJson = new JSONObject();
                        children.put(childJson);
                        linkedList.push(new Pair<>(childAt, childJson));
                    }
                }
            }
        }
        return jSONArray;
    }

    /**
     * Stores the uptime since the first recordTiming call under "total" and logs the same number
     * in debug mode; a JSONException is swallowed.
     */
    public static void logInitTotalCost() {
        long uptimeMillis = SystemClock.uptimeMillis();
        try {
            timingInfo.put("total", uptimeMillis - startTimeMillis);
            logDebugInfo("npth init total cost : " + (uptimeMillis - startTimeMillis) + " ms");
        } catch (JSONException ignored) {
        }
    }

    /**
     * Warning-level log under the "npth" tag, written only when the config manager reports debug
     * mode; every logging helper here follows the same gate.
     */
    public static void logWarn(String str) {
        if (CrashCoreConfig.configManager.isDebugMode()) {
            Log.w("npth", str);
        }
    }

    /**
     * createNewFile does nothing when the file exists and creates no parent directories; any
     * failure is logged in debug mode and not rethrown.
     */
    public static void createFileSafely(File file) {
        try {
            file.createNewFile();
        } catch (Throwable th) {
            logError(th);
            logDebugInfo("err create file " + file.getAbsolutePath());
        }
    }

    public static boolean isEmptyJsonArray(JSONArray jSONArray) {
        return jSONArray == null || jSONArray.length() == 0;
    }

    /**
     * Returns whatever getCurrentProcessName has cached, without any lookup; "" before the first
     * successful lookup.
     */
    public static String getCachedProcessName() {
        String name = processName;
        return name == null ? "" : name;
    }

    /**
     * Reads a request file in the shape written by createUploadRequestFile and keeps only "url"
     * and "body"; "dump_file" and "encrypt" are read and discarded. An empty path makes
     * readFileText return null, so this returns null; a missing file yields "", which fails JSON
     * parsing and also ends as null.
     */
    public static UploadRequest parseUploadRequest(String path) {
        try {
            String fileText = readFileText(path);
            if (fileText == null) {
                return null;
            }
            JSONObject jSONObject = new JSONObject(fileText);
            UploadRequest uploadRequest = new UploadRequest();
            uploadRequest.url = jSONObject.optString("url");
            uploadRequest.body = jSONObject.optJSONObject("body");
            jSONObject.optString("dump_file");
            jSONObject.optBoolean("encrypt", false);
            return uploadRequest;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Converts a hex "address:port" entry from /proc/net (IPv4 or IPv6) into a readable form.
     */
    public static String convertHexAddress(String str) {
        // Expects exactly one colon, as in "0100007F:0050"; the port half is hex, so "0050"
        // becomes 80.
        String[] split = str.split(":");
        if (split.length != 2) {
            return null;
        }
        long port;
        try {
            port = Long.parseLong(split[1], 16);
        } catch (NumberFormatException e) {
            return null;
        }
        String address = split[0];
        if (address.length() == 8) {
            String ipv4 = parseVersionHex(address);
            if (ipv4 == null) {
                return null;
            }
            return ipv4 + ":" + port;
        }
        if (address.length() == 32) {
            String ipv4 = parseVersionHex(address.substring(24));
            if (ipv4 == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            String prefix = address.substring(0, 24);
            StringBuilder prefixBuilder = new StringBuilder();
            // i picks the word (0, 8, 16) and j walks its byte pairs from the last to the first,
            // reversing byte order inside the word.
            for (int i = 0; i <= 16; i += 8) {
                for (int j = 6; j >= 0; j -= 2) {
                    int start = i + j;
                    prefixBuilder.append(prefix.substring(start, start + 2));
                }
                prefixBuilder.append(':');
            }
            return sb.append(prefixBuilder.toString()).append(ipv4).append(":").append(port).toString();
        }
        // Any other address length gives null, which callers treat as no address.
        return null;
    }

    /**
     * Returns true when the app is judged to be in the background. When the ActivityTracker
     * foreground flag says foreground that answer is final; otherwise, given a context, the system
     * is asked, and only a positive match for this package turns the answer to foreground. With a
     * null context the tracker alone decides.
     */
    public static boolean isAppInBackground(Context context) {
        if (context == null) {
            return !ActivityTracker.getInstance().foreground;
        }
        if (!ActivityTracker.getInstance().foreground) {
            String packageName = context.getPackageName();
            boolean isForeground = false;
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    // Before API 21 the top task's package decides. From 21 on, the first process
                    // with IMPORTANCE_FOREGROUND decides, compared against its
                    // first package only.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        List runningTasks = getRunningTasksCompat(activityManager, 1);
                        if (runningTasks != null && !runningTasks.isEmpty()) {
                            ComponentName topActivity = ((ActivityManager.RunningTaskInfo) runningTasks.get(0)).topActivity;
                            if (topActivity != null && packageName.equals(topActivity.getPackageName())) {
                                isForeground = true;
                            }
                        }
                    } else {
                        List runningProcesses = getRunningAppProcessesCompat(activityManager);
                        if (runningProcesses != null) {
                            for (Object item : runningProcesses) {
                                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) item;
                                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                    isForeground = packageName.equals(info.pkgList[0]);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            if (!isForeground) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills a crash directory with native diagnostics: logcat first, then maps, smaps, meminfo,
     * fds and threads in one native call, then pthreads, malloc, gfxinfo and the view tree. The
     * whole sequence sits in one try, so any throwable ends it silently and the later files are
     * not written.
     */
    public static void dumpNativeInfo(File file) {
        try {
            File mapsFile = new File(file, "maps.txt");
            // A target that already exists is passed as null, so dumps already in the directory
            // are not requested again; the same pattern repeats for the next four files.
            String mapsPath = !mapsFile.exists() ? mapsFile.getAbsolutePath() : null;
            File smapsFile = new File(file, "smaps.txt");
            String smapsPath = !smapsFile.exists() ? smapsFile.getAbsolutePath() : null;
            File meminfoFile = new File(file, "meminfo.txt");
            String meminfoPath = !meminfoFile.exists() ? meminfoFile.getAbsolutePath() : null;
            File fdsFile = new File(file, "fds.txt");
            String fdsPath = !fdsFile.exists() ? fdsFile.getAbsolutePath() : null;
            File threadsFile = new File(file, "threads.txt");
            String threadsPath = !threadsFile.exists() ? threadsFile.getAbsolutePath() : null;
            // Logcat is dumped without waiting here, so on the native path this call does not
            // sleep.
            dumpLogcat(new File(file, "logcat.txt"), new File(file, "logerr.txt"), false);
            if (NativeTools.d() == null) {
                throw null;
            }
            NativeTools.nativeDumpCrashInfo(fdsPath, mapsPath, smapsPath, threadsPath, meminfoPath, null, null, false);
            File pthreadsFile = new File(file, "pthreads.txt");
            // pthreads and malloc are dumped only when their files are missing and the a_4 flag of
            // NativeTools.d() is set; errors from those two native calls are swallowed on their
            // own so the later steps still run.
            if (!pthreadsFile.exists()) {
                File routinesFile = new File(file, "rountines.txt");
                // Parent directories are created first so the native side can open the output
                // path.
                pthreadsFile.getParentFile().mkdirs();
                NativeTools nativeTools = NativeTools.d();
                String pthreadsPath = pthreadsFile.getAbsolutePath();
                String routinesPath = routinesFile.getAbsolutePath();
                if (nativeTools.a_4) {
                    try {
                        NativeTools.nativeDumpPthreadList(pthreadsPath, routinesPath);
                    } catch (Throwable ignored) {
                    }
                }
            }
            File mallocFile = new File(file, "malloc.txt");
            if (!mallocFile.exists()) {
                mallocFile.getParentFile().mkdirs();
                NativeTools nativeTools = NativeTools.d();
                String mallocPath = mallocFile.getAbsolutePath();
                if (nativeTools.a_4) {
                    try {
                        NativeTools.nativeDumpCrashInfo(null, null, null, null, null, null, mallocPath, false);
                    } catch (Throwable ignored) {
                    }
                }
            }
            dumpGfxInfo(file);
            dumpViewTree(file);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads the "os.version" system property, which on Android holds the kernel version; null if
     * reading the property throws.
     */
    public static String getOsVersion() {
        try {
            return System.getProperty("os.version");
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns one JSON string per line of the file; an empty path gives null, and a missing file
     * throws FileNotFoundException from FileReader.
     */
    public static JSONArray readJsonFile(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return readJsonLines(new File(path), -1L);
    }

    /**
     * Copies every string-keyed entry of a Properties file into a HashMap. An IOException,
     * including a missing file, is logged and gives null; any other throwable is rethrown after
     * the stream is closed.
     */
    public static Map<String, String> readPropertiesMap(File file) {
        FileInputStream fileInputStream = null;
        try {
            Properties properties = new Properties();
            fileInputStream = new FileInputStream(file);
            properties.load(fileInputStream);
            Set<String> stringPropertyNames = properties.stringPropertyNames();
            HashMap<String, String> hashMap = new HashMap<>();
            for (String name : stringPropertyNames) {
                hashMap.put(name, properties.getProperty(name));
            }
            try {
                fileInputStream.close();
            } catch (Throwable ignored) {
            }
            return hashMap;
        } catch (IOException e) {
            logError(e);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Throwable ignored) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Throwable ignored) {
                }
            }
            throw th;
        }
    }

    /**
     * Writes viewTree.txt only if it does not exist yet; when no activity is tracked
     * getViewTreeJson returns null and writeJsonArray writes nothing, so no file appears.
     */
    public static void dumpViewTree(File file) {
        File viewTreeFile = new File(file, "viewTree.txt");
        if (!viewTreeFile.exists()) {
            try {
                writeJsonArray(viewTreeFile, getViewTreeJson(), false);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * True only when an active network exists and reports itself available; a missing service or
     * any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                available = true;
            }
        } catch (Exception ignored) {
        }
        return available;
    }

    /**
     * Makes sure logcat.txt exists in a crash directory and returns at most its last 500 KB as
     * lines. When logerr.txt is present the outcome is recorded in SingleLogcatConfig under
     * "single_logcat", in a different form depending on whether logcat.txt holds more than 128
     * bytes. Because dumpLogcat is asked to wait, the native path can block this call for three
     * seconds; a non-empty logcat.txt is reused without dumping. Any throwable is reported and
     * gives null.
     */
    public static JSONArray readLogcatJson(File file) {
        try {
            File logcatFile = new File(file, "logcat.txt");
            File logerrFile = new File(file, "logerr.txt");
            if (logerrFile.exists()) {
                if (isNonEmptyFile(logcatFile)) {
                    SingleLogcatConfig.record(true, "single_logcat", 2, 1);
                } else {
                    SingleLogcatConfig.record("single_logcat", 2, 3);
                }
            }
            dumpLogcat(logcatFile, logerrFile, true);
            return readTailJson(logcatFile.getAbsolutePath());
        } catch (Throwable th) {
            EnsureHelper.NpthLog.report("NPTH_CATCH", th);
            return null;
        }
    }

    public static JSONArray readJsonFile(File file) throws IOException {
        return readJsonLines(file, -1L);
    }

    /**
     * Calls the hidden WindowManagerGlobal.dumpGfxInfo through reflection, writing into
     * gfxinfo.txt through the stream's file descriptor. Every failure is ignored; since the file
     * is opened before the reflective call, a failed call can leave an empty gfxinfo.txt behind.
     */
    public static void dumpGfxInfo(File file) {
        FileOutputStream fileOutputStream = null;
        try {
            Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            Object instance = cls.getDeclaredMethod("getInstance").invoke(null);
            Method declaredMethod = cls.getDeclaredMethod("dumpGfxInfo", FileDescriptor.class, String[].class);
            declaredMethod.setAccessible(true);
            fileOutputStream = new FileOutputStream(new File(file, "gfxinfo.txt"));
            declaredMethod.invoke(instance, fileOutputStream.getFD(), new String[0]);
        } catch (Throwable ignored) {
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * A path that is not a regular file, including one that does not exist, is treated as a
     * directory and its "lock" child is checked instead. A missing lock file means not locked. A
     * positive value from NativeTools.d().d(path) is handed to NativeTools.d().a(...) and means
     * not locked; zero or below means locked, and any throwable is reported and treated as not
     * locked.
     */
    public static boolean isLockedFile(File file) {
        if (!file.isFile()) {
            file = new File(file, "lock");
        }
        if (!file.exists()) {
            return false;
        }
        try {
            int lockId = NativeTools.d().d(file.getAbsolutePath());
            if (lockId > 0) {
                NativeTools.d().a(lockId);
                return false;
            }
            return true;
        } catch (Throwable th) {
            EnsureHelper.NpthLog.report("NPTH_CATCH", th);
            return false;
        }
    }

    /**
     * Upload URL for launch crashes, read from the config manager on each call.
     */
    public static String getLaunchCrashUrl() {
        return CrashCoreConfig.configManager.getLaunchCrashUploadUrl();
    }

    /**
     * Creates the procHistory.txt handle in DefaultErrorConsumer.logDir on the first call,
     * initialising that directory if needed, and fills pidString. The ProcHistoryTask is posted
     * with a 15 second delay only on that first successful call, since later calls return the
     * cached file. It returns null while the process-name lookup yields null.
     */
    public static File getProcHistoryFile() {
        if (procHistoryFile == null) {
            if (getCurrentProcessName(CrashCoreConfig.context) == null) {
                return null;
            }
            pidString = String.valueOf(android.os.Process.myPid());
            if (DefaultErrorConsumer.logDir == null) {
                DefaultErrorConsumer.initLogDir();
            }
            File logDir = DefaultErrorConsumer.logDir;
            procHistoryFile = new File(logDir, "procHistory.txt");
            TaskScheduler.getInstance().postDelayed(new ProcHistoryTask(), 15000L);
        }
        return procHistoryFile;
    }

    /**
     * Upload URL for Java crashes, read from the config manager on each call.
     */
    public static String getJavaCrashUrl() {
        return CrashCoreConfig.configManager.getJavaCrashUploadUrl();
    }

    /**
     * Reads a log file line by line; files above 500 KB are read from their last 500 KB only.
     */
    public static JSONArray readTailJson(String str) {
        try {
            File file = new File(str);
            // 512000 bytes is 500 KB; for a 600000-byte file the first 88000 characters are
            // skipped and the partial line after them is dropped inside readJsonLines.
            if (file.length() > 512000L) {
                return readJsonLines(file, file.length() - 512000L);
            }
            return readJsonFile(str);
        } catch (IOException ignored) {
        } catch (Throwable th) {
            // An IOException gives null silently; any other throwable is logged in debug mode and
            // also gives null.
            logThrowable(th);
        }
        return null;
    }

    /**
     * Files of 128 bytes or less count as empty, so a 100-byte logcat.txt makes has_logcat_file
     * false.
     */
    public static boolean isNonEmptyFile(File file) {
        return file.exists() && file.length() > 128L;
    }

    /**
     * Walks every key except the last and returns the object that should hold the last key; for
     * keys ("a", "b", "c") it returns json.a.b, and the typed getters below then read "c" from it.
     * A missing step logs the key in debug mode and gives null. The typed getters index the last
     * key, so they need at least one key.
     */
    public static JSONObject getNestedJsonObject(JSONObject jSONObject, String... keys) {
        if (jSONObject == null) {
            logDebugPair("err get JsonFromParent: null json", new RuntimeException());
            return null;
        }
        for (int i = 0; i < keys.length - 1; i++) {
            jSONObject = jSONObject.optJSONObject(keys[i]);
            if (jSONObject == null) {
                logDebugPair("JSONUtil", "err get json: not found node:" + keys[i]);
                return null;
            }
        }
        return jSONObject;
    }

    /**
     * Uploads the report once per aid entry, each time on a fresh object merged from the base
     * report and then the entry. A null or empty aid array uploads the base report once,
     * unchanged. The loop stops at the first element that is not an object, so a non-object first
     * element means no upload and a true result. Results are combined with &=, which does not
     * short-circuit: three entries returning true, false, true give three uploads and false.
     */
    public static boolean uploadWithAidData(JSONObject jSONObject, JSONArray aidData, UploadCallback callback) {
        if (isEmptyJsonArray(aidData)) {
            logDebugInfo("uploadFromFile with empty aid Data ");
            return callback.upload(jSONObject);
        }
        boolean result = true;
        for (int i = 0; i < aidData.length(); i++) {
            JSONObject aidJson = aidData.optJSONObject(i);
            if (aidJson == null) {
                break;
            }
            JSONObject merged = new JSONObject();
            CrashBody.merge(merged, jSONObject);
            CrashBody.merge(merged, aidJson);
            logDebugInfo("uploadFromFile with aidData " + aidJson);
            result &= callback.upload(merged);
        }
        return result;
    }

    /**
     * Deletes a file or directory tree and reports whether everything went. A missing path counts
     * as success; an unwritable top-level path fails at once. Inside a directory, an unwritable
     * child file marks failure and is kept, subdirectories recurse, and the directory itself is
     * deleted last, which fails if anything remained. A path that is neither file nor directory
     * returns true untouched.
     */
    public static boolean deleteRecursively(File file) {
        boolean result = true;
        if (!file.exists()) {
            return true;
        }
        if (!file.canWrite()) {
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        }
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (int i = 0; listFiles != null && i < listFiles.length; i++) {
                boolean deleted;
                if (listFiles[i].isFile()) {
                    if (!listFiles[i].canWrite()) {
                        result = false;
                        continue;
                    }
                    deleted = listFiles[i].delete();
                } else {
                    deleted = deleteRecursively(listFiles[i]);
                }
                result &= deleted;
            }
            result &= file.delete();
        }
        return result;
    }

    /**
     * Lists the files of the day directory that pass LogFileFilter; a missing directory or no
     * match gives null.
     */
    public static LogFileSet getLogFilesForDay(long j) {
        File[] listFiles = getDayDir(j).listFiles(new LogFileFilter());
        if (listFiles != null && listFiles.length != 0) {
            return new LogFileSet(listFiles, true);
        }
        return null;
    }

    /**
     * Lines are joined with "\n" and no trailing newline; a missing file gives "" and an empty
     * path null.
     */
    public static String readFileText(String str) throws IOException {
        return readFileLines(str, "\n");
    }

    /**
     * Returns null when the path to the parent is missing and "" when only the last key is
     * missing, since optString defaults to "".
     */
    public static String getNestedString(JSONObject jSONObject, String... keys) {
        JSONObject nestedJsonObject = getNestedJsonObject(jSONObject, keys);
        if (nestedJsonObject == null) {
            return null;
        }
        return nestedJsonObject.optString(keys[keys.length - 1]);
    }

    public static String readFileText(File file) throws IOException {
        return readFileLines(file, "\n");
    }

    /**
     * Resolves the current process name from three sources in order: the non-empty cached value,
     * the running process entry whose pid matches, and /proc/<pid>/cmdline. Each result is cached
     * in processName, but an empty one is looked up again on the next call.
     */
    public static String getCurrentProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // A null list from getRunningAppProcessesCompat throws here and falls through to
                // the cmdline read.
                for (ActivityManager.RunningAppProcessInfo info
                        : (List<ActivityManager.RunningAppProcessInfo>) getRunningAppProcessesCompat(activityManager)) {
                    if (info.pid == myPid) {
                        processName = info.processName;
                        return processName;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        String name = null;
        BufferedReader bufferedReader = null;
        try {
            // cmdline separates arguments with NUL bytes, so reading stops at the first zero byte,
            // which ends the process name; ISO-8859-1 maps each byte to exactly one char.
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/"
                    + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            StringBuilder sb = new StringBuilder();
            while (true) {
                int read = bufferedReader.read();
                if (read <= 0) {
                    break;
                }
                sb.append((char) read);
            }
            name = sb.toString();
        } catch (Throwable ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        processName = name;
        // A failed read leaves name null, which is cached as null and returned as "".
        return name == null ? "" : name;
    }

    /**
     * Rewrites the fds file so that socket lines carry the remote address found in the /proc/net dumps.
     */
    public static void fixProcNetFiles(File file, File fdsFile) {
        // Nothing is done unless the fds dump exists.
        if (!fdsFile.exists()) {
            return;
        }
        // Socket inode to remote "address:port", read from net_tcp.txt, net_tcp6.txt, net_udp.txt
        // and net_udp6.txt in the given directory; missing ones are skipped.
        HashMap<Long, String> remoteAddresses = new HashMap<>();
        String[] netFileNames = {"net_tcp.txt", "net_tcp6.txt", "net_udp.txt", "net_udp6.txt"};
        for (int i = 0; i < 4; i++) {
            File netFile = new File(file, netFileNames[i]);
            if (!netFile.exists()) {
                continue;
            }
            // The header is matched at these token positions before any data line is read. The
            // header starts with spaces, so split gives an empty first token and "sl" sits at 1;
            // rem_address at 3 is the only column not matched.
            int[] columnIndexes = {1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12};
            String[] columnNames = {"sl", "local_address", "st", "tx_queue", "rx_queue", "tr", "tm->when",
                    "retrnsmt", "uid", "timeout", "inode"};
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(netFile)));
                String headerLine = bufferedReader.readLine();
                if (headerLine != null) {
                    String[] headerColumns = headerLine.split("\\s+");
                    if (headerColumns.length > columnIndexes[10]) {
                        boolean headerMatches = true;
                        for (int j = 0; j < 11; j++) {
                            if (!headerColumns[columnIndexes[j]].equals(columnNames[j])) {
                                headerMatches = false;
                                break;
                            }
                        }
                        if (headerMatches) {
                            while (true) {
                                String line = bufferedReader.readLine();
                                if (line == null) {
                                    break;
                                }
                                String[] columns = line.split("\\s+");
                                if (columns.length == 0) {
                                    continue;
                                }
                                // Rows usually begin with spaces, making columns[0] empty; offset
                                // -1 handles a row that does not. In a data row tx_queue:rx_queue
                                // and tr:tm->when are single tokens, so the inode sits at token 10
                                // even though its header name is at 12, while the remote address
                                // stays at 3.
                                int offset = columns[0].length() != 0 ? -1 : 0;
                                int inodeIndex = offset + 10;
                                if (columns.length <= inodeIndex) {
                                    continue;
                                }
                                Long inode;
                                try {
                                    inode = Long.parseLong(columns[inodeIndex]);
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                // Rows with inode 0 are skipped and never enter the map.
                                if (inode.longValue() == 0L) {
                                    continue;
                                }
                                String remoteAddress = convertHexAddress(columns[offset + 3]);
                                if (remoteAddress != null) {
                                    remoteAddresses.put(inode, remoteAddress);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                EnsureHelper.NpthLog.report("NPTH_CATCH", th);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        // Rewritten lines of the fds file; the first line is copied as is.
        ArrayList<String> lines = new ArrayList<>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fdsFile)));
            String firstLine = bufferedReader.readLine();
            if (firstLine == null) {
                try {
                    bufferedReader.close();
                } catch (Throwable ignored) {
                }
                return;
            }
            lines.add(firstLine);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                String[] columns = line.split("\\s++");
                if (columns.length == 0) {
                    continue;
                }
                // Each row is expected to carry a name and then an inode, e.g. "socket:[4321]
                // 4321". With no leading space offset is -1, so the name is token 0 and the inode
                // token 1; rows too short or whose inode is not a number are kept unchanged.
                int offset = columns[0].length() != 0 ? -1 : 0;
                if (columns.length < offset + 3) {
                    lines.add(line);
                    continue;
                }
                int inodeIndex = offset + 2;
                long inode;
                try {
                    inode = Long.parseLong(columns[inodeIndex]);
                } catch (NumberFormatException e) {
                    lines.add(line);
                    continue;
                }
                int nameIndex = offset + 1;
                int end = line.indexOf(columns[nameIndex]) + columns[nameIndex].length();
                String fixedLine = line.substring(0, end) + line.substring(end).replaceFirst(columns[inodeIndex], "");
                String remoteAddress = remoteAddresses.get(inode);
                if (remoteAddress != null) {
                    fixedLine = fixedLine + "   remote_addr:" + remoteAddress;
                }
                lines.add(fixedLine);
            }
        } catch (Throwable th) {
            EnsureHelper.NpthLog.report("NPTH_CATCH", th);
        }
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (Throwable ignored) {
            }
        }
        // The fds file is deleted before being rewritten; if the delete fails it is left as it
        // was.
        if (!fdsFile.delete()) {
            return;
        }
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fdsFile)));
            Iterator<String> iterator = lines.iterator();
            while (iterator.hasNext()) {
                bufferedWriter.write(iterator.next() + "\n");
            }
        } catch (Throwable th) {
            EnsureHelper.NpthLog.report("NPTH_CATCH", th);
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Routes ActivityManager.getRunningAppProcesses through the registered ApiHook chain. The
     * hooks come from HookRegistry.entries for this API id or, when absent, from
     * HookRegistry.defaultHooks, and each hook's preInvoke is asked in order. The first result
     * with intercepted set supplies the returned list, which may be null; a hook that throws is
     * logged with Log.e and the next one is asked. When no hook intercepts, the real system call
     * runs.
     */
    public static List getRunningAppProcessesCompat(ActivityManager activityManager) {
        List skippedHooks = new ArrayList<>();
        Object[] args = new Object[0];
        HookOptions options = new HookOptions(false);
        Integer apiId = 101303;
        HookEntry entry = HookRegistry.entries.get(apiId);
        ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = hooks.length;
        int i = 0;
        HookResult result;
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook hook = hooks[i];
            try {
                result = hook.preInvoke(101303, "android/app/ActivityManager", "getRunningAppProcesses", activityManager, args,
                        "java.util.List", options);
                if (result.intercepted) {
                    break;
                }
                skippedHooks.add(hook);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            return (List) result.value;
        }
        return activityManager.getRunningAppProcesses();
    }

    public static String appendQueryParam(String url, String query) {
        try {
            if (TextUtils.isEmpty(new URL(url).getQuery())) {
                if (!url.endsWith("?")) {
                    url = url + "?";
                }
            } else if (!url.endsWith("&")) {
                url = url + "&";
            }
            url = url + query;
        } catch (Throwable ignored) {
        }
        return url;
    }

    /**
     * For the current launch's uuid with a dumpSource set, the logcat comes from dumpSource;
     * readTailJson returns null instead of throwing on read errors, so the crash-directory path
     * below is reached only when the uuid belongs to another launch, no dumpSource is set, or
     * getLogcatPath throws.
     */
    public static JSONArray readDumpJson(String str) {
        if (dumpSource != null && CrashCoreConfig.getStartUuid().equals(str)) {
            try {
                return readTailJson(dumpSource.getLogcatPath());
            } catch (Throwable th) {
                EnsureHelper.NpthLog.report("NPTH_CATCH", th);
            }
        }
        return readLogcatJson(DumpPathUtil.getCrashDir(CrashCoreConfig.context, str));
    }

    /**
     * Info-level log of String.valueOf(obj), so a null prints "null".
     */
    public static void logDebugInfo(Object obj) {
        if (CrashCoreConfig.configManager.isDebugMode()) {
            Log.i("npth", String.valueOf(obj));
        }
    }

    /**
     * A name containing ':' marks a secondary process and gives false. Otherwise the name must
     * equal the package name or the application's declared processName; "" matches neither.
     */
    public static boolean isMainProcess(Context context) {
        String currentProcessName = getCurrentProcessName(context);
        if (currentProcessName != null && currentProcessName.contains(":")) {
            return false;
        }
        if (currentProcessName != null && currentProcessName.equals(context.getPackageName())) {
            return true;
        }
        return currentProcessName != null && currentProcessName.equals(context.getApplicationInfo().processName);
    }

    /**
     * Info-level log of str and obj joined by a space.
     */
    public static void logDebugPair(String str, Object obj) {
        if (CrashCoreConfig.configManager.isDebugMode()) {
            Log.i("npth", str + " " + obj);
        }
    }

    /**
     * Same hook chain as getRunningAppProcessesCompat, for getRunningTasks with its own API id and
     * maxNum as the only argument; the real call runs only when no hook intercepts.
     */
    public static List getRunningTasksCompat(ActivityManager activityManager, int maxNum) {
        List skippedHooks = new ArrayList<>();
        Object[] args = {maxNum};
        HookOptions options = new HookOptions(false);
        Integer apiId = 101301;
        HookEntry entry = HookRegistry.entries.get(apiId);
        ApiHook[] hooks = entry != null ? entry.hooks : HookRegistry.defaultHooks;
        int length = hooks.length;
        int i = 0;
        HookResult result;
        while (true) {
            if (i >= length) {
                result = new HookResult(false, null);
                break;
            }
            ApiHook hook = hooks[i];
            try {
                result = hook.preInvoke(101301, "android/app/ActivityManager", "getRunningTasks", activityManager, args,
                        "java.util.List", options);
                if (result.intercepted) {
                    break;
                }
                skippedHooks.add(hook);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            i++;
        }
        if (result.intercepted) {
            return (List) result.value;
        }
        return activityManager.getRunningTasks(maxNum);
    }

    /**
     * Zips a file or directory tree into zipPath with entry names relative to the source; the
     * zip's parent directories are created first. Errors while writing propagate; only the final
     * close is guarded.
     */
    public static void zipDirectory(String sourcePath, String zipPath) throws Exception {
        File file = new File(sourcePath);
        ZipOutputStream zipOutputStream = null;
        try {
            new File(zipPath).getParentFile().mkdirs();
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipPath));
            // An empty name makes zipEntry write a "/" entry and then the children without any
            // prefix.
            zipEntry(zipOutputStream, file, "");
        } finally {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Warning-level log with stack trace, debug mode only.
     */
    public static void logError(Throwable th) {
        if (CrashCoreConfig.configManager.isDebugMode()) {
            Log.w("npth", "NPTH Catch Error", th);
        }
    }

    /**
     * Turns the header JSON and the listed key/value pairs into query parameters through
     * CommonParams.buildParams and appends them to the URL with appendParams.
     */
    public static String buildUploadUrl(String str, JSONObject jSONObject) {
        return appendParams(str,
                CommonParams.buildParams(jSONObject, "aid", "4444", "os", "Android", "device_id",
                        CrashCoreConfig.getDeviceIdProvider().getDeviceId(), "app_version", "unknown",
                        "update_version_code", "unknown", "sdk_version", String.valueOf(30106101)));
    }

    /**
     * An empty path gives null; otherwise the File overload joins the lines with separator.
     */
    public static String readFileLines(String path, String separator) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return readFileLines(new File(path), separator);
    }

    /**
     * Sends a GET with the parameters in the query and no body; the returned bytes are the data
     * field, which uploadBytesInner fills only after a 200 response.
     */
    public static byte[] requestBytes(String str, Map<String, String> map) {
        return uploadBytesInner(appendParams(str, map), null, "application/json; charset=utf-8", "gzip", "GET", false).data;
    }

    /**
     * Adds "sys_memory_info" from ActivityManager.getMemoryInfo. Both memory sizes are divided by
     * 512, 1024 and 1024 with integer division, so 4294967296 bytes becomes 8.
     */
    public static void putSysMemoryInfo(JSONObject jSONObject, ActivityManager activityManager) throws JSONException {
        JSONObject memoryJson = new JSONObject();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        memoryJson.put("availMemUnit", memoryInfo.availMem / 512L / 1024L / 1024L);
        memoryJson.put("lowMemory", memoryInfo.lowMemory);
        memoryJson.put("threshold", memoryInfo.threshold);
        memoryJson.put("totalMemUnit", RuntimeMemory.getTotalMem(memoryInfo) / 512L / 1024L / 1024L);
        jSONObject.put("sys_memory_info", memoryJson);
    }

    /**
     * Takes alternating keys and values: ("a", 1, "b", null) gives {"a":1}, because keys pass
     * through String.valueOf and null values are dropped by putSafely. An odd or zero count, or a
     * null target, adds nothing and logs an error in debug mode.
     */
    public static void addKeyValues(JSONObject jSONObject, Object... keyValues) {
        if (jSONObject != null && keyValues != null && keyValues.length % 2 == 0 && keyValues.length != 0) {
            for (int i = 0; i < keyValues.length; i += 2) {
                putSafely(jSONObject, String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
            return;
        }
        logErrorPair("JSONUtils", "Err use of addKVs!!!!!");
    }

    /**
     * Keeps the first head and last tail entries with a marker string between them. For 100
     * entries, head 10 and tail 20 the result holds entries 0 to 9, "... skip 70 lines" and
     * entries 80 to 99, 31 items in all. When the array has no more than head + tail entries the
     * same instance is returned.
     */
    public static JSONArray skipMiddleLines(int head, int tail, JSONArray jSONArray) {
        int length = jSONArray.length();
        int end = head + tail;
        if (length <= end) {
            return jSONArray;
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < head; i++) {
            result.put(jSONArray.opt(i));
        }
        result.put("... skip " + (jSONArray.length() - tail - head) + " lines");
        // head then counts up to end-1, so length-end+head covers the last tail entries. In the
        // example that is 100-30+10 = 80 up to 99.
        while (head < end) {
            result.put(jSONArray.opt((jSONArray.length() - end) + head));
            head++;
        }
        return result;
    }

    /**
     * Audits a crash payload before upload. Missing or wrong fields are flagged as keys with value
     * 1 in checks through putIfNull, putIfEmpty, putMismatch and putBoolCheck, derived values are
     * written into the payload's "filters", and checks with metrics go to ReportCounter under
     * "crash_data_check". A missing data or header, or a Dart crash, returns early without any
     * report.
     */
    public static void checkCrashData(JSONObject jSONObject, File file) {
        JSONObject crashJson = jSONObject;
        Object data = jSONObject.opt("data");
        JSONObject header = jSONObject.optJSONObject("header");
        JSONObject checks = new JSONObject();
        JSONObject metrics = new JSONObject();
        if (data == null) {
            logErrorPair("UPLOAD_CHECK", "upload data empty");
            return;
        }
        if (header == null) {
            logErrorPair("UPLOAD_CHECK", "upload header empty");
            return;
        }
        CrashType crashType;
        // A launch payload stores its data as an array, and the payload checks that follow read
        // its first element; for every other type the top-level object is checked.
        if (data instanceof JSONArray) {
            crashType = CrashType.LAUNCH;
            logErrorPair("UPLOAD_CHECK", "check launch ");
            crashJson = ((JSONArray) data).optJSONObject(0);
            putIfNull(crashJson.opt("launch_did"), "launch_did", checks);
        } else if (jSONObject.optInt("is_anr") == 1) {
            crashType = CrashType.ANR;
            int hasNativeStack = -1;
            try {
                // has_native_stack is 1 when mainStackFromTrace, parsed from the "data" string,
                // does not start with "at", 0 when it does and -1 when parsing fails; anything but
                // 1 adds err_has_native_stack_not_1.
                hasNativeStack = !new JSONObject(jSONObject.optString("data")).optString("mainStackFromTrace").trim().startsWith("at")
                        ? 1 : 0;
            } catch (Throwable ignored) {
            }
            putMismatch(Integer.valueOf(1), Integer.valueOf(hasNativeStack), "has_native_stack", checks);
            CrashBody.putInner(jSONObject, "filters", "has_native_stack", String.valueOf(hasNativeStack == 1));
            logErrorPair("UPLOAD_CHECK", "check anr ");
        } else if (jSONObject.optInt("is_native_crash") == 1) {
            crashType = CrashType.NATIVE;
            logErrorPair("UPLOAD_CHECK", "check native ");
        } else {
            if (jSONObject.optInt("is_dart") == 1) {
                CrashType dartType = CrashType.DART;
                logErrorPair("UPLOAD_CHECK", "check dart ");
                return;
            }
            crashType = CrashType.JAVA;
            logErrorPair("UPLOAD_CHECK", "check java ");
        }
        putSafely(checks, "crash_type", crashType);
        putSafely(checks, "succ_step", Integer.valueOf(crashJson.optInt("succ_step", -1)));
        putIfNull(crashJson.opt("logcat"), "logcat", checks);
        // has_logcat is "true" only when the checked object has a non-empty "logcat" array.
        CrashBody.putInner(crashJson, "filters", "has_logcat",
                String.valueOf(!(isEmptyJson(crashJson) || isEmptyJsonArray(crashJson.optJSONArray("logcat")))));
        putIfNull(crashJson.opt("crash_time"), "crash_time", checks);
        putIfNull(crashJson.opt("crash_uuid"), "crash_uuid", checks);
        putIfNull(crashJson.opt("storage"), "storage", checks);
        putIfNull(crashJson.opt("filters"), "filters", checks);
        if (crashJson.opt("filters") != null) {
            putIfNull(crashJson.optJSONObject("filters").opt("sdk_version"), "filters:sdk_version", checks);
            putIfNull(crashJson.optJSONObject("filters").opt("is_root"), "filters:is_root", checks);
            putIfNull(crashJson.optJSONObject("filters").opt("is_64_devices"), "filters:is_64_devices", checks);
            putIfNull(crashJson.optJSONObject("filters").opt("is_64_runtime"), "filters:is_64_runtime", checks);
            putIfNull(crashJson.optJSONObject("filters").opt("is_x86_devices"), "filters:is_x86_devices", checks);
            putIfNull(crashJson.optJSONObject("filters").opt("kernel_version"), "filters:kernel_version", checks);
        }
        putIfEmpty(header.optString("sdk_version_name"), "sdk_version_name", checks);
        putIfEmpty(header.optString("sdk_version"), "sdk_version", checks);
        putMismatch("Android", header.optString("os"), "os", checks);
        putIfEmpty(header.optString("os_version"), "os_version", checks);
        putIfEmpty(header.optString("os_api"), "os_api", checks);
        putIfEmpty(header.optString("device_model"), "device_model", checks);
        putIfEmpty(header.optString("device_brand"), "device_brand", checks);
        putIfEmpty(header.optString("device_manufacturer"), "device_manufacturer", checks);
        putIfEmpty(header.optString("cpu_abi"), "cpu_abi", checks);
        putIfEmpty(header.optString("package"), "package", checks);
        putIfEmpty(header.optString("package"), "package", checks);
        putIfEmpty(header.optString("unique_key"), "unique_key", checks);
        long versionTimeDiff;
        // A zero or missing version_get_time counts as "normal". Otherwise version_get_time minus
        // crash_time decides: 1000 and 1500 give -500, which is "old" and is also recorded as a
        // metric; a positive difference is "new".
        if (header.optLong("version_get_time") == 0L) {
            versionTimeDiff = 0L;
        } else {
            versionTimeDiff = header.optLong("version_get_time") - crashJson.optLong("crash_time");
        }
        CrashBody.putInner(crashJson, "filters", "version_get_time",
                versionTimeDiff == 0L ? "normal" : versionTimeDiff < 0L ? "old" : "new");
        if (versionTimeDiff != 0L) {
            putSafely(metrics, "version_get_time", Long.valueOf(versionTimeDiff));
        }
        // -1 stands for an absent field, flags err_null_first_update_launch and is still written
        // to filters as "-1".
        int firstUpdateLaunch = header.optInt("first_update_launch", -1);
        putIfNull(firstUpdateLaunch == -1 ? null : "value", "first_update_launch", checks);
        CrashBody.putInner(crashJson, "filters", "first_update_launch", String.valueOf(firstUpdateLaunch));
        putIfNull(crashJson.opt("miniapp_id"), "miniapp_id", checks);
        putIfNull(crashJson.opt("plugin_info"), "plugin_info", checks);
        putIfNull(crashJson.opt("process_name"), "process_name", checks);
        putIfNull(crashJson.opt("plugin_info"), "plugin_info", checks);
        putIfNull(crashJson.opt("pid"), "pid", checks);
        putIfNull(crashJson.opt("app_start_time"), "app_start_time", checks);
        putIfNull(crashJson.opt("app_start_time_readable"), "app_start_time_readable", checks);
        putIfNull(crashJson.opt("patch_info"), "patch_info", checks);
        putIfNull(crashJson.opt("is_background"), "is_background", checks);
        putIfNull(crashJson.opt("activity_trace"), "activity_trace", checks);
        putIfNull(crashJson.opt("custom_long"), "custom_long", checks);
        putIfNull(crashJson.opt("custom"), "custom", checks);
        if (crashJson.optJSONObject("custom_long") != null) {
            putIfNull(crashJson.optJSONObject("custom_long").opt("activity_track"), "activity_track", checks);
        }
        putIfNull(crashJson.opt("battery"), "battery", checks);
        putIfNull(crashJson.opt("filters"), "filters", checks);
        // With a crash directory, each dump file is checked for more than 128 bytes; its filter
        // gets "true" or "false", and false also adds <name>_false to checks. logcat_type is
        // "native" when logerr.txt exists and "java" otherwise.
        if (file != null) {
            putBoolCheck("has_logcat_file", isNonEmptyFile(new File(file, "logcat.txt")), crashJson, checks);
            CrashBody.putInner(crashJson, "filters", "logcat_type", new File(file, "logerr.txt").exists() ? "native" : "java");
            putBoolCheck("has_maps_file", isNonEmptyFile(new File(file, "maps.txt")), crashJson, checks);
            putBoolCheck("has_pthread_key_file", isNonEmptyFile(new File(file, "pthread_key_info.txt")), crashJson, checks);
            putBoolCheck("has_pthread_key_map_file", isNonEmptyFile(new File(file, "pthread_key_map.txt")), crashJson, checks);
            putBoolCheck("has_envinfo_file", isNonEmptyFile(new File(file, "envinfo.txt")), crashJson, checks);
            putBoolCheck("has_meminfo_file", isNonEmptyFile(new File(file, "meminfo.txt")), crashJson, checks);
            putBoolCheck("has_threads_file", isNonEmptyFile(new File(file, "threads.txt")), crashJson, checks);
            putBoolCheck("has_pthreads_file", isNonEmptyFile(DumpPathUtil.getPthreadsFile(file)), crashJson, checks);
            putBoolCheck("has_malloc_file", isNonEmptyFile(new File(file, "malloc.txt")), crashJson, checks);
            putBoolCheck("has_fds_file", isNonEmptyFile(new File(file, "fds.txt")), crashJson, checks);
            putBoolCheck("has_view_tree", isNonEmptyFile(new File(file, "viewTree.txt")), crashJson, checks);
        }
        ReportCounter.report("crash_data_check", checks, metrics);
    }

    /**
     * Rebuilds an upload request for a crash directory from its logEventStack file. Lines before a
     * "stack:" or "err:" marker are info lines: the first is the process name, the second and
     * third are message candidates and the fourth is the thread name. Lines after "stack:" form
     * the stack and lines after "err:" an error text; once "err:" is seen every later line goes to
     * the error text.
     */
    public static UploadRequest buildUploadRequest(File file, CrashType crashType) {
        File stackFile = new File(file, "logEventStack");
        boolean isOom = file.getName().contains("oom");
        CrashBody crashBody = new CrashBody();
        // Placeholder stack used when nothing better is found; it becomes the "Not OOM" text
        // unless the directory name contains "oom".
        String data = "InvalidStack.NoStackAvailable: Is OOM.\n";
        String crashProcessName;
        String crashThreadName;
        if (stackFile.exists()) {
            String content = null;
            try {
                content = readFileLines(stackFile.getAbsolutePath(), "\n");
            } catch (IOException ignored) {
            }
            if (!TextUtils.isEmpty(content)) {
                String[] split = content.split("\n");
                ArrayList<String> infoLines = new ArrayList<>();
                StringBuilder stackBuilder = new StringBuilder();
                StringBuilder errBuilder = new StringBuilder();
                boolean inStack = false;
                boolean inErr = false;
                for (String line : split) {
                    if (!inStack && line.startsWith("stack:")) {
                        inStack = true;
                    } else if (!inErr && line.startsWith("err:")) {
                        inErr = true;
                    } else if (inErr) {
                        errBuilder.append(line);
                        errBuilder.append("\n");
                    } else if (inStack) {
                        stackBuilder.append(line);
                        stackBuilder.append("\n");
                    } else {
                        infoLines.add(line);
                    }
                }
                crashProcessName = infoLines.size() >= 1 ? infoLines.get(0) : null;
                String secondLine = infoLines.size() >= 2 ? infoLines.get(1) : null;
                String thirdLine = infoLines.size() >= 3 ? infoLines.get(2) : null;
                crashThreadName = infoLines.size() >= 4 ? infoLines.get(3) : null;
                // A collected stack wins. Otherwise the third info line, else the second, is used
                // as the message with the placeholder as its cause: with info lines [process,
                // msgA, msgB, thread] in a non-oom directory, data is "msgB\nCaused by:
                // InvalidStack.NoStackAvailable: Not OOM.\n".
                if (inStack && stackBuilder.length() > 0) {
                    data = stackBuilder.toString();
                } else if (thirdLine != null) {
                    StringBuilder causedBy = new StringBuilder().append(thirdLine).append("\nCaused by: ");
                    if (!isOom) {
                        data = "InvalidStack.NoStackAvailable: Not OOM.\n";
                    }
                    data = causedBy.append(data).toString();
                } else if (secondLine != null) {
                    StringBuilder causedBy = new StringBuilder().append(secondLine).append("\nCaused by: ");
                    if (!isOom) {
                        data = "InvalidStack.NoStackAvailable: Not OOM.\n";
                    }
                    data = causedBy.append(data).toString();
                } else if (!isOom) {
                    data = "InvalidStack.NoStackAvailable: Not OOM.\n";
                }
                // A non-empty error text is appended as a further cause of type
                // InvalidStack.CrashWhenWriteStack.
                data = inErr && errBuilder.length() > 0
                        ? data + "\nCaused by: InvalidStack.CrashWhenWriteStack: err\n" + errBuilder : data;
            } else {
                if (!isOom) {
                    data = "InvalidStack.NoStackAvailable: Not OOM.\n";
                }
                crashProcessName = null;
                crashThreadName = null;
            }
        } else {
            if (!isOom) {
                data = "InvalidStack.NoStackAvailable: Not OOM.\n";
            }
            crashProcessName = null;
            crashThreadName = null;
        }
        putSafely(crashBody.json, "data", data);
        putSafely(crashBody.json, "process_name", crashProcessName);
        putSafely(crashBody.json, "crash_thread_name", crashThreadName);
        putSafely(crashBody.json, "isOOM", Boolean.valueOf(isOom));
        // Step files are merged before the header is derived, since the call below reads
        // process_name, app_start_time and crash_time from the merged body.
        appendSuccStep(crashBody, file);
        JSONObject header = crashBody.json.optJSONObject("header");
        // The CrashBody returned from Header.a supplies a header when none exists and otherwise
        // only the header keys still missing; its top-level keys then fill gaps in the body
        // without overwriting.
        CrashBody headerBody = Header.a(crashBody.json.optString("process_name"), CrashCoreConfig.context,
                crashBody.json.optLong("app_start_time", 0L), crashBody.json.optLong("crash_time", 0L));
        if (header == null) {
            crashBody.setHeader(headerBody.getHeaderBody().json);
        } else {
            mergeMissingKeys(header, headerBody.getHeaderBody().json);
        }
        mergeMissingKeys(crashBody.getJson(), headerBody.getJson());
        String name = file.getName();
        // 95 is '_': the crash dir name ends with "_<suffix>"
        String suffix = name.substring(name.lastIndexOf(95) + 1);
        JSONObject headerJson = crashBody.json.optJSONObject("header");
        // A missing unique_key is built from the device id, the directory-name suffix and
        // CrashType.LAUNCH.
        if (headerJson.optString("unique_key", null) == null) {
            try {
                headerJson.put("unique_key", "android_" + CrashCoreConfig.getDeviceIdProvider().getDeviceId() + "_" + suffix
                        + "_" + CrashType.LAUNCH);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        UploadRequest uploadRequest = new UploadRequest();
        // Launch crashes use the launch URL and every other type the Java crash URL, with header
        // fields added as query parameters.
        uploadRequest.url = buildUploadUrl(crashType == CrashType.LAUNCH ? getLaunchCrashUrl() : getJavaCrashUrl(), headerJson);
        uploadRequest.body = crashBody.json;
        return uploadRequest;
    }

    /**
     * Deletes everything inside the directory but keeps the directory; a failure on one child does
     * not stop the others.
     */
    public static void deleteChildren(File file) {
        if (!file.exists()) {
            return;
        }
        File[] listFiles = file.listFiles();
        if (listFiles != null && listFiles.length != 0) {
            for (int i = 0; i < listFiles.length; i++) {
                File child = listFiles[i];
                try {
                    deleteRecursively(child);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * JSON upload with encryption requested.
     */
    public static HttpResponse uploadJsonText(String url, String json) {
        return uploadJson(url, json, true);
    }

    /**
     * Creates an empty "drop" marker inside directory str, which hasDropFlag looks for; the
     * directory must already exist, and any failure is ignored.
     */
    public static void createDropFlag(String str) {
        try {
            new File(str, "drop").createNewFile();
            logDebugInfo("create drop flag:" + str);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Copies a file or directory tree. A file replaces an existing target file but never a
     * directory; copyFileLimited refuses existing targets when not appending, hence the delete. A
     * directory source copies into an existing target directory only if the names match, and
     * creates the target when it is absent.
     */
    public static void copyRecursively(File source, File target) {
        if (!source.exists()) {
            return;
        }
        if (source.isFile()) {
            if (target.exists()) {
                if (target.isDirectory()) {
                    return;
                }
                target.delete();
            }
            copyFileLimited(source, target, Integer.MAX_VALUE, false);
            return;
        }
        if (target.exists()) {
            if (target.isFile()) {
                target.delete();
            } else if (!target.getName().equals(source.getName())) {
                return;
            }
        } else {
            target.mkdirs();
        }
        for (String name : source.list()) {
            File sourceChild = new File(source, name);
            File targetChild = new File(target, name);
            copyRecursively(sourceChild, targetChild);
        }
    }

    /**
     * Appends "<pid> <event> <detail> <timestamp>" to the process history file, with the timestamp
     * from getFileDateFormat. If no history file can be had nothing is written, and every failure
     * is ignored.
     */
    public static void appendProcLog(String event, String detail) {
        try {
            File historyFile = getProcHistoryFile();
            if (historyFile != null) {
                writeStringToFile(historyFile, pidString + " " + event + " " + detail + " "
                        + getFileDateFormat().format(new Date(System.currentTimeMillis())) + "\n", true);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Parses str as properties text and copies reason, sub_reason and status into filters, marking
     * has_exit_info "true". Missing keys or unparsable text give "err": "reason=10\nstatus=0"
     * gives exit_reason "10", exit_sub_reason "err" and exit_status "0".
     */
    public static void addExitInfo(String str, JSONObject jSONObject) {
        CrashBody.putInner(jSONObject, "filters", "has_exit_info", "true");
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(str));
        } catch (Throwable ignored) {
        }
        CrashBody.putInner(jSONObject, "filters", "exit_reason", properties.getProperty("reason", "err"));
        CrashBody.putInner(jSONObject, "filters", "exit_sub_reason", properties.getProperty("sub_reason", "err"));
        CrashBody.putInner(jSONObject, "filters", "exit_status", properties.getProperty("status", "err"));
    }

    /**
     * Writes or appends str in the platform default charset after creating parent directories. A
     * null or empty string returns before anything is created; write errors propagate and only the
     * close is guarded.
     */
    public static void writeStringToFile(File file, String str, boolean append) throws IOException {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        file.getParentFile().mkdirs();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, append);
            fileOutputStream.write(str.getBytes());
            fileOutputStream.flush();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Ensures a logcat dump for logcatFile and returns that file, which may still be empty when
     * the call returns. A file with any content is reused as is. The native dumper runs when the
     * a_4 flag of NativeTools.d() is set and the "single_logcat" settings have forceNative 1 or a
     * status other than 2; with waitForDump the caller then sleeps three seconds. Otherwise a
     * LogcatTask writes the file on a new thread without waiting.
     */
    public static File dumpLogcat(File logcatFile, File logerrFile, boolean waitForDump) {
        if (logcatFile.exists() && logcatFile.length() > 0L) {
            return logcatFile;
        }
        logcatFile.getParentFile().mkdirs();
        String logcatPath = logcatFile.getAbsolutePath();
        String logerrPath = logerrFile.getAbsolutePath();
        if (NativeTools.d().a_4) {
            SingleLogcatConfig.Settings settings = SingleLogcatConfig.get("single_logcat");
            if (settings.forceNative == 1 || settings.status != 2) {
                logDebugInfo("use native single logcat");
                if (NativeTools.d().a_4) {
                    try {
                        NativeTools.nativeDumpLogcat(logcatPath, logerrPath);
                    } catch (Throwable ignored) {
                    }
                }
                if (waitForDump) {
                    SystemClock.sleep(3000L);
                }
                return logcatFile;
            }
        }
        logWarn("use java logcat cause native logcat error");
        AtomicBoolean atomicBoolean = new AtomicBoolean(true);
        LogcatTask logcatTask = new LogcatTask(logcatPath, atomicBoolean);
        try {
            new Thread(logcatTask).start();
        } catch (Throwable th) {
            // If no thread can be started, the shared flag is cleared before the task runs on the
            // calling thread.
            atomicBoolean.set(false);
            logcatTask.run();
        }
        return logcatFile;
    }

    /**
     * Asks networkPolicy whether a POST may be sent. Without a policy, or for another method, the
     * answer is yes; the method is compared by reference, which matches the "POST" literals passed
     * by the callers here. The policy receives the URL, a header map holding Host, the path under
     * "POST", content type and encodings, the raw bytes and every file path from file, list and
     * the log file sets. Any throwable while asking is logged and the request is allowed.
     */
    public static boolean isRequestPermitted(String method, String contentType, String contentEncoding, String url,
            String body, byte[] data, File file, List<String> list, LogFileSet... logFileSetArr) {
        if (networkPolicy != null && method == "POST") {
            try {
                URL requestUrl = new URL(url);
                String host = requestUrl.getHost();
                String path = requestUrl.getPath();
                ArrayList<String> filePaths = new ArrayList<>();
                if (file != null) {
                    filePaths.add(file.getAbsolutePath());
                }
                if (list != null) {
                    for (String item : list) {
                        filePaths.add(item);
                    }
                }
                if (logFileSetArr != null) {
                    for (LogFileSet logFileSet : logFileSetArr) {
                        if (logFileSet != null && logFileSet.file != null) {
                            filePaths.add(logFileSet.file.getAbsolutePath());
                        }
                        if (logFileSet != null && logFileSet.files != null) {
                            File[] files = logFileSet.files;
                            for (File file2 : files) {
                                filePaths.add(file2.getAbsolutePath());
                            }
                        }
                    }
                }
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Host", host);
                headers.put("POST", path);
                headers.put("Content-Type", contentType);
                if (contentEncoding != null) {
                    headers.put("Content-Encoding", contentEncoding);
                }
                headers.put("Accept-Encoding", "gzip");
                if (body != null) {
                    body.getBytes();
                } else if (data == null) {
                    "".getBytes();
                }
                if (!networkPolicy.isPermitted(url, headers, data, filePaths)) {
                    logWarn("network request is not permitted:" + url);
                    return false;
                }
            } catch (Throwable th) {
                logThrowable(th);
            }
        }
        return true;
    }

    /**
     * Returns null when the path is missing or the last value is not an array.
     */
    public static JSONArray getNestedJsonArray(JSONObject jSONObject, String... keys) {
        JSONObject nestedJsonObject = getNestedJsonObject(jSONObject, keys);
        if (nestedJsonObject == null) {
            return null;
        }
        return nestedJsonObject.optJSONArray(keys[keys.length - 1]);
    }

    /**
     * Directory for the day containing timestamp j: the day index is j divided by 86400000, the
     * milliseconds in a day, so j = 172800005 gives day 2, appended to CrashPaths.dayDirPrefix.
     */
    public static File getDayDir(long j) {
        return new File(DumpPathUtil.getLogRootDir(CrashCoreConfig.context), CrashPaths.dayDirPrefix + (j - j % 86400000L) / 86400000L);
    }

    /**
     * A null or empty name falls back to the package name, and ':' becomes '_', so "app:worker" is
     * stored as "app_worker.txt".
     */
    public static File getDayFile(String str, long j) {
        String name = TextUtils.isEmpty(str) ? CrashCoreConfig.context.getPackageName() : str;
        File dayDir = getDayDir(j);
        return new File(dayDir, name.replace(':', '_') + ".txt");
    }

    /**
     * Serialises with JsonWriter after creating parent directories; a null object writes nothing
     * and any failure is swallowed.
     */
    public static void writeJsonObject(File file, JSONObject jSONObject, boolean append) {
        if (jSONObject == null) {
            return;
        }
        file.getParentFile().mkdirs();
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file, append));
            new JsonWriter(bufferedWriter).write(jSONObject);
            bufferedWriter.flush();
        } catch (Throwable ignored) {
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Turns 8 little-endian hex digits into a dotted IPv4 address.
     */
    public static String parseVersionHex(String str) {
        // Expects at least eight characters; the callers pass exactly eight.
        StringBuilder sb = new StringBuilder();
        for (int i = 6; i >= 0; i -= 2) {
            int parsed;
            try {
                parsed = Integer.parseInt(str.substring(i, i + 2), 16);
            } catch (NumberFormatException e) {
                return null;
            }
            sb.append(parsed);
            if (i != 0) {
                sb.append('.');
            }
        }
        return sb.toString();
    }

    /**
     * Returns defaultValue when the path is missing or the last value cannot be read as an int.
     */
    public static int getNestedInt(JSONObject jSONObject, int defaultValue, String... keys) {
        JSONObject nestedJsonObject = getNestedJsonObject(jSONObject, keys);
        if (nestedJsonObject == null) {
            return defaultValue;
        }
        return nestedJsonObject.optInt(keys[keys.length - 1], defaultValue);
    }

    /**
     * Same handling as writeJsonObject, for arrays.
     */
    public static void writeJsonArray(File file, JSONArray jSONArray, boolean append) {
        if (jSONArray == null) {
            return;
        }
        file.getParentFile().mkdirs();
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file, append));
            new JsonWriter(bufferedWriter).write(jSONArray);
            bufferedWriter.flush();
        } catch (Throwable ignored) {
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Same package and processName test as the end of isMainProcess, without the ':' check; null
     * never matches.
     */
    public static boolean isProcessNamed(Context context, String str) {
        if (str != null && str.equals(context.getPackageName())) {
            return true;
        }
        return str != null && str.equals(context.getApplicationInfo().processName);
    }

    /**
     * Matches by substring, not equality: ["abc"] contains "b". The scan stops with false at the
     * first non-string element, so [1, "x"] does not contain "x".
     */
    public static boolean arrayContains(JSONArray jSONArray, String str) {
        if (isEmptyJsonArray(jSONArray) || str == null) {
            return false;
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            Object opt = jSONArray.opt(i);
            if (!(opt instanceof String)) {
                return false;
            }
            if (((String) opt).contains(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies only keys the target lacks, so target values always win; a failing put ends the merge
     * with the earlier keys already copied.
     */
    public static void mergeMissingKeys(JSONObject target, JSONObject source) {
        Iterator<String> keys = source.keys();
        try {
            while (keys.hasNext()) {
                String next = keys.next();
                if (!target.has(next)) {
                    target.put(next, source.opt(next));
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Debug-level log of String.valueOf(obj).
     */
    public static void logDebug(Object obj) {
        if (CrashCoreConfig.configManager.isDebugMode()) {
            Log.d("npth", String.valueOf(obj));
        }
    }

    /**
     * Error-level log of str and obj joined by a space.
     */
    public static void logErrorPair(String str, Object obj) {
        if (CrashCoreConfig.configManager.isDebugMode()) {
            Log.e("npth", str + " " + obj);
        }
    }

    /**
     * Error-level log of str and obj together with the throwable's stack trace.
     */
    public static void logErrorWithThrowable(String str, Object obj, Throwable th) {
        if (CrashCoreConfig.configManager.isDebugMode()) {
            Log.e("npth", str + " " + obj, th);
        }
    }

    /**
     * Error-level log with stack trace, debug mode only.
     */
    public static void logThrowable(Throwable th) {
        if (CrashCoreConfig.configManager.isDebugMode()) {
            Log.e("npth", "NPTH Catch Error", th);
        }
    }

    /**
     * Adds memory_info, sys_memory_info and app_memory_info in that order inside one try, so a
     * failure skips the later sections. putAppMemoryInfo also runs with a null ActivityManager and
     * then leaves out the memory classes.
     */
    public static void putMemoryInfo(Context context, JSONObject jSONObject) {
        try {
            putDebugMemoryInfo(jSONObject);
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                putSysMemoryInfo(jSONObject, activityManager);
            }
            putAppMemoryInfo(jSONObject, activityManager);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Adds "app_memory_info" with native and Java heap figures and sets heap filters. Allocated
     * native heap in MB is compared with 200, 300, 500 and 800: 350 MB sets the first two to
     * "true" and the others to "false". Java heap use is total minus free memory as a share of
     * maxMemory.
     */
    public static void putAppMemoryInfo(JSONObject jSONObject, ActivityManager activityManager) throws JSONException {
        JSONObject memoryJson = new JSONObject();
        long nativeHeapAllocatedMb = Debug.getNativeHeapAllocatedSize() / 1048576L;
        CrashBody.putInner(jSONObject, "filters", "native_heap_leak", String.valueOf(nativeHeapAllocatedMb > 200L));
        CrashBody.putInner(jSONObject, "filters", "native_heap_leak_300M", String.valueOf(nativeHeapAllocatedMb > 300L));
        CrashBody.putInner(jSONObject, "filters", "native_heap_leak_500M", String.valueOf(nativeHeapAllocatedMb > 500L));
        CrashBody.putInner(jSONObject, "filters", "native_heap_leak_800M", String.valueOf(nativeHeapAllocatedMb > 800L));
        memoryJson.put("native_heap_size", Debug.getNativeHeapSize());
        memoryJson.put("native_heap_alloc_size", Debug.getNativeHeapAllocatedSize());
        memoryJson.put("native_heap_free_size", Debug.getNativeHeapFreeSize());
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long freeMemory = runtime.freeMemory();
        long totalMemory = runtime.totalMemory();
        memoryJson.put("max_memory", maxMemory);
        memoryJson.put("free_memory", freeMemory);
        memoryJson.put("total_memory", totalMemory);
        float used = totalMemory - freeMemory;
        float max = maxMemory;
        float limit95 = 0.95F * max;
        // With max 512 MB, total 460 MB and free 10 MB, use is 450 MB, about 88%, which gives
        // "(85%-95%]" and java_heap_leak "false".
        String usage = used > limit95 ? ">95%"
                : used > 0.85F * max ? "(85%-95%]"
                : used > 0.75F * max ? "(75%-85%]"
                : used > 0.65F * max ? "(65%-75%]"
                : used > max * 0.5F ? "(50%-65%]" : "<=50%";
        CrashBody.putInner(jSONObject, "filters", "java_heap_leak", String.valueOf(used > limit95));
        CrashBody.putInner(jSONObject, "filters", "java_heap_usage", usage);
        if (activityManager != null) {
            memoryJson.put("memory_class", activityManager.getMemoryClass());
            memoryJson.put("large_memory_class", activityManager.getLargeMemoryClass());
        }
        jSONObject.put("app_memory_info", memoryJson);
    }

    /**
     * Builds aid, os, device_id, app_version, update_version_code and sdk_version into a query and
     * appends it with appendQueryParam. An empty aid or device id falls back to the common params.
     * The two version values come from the provider's map; a failure leaves "", and a missing key
     * gives "null" through String.valueOf. Values are not URL-encoded.
     */
    public static String buildAidQuery(String url, String aid, String deviceId) {
        String updateVersionCode = "";
        String resolvedAid = TextUtils.isEmpty(aid) ? CrashCoreConfig.getCommonParams().getAid() : aid;
        String resolvedDeviceId = TextUtils.isEmpty(deviceId) ? CrashCoreConfig.getCommonParams().getDeviceId() : deviceId;
        StringBuilder sb = new StringBuilder();
        sb.append("aid=");
        sb.append(resolvedAid);
        sb.append("&");
        sb.append("os");
        sb.append("=Android&");
        sb.append("device_id");
        sb.append("=");
        sb.append(resolvedDeviceId);
        sb.append("&");
        sb.append("app_version");
        sb.append("=");
        CommonParams commonParams = CrashCoreConfig.getCommonParams();
        if (commonParams == null) {
            throw null;
        }
        String appVersion = "";
        try {
            appVersion = String.valueOf(commonParams.provider.getCommonParams().get("app_version"));
        } catch (Throwable ignored) {
        }
        sb.append(appVersion);
        sb.append("&");
        sb.append("update_version_code");
        sb.append("=");
        CommonParams commonParams2 = CrashCoreConfig.getCommonParams();
        if (commonParams2 == null) {
            throw null;
        }
        try {
            updateVersionCode = String.valueOf(commonParams2.provider.getCommonParams().get("update_version_code"));
        } catch (Throwable ignored) {
        }
        sb.append(updateVersionCode);
        sb.append("&");
        sb.append("sdk_version");
        sb.append("=");
        return appendQueryParam(url, sb.append(String.valueOf(30106101)).toString());
    }

    /**
     * Reads the whole file; see the overload below.
     */
    public static String readFileLines(File file, String str) throws IOException {
        return readFileLines(file, str, -1L);
    }

    /**
     * Returns the file's lines joined with separator, or "" when the file is null or missing; a
     * null separator concatenates them. A positive skip drops that many characters and then the
     * rest of the line it lands in, so output starts at a whole line. skip counts decoded
     * characters, not bytes.
     */
    public static String readFileLines(File file, String separator, long skip) throws IOException {
        if (file != null && file.exists()) {
            StringBuilder sb = new StringBuilder();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                if (skip > 0L) {
                    bufferedReader.skip(skip);
                    bufferedReader.readLine();
                }
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    if (sb.length() != 0 && separator != null) {
                        sb.append(separator);
                    }
                    sb.append(readLine);
                }
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Flags err_null_<name> = 1 when the value is null. JSONObject.opt returns null for a missing
     * key, but a JSON null is JSONObject.NULL and is not flagged.
     */
    public static void putIfNull(Object obj, String str, JSONObject jSONObject) {
        if (obj == null) {
            String key = "err_null_" + str;
            try {
                jSONObject.put(key, 1);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Leaves the object unchanged when it or the value is null or the key is empty, and returns it
     * so calls can chain.
     */
    public static JSONObject putSafely(JSONObject jSONObject, String str, Object obj) {
        if (jSONObject != null && obj != null && !TextUtils.isEmpty(str)) {
            try {
                jSONObject.put(str, obj);
            } catch (JSONException ignored) {
            }
        }
        return jSONObject;
    }

    /**
     * Always writes the boolean as a "true" or "false" filter; only false also adds <name>_false =
     * 1 to checks.
     */
    public static void putBoolCheck(String name, boolean value, JSONObject crashJson, JSONObject checks) {
        if (!value) {
            String key = name + "_false";
            try {
                checks.put(key, 1);
            } catch (JSONException ignored) {
            }
        }
        CrashBody.putInner(crashJson, "filters", name, String.valueOf(value));
    }

    /**
     * Flags err_empty_<name> = 1; optString returns "" for a missing key, so absent fields are
     * flagged too.
     */
    public static void putIfEmpty(String value, String name, JSONObject jSONObject) {
        if (TextUtils.isEmpty(value)) {
            String key = "err_empty_" + name;
            try {
                jSONObject.put(key, 1);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Turns each entry into "key:value"; the order follows the Properties hash table, not the
     * file. Null or empty properties give null; keys must be strings.
     */
    public static JSONArray propertiesToJsonArray(Properties properties) {
        if (properties == null || properties.isEmpty()) {
            return null;
        }
        Set<Object> keySet = properties.keySet();
        JSONArray jSONArray = new JSONArray();
        for (Object obj : keySet) {
            jSONArray.put(((String) obj) + ":" + properties.get(obj));
        }
        return jSONArray;
    }

    /**
     * Flags err_<name>_not_<expected> = 1 unless the two are the same object or equal; "Android"
     * against "" gives err_os_not_Android.
     */
    public static void putMismatch(Object expected, Object actual, String str, JSONObject jSONObject) {
        if (expected != actual) {
            if (expected == null || !expected.equals(actual)) {
                String key = "err_" + str + "_not_" + expected;
                try {
                    jSONObject.put(key, 1);
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /**
     * Does nothing when the setting custom_event_settings / npth_simple_setting /
     * disable_crash_with_custom_files is 1. For crash types other than ANR an existing
     * external_files directory also ends the call. Any throwable is swallowed.
     */
    public static void addCustomFiles(File file, CrashType crashType) {
        if (SettingsReader.getInt(new String[]{"custom_event_settings", "npth_simple_setting",
                "disable_crash_with_custom_files"}) == 1) {
            return;
        }
        try {
            File externalFiles;
            if (crashType == CrashType.ANR) {
                externalFiles = null;
            } else {
                externalFiles = new File(file, "external_files");
            }
            if (externalFiles != null && externalFiles.exists()) {
                return;
            }
            for (CrashOptions crashOptions : CrashState.instance.callbackCenter.getCallbacks(crashType)) {
                if (crashOptions == null) {
                    throw null;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends one HTTPS request and wraps the outcome in an HttpResponse. In order: the interceptor
     * may rewrite the URL, isRequestPermitted may refuse with 212, NetworkGuard.checkLimit refuses
     * with 213 for a negative and 214 for a positive value, and only then is the connection
     * opened. A non-200 status gives errorCode 206 with status and headers; a 200 fills the JSON
     * and data. Any throwable gives 207 carrying it.
     */
    public static HttpResponse uploadBytesInner(String url, byte[] body, String contentType, String contentEncoding,
            String method, boolean doOutput) {
        InputStream inputStream = null;
        HttpsURLConnection httpsURLConnection = null;
        try {
            String requestUrl;
            if (httpInterceptor != null) {
                try {
                    requestUrl = httpInterceptor.intercept(url, body);
                } catch (Throwable th) {
                    requestUrl = url;
                }
            } else {
                requestUrl = url;
            }
            if (!isRequestPermitted(method, contentType, contentEncoding, requestUrl, null, body, null, null)) {
                return new HttpResponse(212);
            }
            // A TLS context initialised with nulls uses the platform's default key and trust
            // managers; if setting it up fails the connection keeps its default socket factory.
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, null);
            } catch (Throwable ignored) {
            }
            URL urlObject = new URL(requestUrl);
            long limit = NetworkGuard.checkLimit(null, urlObject);
            if (limit < 0L) {
                return new HttpResponse(213);
            }
            if (limit > 0L) {
                return new HttpResponse(214);
            }
            // The cast accepts only https URLs; an http URL throws ClassCastException and ends as
            // 207.
            httpsURLConnection = (HttpsURLConnection) urlObject.openConnection();
            if (sslContext != null) {
                logWarn("executeRequestInner:setSSLSocketFactory");
                httpsURLConnection.setSSLSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()));
            }
            if (doOutput) {
                httpsURLConnection.setDoOutput(true);
            } else {
                httpsURLConnection.setDoOutput(false);
            }
            if (contentType != null) {
                httpsURLConnection.setRequestProperty("Content-Type", contentType);
            }
            if (contentEncoding != null) {
                httpsURLConnection.setRequestProperty("Content-Encoding", contentEncoding);
            }
            httpsURLConnection.setRequestProperty("Accept-Encoding", "gzip");
            // A null method throws and ends as 207.
            if (method == null) {
                throw new IllegalArgumentException("request method is not null");
            }
            httpsURLConnection.setRequestMethod(method);
            if (body != null && body.length > 0) {
                DataOutputStream dataOutputStream = null;
                try {
                    dataOutputStream = new DataOutputStream(httpsURLConnection.getOutputStream());
                    dataOutputStream.write(body);
                    dataOutputStream.flush();
                } finally {
                    if (dataOutputStream != null) {
                        try {
                            dataOutputStream.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
            int responseCode = httpsURLConnection.getResponseCode();
            HttpResponse httpResponse = new HttpResponse(0);
            httpResponse.responseCode = responseCode;
            httpResponse.headers = httpsURLConnection.getHeaderFields();
            // NetworkGuard sees every answered response, failed ones included, before the method
            // returns.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                NetworkGuard.onResponse(urlObject, httpResponse);
                httpResponse.errorCode = 206;
                try {
                    httpsURLConnection.disconnect();
                } catch (Exception ignored) {
                }
                return httpResponse;
            }
            inputStream = httpsURLConnection.getInputStream();
            byte[] responseBytes;
            // A gzip-encoded answer is unpacked before parsing.
            if ("gzip".equalsIgnoreCase(httpsURLConnection.getContentEncoding())) {
                GZIPInputStream gZIPInputStream = null;
                try {
                    gZIPInputStream = new GZIPInputStream(inputStream);
                    responseBytes = readAllBytes(gZIPInputStream);
                } catch (Throwable th) {
                    if (gZIPInputStream != null) {
                        try {
                            gZIPInputStream.close();
                        } catch (Throwable ignored) {
                        }
                    }
                    throw th;
                }
                try {
                    gZIPInputStream.close();
                } catch (Throwable ignored) {
                }
            } else {
                responseBytes = readAllBytes(inputStream);
            }
            if (responseBytes != null) {
                JSONObject jSONObject = new JSONObject();
                try {
                    // A body that is not JSON leaves an empty JSONObject as the response JSON.
                    jSONObject = new JSONObject(new String(responseBytes));
                } catch (Throwable ignored) {
                }
                httpResponse.setJson(jSONObject);
            }
            NetworkGuard.onResponse(urlObject, httpResponse);
            httpResponse.data = responseBytes;
            try {
                httpsURLConnection.disconnect();
            } catch (Exception ignored) {
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
            return httpResponse;
        } catch (Throwable th) {
            try {
                logThrowable(th);
                return new HttpResponse(207, th);
            } finally {
                if (httpsURLConnection != null) {
                    try {
                        httpsURLConnection.disconnect();
                    } catch (Exception ignored) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * Adds "memory_info" from Debug.getMemoryInfo. Most values are converted from KB to bytes with
     * kbToBytes; otherSharedDirty, totalPrivateClean, totalPrivateDirty and totalSharedClean are
     * stored as returned.
     */
    public static void putDebugMemoryInfo(JSONObject jSONObject) throws JSONException {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        JSONObject memoryJson = new JSONObject();
        memoryJson.put("dalvikPrivateDirty", kbToBytes(memoryInfo.dalvikPrivateDirty));
        memoryJson.put("dalvikPss", kbToBytes(memoryInfo.dalvikPss));
        memoryJson.put("dalvikSharedDirty", kbToBytes(memoryInfo.dalvikSharedDirty));
        memoryJson.put("nativePrivateDirty", kbToBytes(memoryInfo.nativePrivateDirty));
        memoryJson.put("nativePss", kbToBytes(memoryInfo.nativePss));
        memoryJson.put("nativeSharedDirty", kbToBytes(memoryInfo.nativeSharedDirty));
        memoryJson.put("otherPrivateDirty", kbToBytes(memoryInfo.otherPrivateDirty));
        memoryJson.put("otherPss", kbToBytes(memoryInfo.otherPss));
        memoryJson.put("otherSharedDirty", memoryInfo.otherSharedDirty);
        // getMemoryStat exists from API 23; a missing or non-numeric graphics value is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String memoryStat = memoryInfo.getMemoryStat("summary.graphics");
                if (!TextUtils.isEmpty(memoryStat)) {
                    memoryJson.put("summary.graphics", kbToBytes(Integer.parseInt(memoryStat)));
                }
            } catch (Throwable ignored) {
            }
        }
        memoryJson.put("totalPrivateClean", MemoryStats.getTotalPrivateClean(memoryInfo));
        memoryJson.put("totalPrivateDirty", memoryInfo.getTotalPrivateDirty());
        memoryJson.put("totalPss", kbToBytes(memoryInfo.getTotalPss()));
        memoryJson.put("totalSharedClean", memoryInfo.getTotalSharedClean());
        memoryJson.put("totalSharedDirty", kbToBytes(memoryInfo.getTotalSharedDirty()));
        memoryJson.put("totalSwappablePss", kbToBytes(memoryInfo.getTotalSwappablePss()));
        jSONObject.put("memory_info", memoryJson);
    }

    /**
     * One JSON string per line. A positive skip drops that many characters and the rest of that
     * line, so the array starts at a whole line; a skip past the end gives an empty array.
     */
    public static JSONArray readJsonLines(File file, long skip) throws IOException {
        JSONArray jSONArray = new JSONArray();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            if (skip > 0L) {
                bufferedReader.skip(skip);
                bufferedReader.readLine();
            }
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                jSONArray.put(readLine);
            }
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return jSONArray;
    }

    /**
     * Same test as isEmptyJsonArray.
     */
    public static boolean isEmptyArray(JSONArray jSONArray) {
        return jSONArray == null || jSONArray.length() == 0;
    }

    /**
     * Writes unique_key "android__<deviceId>_<crashTime>_<crashType>" when the body has a positive
     * crash_time and the type has a non-empty name. With a header it goes into the JSONObject in
     * header.a_4, skipped if that is null; without one it goes into the body.
     */
    public static void setUniqueKey(CrashBody crashBody, Header header, CrashType crashType) {
        if (crashBody != null) {
            JSONObject bodyJson = crashBody.json;
            if (bodyJson != null && crashType != null) {
                long crashTime = bodyJson.optLong("crash_time");
                String deviceId = CrashCoreConfig.getDeviceIdProvider().getDeviceId();
                if (crashTime > 0L && !TextUtils.isEmpty(crashType.getName())) {
                    try {
                        String uniqueKey = "android__" + deviceId + "_" + crashTime + "_" + crashType;
                        if (header != null) {
                            JSONObject headerJson = header.a_4;
                            if (headerJson != null) {
                                headerJson.put("unique_key", uniqueKey);
                            }
                        } else {
                            bodyJson.put("unique_key", uniqueKey);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Loads <package>.BuildConfig once. Only ClassNotFoundException is caught; it leaves null and
     * marks the lookup done, while other throwables propagate and leave it open for another try.
     */
    public static Class<?> getBuildConfigClass(Context context) {
        if (buildConfigClass == null && !buildConfigLoaded) {
            try {
                buildConfigClass = Class.forName(context.getPackageName() + ".BuildConfig");
            } catch (ClassNotFoundException ignored) {
            }
            buildConfigLoaded = true;
        }
        return buildConfigClass;
    }

    /**
     * Checks step files ".0" to ".5" from DumpPathUtil.getStepFile in order, merging each readable
     * JSON one into the body and setting succ_step to its index. The highest merged index wins:
     * files .0, .1 and .3 give 3. With none, -1 is returned and written to filters.
     */
    public static int appendSuccStep(CrashBody crashBody, File file) {
        int step = -1;
        for (int i = 0; i < 6; i++) {
            File stepFile = DumpPathUtil.getStepFile(file, "." + i);
            if (stepFile.exists()) {
                try {
                    String text = readFileText(stepFile.getAbsolutePath());
                    JSONObject stepJson = new JSONObject(text);
                    CrashBody.merge(crashBody.json, stepJson);
                    Integer stepValue = i;
                    putSafely(crashBody.json, "succ_step", stepValue);
                    step = i;
                } catch (Throwable ignored) {
                }
            }
        }
        String stepText = String.valueOf(step);
        CrashBody.putInner(crashBody.getJson(), "filters", "succ_step", stepText);
        return step;
    }

    /**
     * Uploads the given files as one log file set with scene "unknown_old" and no minidump.
     */
    public static HttpResponse uploadOldFiles(String url, String json, File... files) {
        return uploadCrashLog("unknown_old", url, json, new LogFileSet(files, true));
    }

    /**
     * Multipart crash-log upload without a minidump.
     */
    public static HttpResponse uploadCrashLog(String scene, String url, String json, LogFileSet... logFileSetArr) {
        return uploadCrashLogWithFile(scene, url, json, null, logFileSetArr);
    }

    /**
     * Integers are returned, strings parsed ("12" gives 12) and anything else, including Long,
     * gives defaultValue.
     */
    public static int toInt(Object obj, int defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        if (obj instanceof String) {
            try {
                return Integer.parseInt(String.valueOf(obj));
            } catch (Throwable ignored) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Sends data, header and one file as a multipart POST. A refused permission or an IOException
     * gives false. The aid comes from the header JSON, "" if it does not parse; a non-zero
     * NetworkGuard limit returns true without sending. A null response counts as success.
     */
    public static boolean uploadFileByPost(String scene, String url, String header, String data, File file) {
        if (!isRequestPermitted("POST", "multipart/form-data", null, url, data, null, file, null)) {
            return false;
        }
        String aid = "";
        try {
            try {
                aid = new JSONObject(header).optString("aid");
            } catch (JSONException ignored) {
            }
            if (NetworkGuard.checkLimit(aid, new URL(url)) != 0L) {
                return true;
            }
            MultipartBuilder multipartBuilder = new MultipartBuilder(url, "UTF-8", false);
            multipartBuilder.addFormField("data", data, false);
            multipartBuilder.addFormField("header", header, false);
            multipartBuilder.addFilePart("file", file);
            HttpResponse httpResponse = multipartBuilder.finish(scene);
            if (httpResponse != null) {
                return httpResponse.isSuccess();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Overwrites the file with the map as Properties, with "no" as the comment line. A null or
     * empty map leaves any existing file untouched; an IOException is logged.
     */
    public static void writeProperties(File file, Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            Properties properties = new Properties();
            fileOutputStream = new FileOutputStream(file);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                properties.setProperty(entry.getKey(), entry.getValue());
            }
            properties.store(fileOutputStream, "no");
        } catch (IOException e) {
            logError(e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Writes {"url", "body", "dump_file": "", "encrypt"} into dir/fileName, the format
     * parseUploadRequest reads, and returns the path even when writing failed.
     */
    public static String createUploadRequestFile(File dir, String fileName, String url, JSONObject body, boolean encrypt) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File requestFile = new File(dir, fileName);
        JSONObject request = new JSONObject();
        try {
            request.put("url", url);
            request.put("body", body);
            request.put("dump_file", "");
            request.put("encrypt", encrypt);
            writeJsonObject(requestFile, request, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestFile.getAbsolutePath();
    }

    /**
     * Compresses and optionally encrypts a body before uploadBytesInner posts it. stopUpload or a
     * null URL gives 201 with no request. Compression applies only to bodies over 128 bytes: a
     * 100-byte body goes raw with no Content-Encoding even when GZIP is asked for. A gzip write
     * failure gives 202.
     */
    public static HttpResponse uploadBytes(long maxSize, String url, byte[] body, CompressMode compressMode, String contentType,
            boolean encrypt) throws IOException {
        String requestUrl = url;
        if (CrashState.stopUpload) {
            return new HttpResponse(201);
        }
        if (url == null) {
            return new HttpResponse(201);
        }
        byte[] payload;
        if (body == null) {
            payload = new byte[0];
        } else {
            payload = body;
        }
        int length = payload.length;
        String contentEncoding;
        if (CompressMode.GZIP == compressMode && length > 128) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8192);
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            try {
                gZIPOutputStream.write(payload);
            } catch (Throwable th) {
                try {
                    logError(th);
                } finally {
                    gZIPOutputStream.close();
                }
                payload = null;
            }
            if (payload != null) {
                gZIPOutputStream.close();
                payload = byteArrayOutputStream.toByteArray();
            }
            contentEncoding = "gzip";
        } else if (CompressMode.DEFLATER == compressMode && length > 128) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8192);
            Deflater deflater = new Deflater();
            deflater.setInput(payload);
            deflater.finish();
            byte[] buffer = new byte[8192];
            // deflate fills at most 8192 bytes per call, so the loop drains the deflater until it
            // reports finished.
            while (!deflater.finished()) {
                byteArrayOutputStream.write(buffer, 0, deflater.deflate(buffer));
            }
            deflater.end();
            payload = byteArrayOutputStream.toByteArray();
            contentEncoding = "deflate";
        } else {
            contentEncoding = null;
        }
        if (payload == null) {
            return new HttpResponse(202);
        }
        // When EncryptorUtil.a returns non-null, its result becomes the body, "tt_data=a" is added
        // to the query and the content type becomes application/octet-stream;tt-data=a. A null
        // result sends the compressed body with the given content type.
        if (encrypt) {
            if ((ConfigManager$a) CrashCoreConfig.configManager.getEncryptImpl() == null) {
                throw null;
            }
            byte[] encrypted = EncryptorUtil.a(payload, payload.length);
            String requestContentType;
            if (encrypted != null) {
                if (TextUtils.isEmpty(new URL(url).getQuery())) {
                    if (!url.endsWith("?")) {
                        requestUrl = url + "?";
                    }
                } else if (!url.endsWith("&")) {
                    requestUrl = url + "&";
                }
                requestUrl = requestUrl + "tt_data=a";
                requestContentType = "application/octet-stream;tt-data=a";
                payload = encrypted;
            } else {
                requestContentType = contentType;
            }
            return uploadBytesInner(requestUrl, payload, requestContentType, contentEncoding, "POST", true);
        }
        return uploadBytesInner(url, payload, contentType, contentEncoding, "POST", true);
    }

    /**
     * Sends a list of log files in one multipart POST with aid, device_id, os and process_name
     * fields. Files that no longer exist are skipped; each existing one gets logtype "alog" and
     * scene "crash" headers and a trailing CRLF. stopUpload, a refused permission or any throwable
     * gives false; a non-zero NetworkGuard limit gives true without sending. Success otherwise
     * needs "errno" 200 in the response JSON.
     */
    public static boolean uploadLogList(String url, String aid, String deviceId, String processName, List<String> list) {
        if (CrashState.stopUpload) {
            return false;
        }
        HttpResponse httpResponse;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("aid", aid);
            jSONObject.put("device_id", deviceId);
            jSONObject.put("os", "Android");
            jSONObject.put("process_name", processName);
            if (!isRequestPermitted("POST", "multipart/form-data", null, url, jSONObject.toString(), null, null, list)) {
                return false;
            }
            if (NetworkGuard.checkLimit(aid, new URL(url)) != 0L) {
                return true;
            }
            MultipartBuilder multipartBuilder = new MultipartBuilder(url, "UTF-8", false);
            multipartBuilder.addFormField("aid", aid, false);
            multipartBuilder.addFormField("device_id", deviceId, false);
            multipartBuilder.addFormField("os", "Android", false);
            multipartBuilder.addFormField("process_name", processName, false);
            for (String path : list) {
                File file = new File(path);
                if (file.exists()) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("logtype", "alog");
                    hashMap.put("scene", "crash");
                    multipartBuilder.addFileHeader(file.getName(), hashMap);
                    multipartBuilder.writeFile(file);
                    multipartBuilder.writeBytes("\r\n".getBytes());
                }
            }
            httpResponse = multipartBuilder.finish("alog");
        } catch (Throwable th) {
            logThrowable(th);
            return false;
        }
        try {
            JSONObject responseJson = httpResponse.json;
            if (responseJson != null && responseJson.optInt("errno", -1) == 200) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Multipart crash-log upload. have_dump=true&encrypt=true is added to the query before the
     * permission and limit checks, so both see the final URL. The JSON goes in the "json" field,
     * the log file sets under "file" and an optional minidump under "minidmp". stopUpload gives
     * 201, refusal 212, the limit 213 or 214, an IOException 207.
     */
    public static HttpResponse uploadCrashLogWithFile(String scene, String url, String json, File file,
            LogFileSet... logFileSetArr) {
        if (CrashState.stopUpload) {
            return new HttpResponse(201);
        }
        try {
            String requestUrl = appendQueryParam(url, "have_dump=true&encrypt=true");
            if (!isRequestPermitted("POST", "multipart/form-data", "gzip", requestUrl, json, null, file, null, logFileSetArr)) {
                return new HttpResponse(212);
            }
            long limit = NetworkGuard.checkLimit(null, new URL(requestUrl));
            if (limit < 0L) {
                return new HttpResponse(213);
            }
            if (limit > 0L) {
                return new HttpResponse(214);
            }
            MultipartBuilder multipartBuilder = new MultipartBuilder(requestUrl, "UTF-8", true);
            multipartBuilder.addFormField("json", json, true);
            multipartBuilder.addFileSets("file", logFileSetArr);
            if (file != null) {
                multipartBuilder.addFilePart("minidmp", file);
            }
            return multipartBuilder.finish(scene);
        } catch (IOException e) {
            e.printStackTrace();
            logWarn("err upload crash log " + e);
            return new HttpResponse(207);
        }
    }

    /**
     * Whole-file copy; an existing target is left untouched.
     */
    public static void copyFile(File source, File target) {
        copyFileLimited(source, target, Integer.MAX_VALUE, false);
    }

    /**
     * Copies when the source exists and the target is absent or append is set. The limit is
     * checked after each 8192-byte chunk, so whole chunks are copied until it is reached: a 10000
     * limit copies 16384 bytes of a larger file. Errors are swallowed and both streams are closed.
     */
    public static void copyFileLimited(File source, File target, int limit, boolean append) {
        if (source != null && target != null && source.exists() && (!target.exists() || append)) {
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                target.getParentFile().mkdirs();
                fileInputStream = new FileInputStream(source);
                fileOutputStream = new FileOutputStream(target, append);
                byte[] buffer = new byte[8192];
                int copied = 0;
                do {
                    int read = fileInputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    copied += read;
                } while (copied < limit);
            } catch (Exception ignored) {
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * Sends json as default-charset bytes with gzip and a JSON content type. An empty URL or body
     * gives 201; any throwable is logged and gives 207.
     */
    public static HttpResponse uploadJson(String url, String json, boolean encrypt) {
        try {
            if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(url)) {
                return uploadBytes(2097152L, url, json.getBytes(), CompressMode.GZIP, "application/json; charset=utf-8", encrypt);
            }
            return new HttpResponse(201);
        } catch (Throwable th) {
            logError(th);
            return new HttpResponse(207, th);
        }
    }

    public static String appendParams(String str, Map map) {
        if (!TextUtils.isDigitsOnly(str) && map != null && !map.isEmpty()) {
            StringBuilder sb = new StringBuilder(str);
            if (!str.contains("?")) {
                sb.append("?");
            }
            try {
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    if (entry.getValue() != null) {
                        if (!sb.toString().endsWith("?")) {
                            sb.append("&");
                        }
                        try {
                            sb.append(URLEncoder.encode(entry.getKey().toString(), "UTF-8"));
                            sb.append("=");
                            sb.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            throw new IllegalArgumentException(e);
                        }
                    }
                }
                str = sb.toString();
            } catch (Exception ignored) {
            }
        }
        return str;
    }

    /**
     * Reads the stream to its end and closes it before returning the bytes.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (true) {
            int read = inputStream.read(buffer);
            if (-1 == read) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
        inputStream.close();
        try {
            return byteArrayOutputStream.toByteArray();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Writes a zip to outputStream with a "/" entry first. A set with only a files array adds each
     * of those files; otherwise its single file is added and any files array ignored. The flat
     * flag decides whether directory names prefix the entries.
     */
    public static void zipStreams(OutputStream outputStream, LogFileSet... logFileSetArr) throws IOException {
        ZipOutputStream zipOutputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(outputStream);
            zipOutputStream.putNextEntry(new ZipEntry("/"));
            for (LogFileSet logFileSet : logFileSetArr) {
                if (logFileSet != null) {
                    if (logFileSet.file == null && logFileSet.files != null) {
                        for (File file : logFileSet.files) {
                            zipFiles(zipOutputStream, file, logFileSet.flat);
                        }
                    } else {
                        zipFiles(zipOutputStream, logFileSet.file, logFileSet.flat);
                    }
                }
            }
        } finally {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * A non-flat directory is stored under its own name. Otherwise the file itself, or each child
     * of the directory, is stored under its own name, and child directories still recurse: flat
     * "logs" holding a.txt and sub/b.txt gives "a.txt", "sub/", "sub/b.txt", while non-flat gives
     * "logs/", "logs/a.txt", "logs/sub/", "logs/sub/b.txt".
     */
    public static void zipFiles(ZipOutputStream zipOutputStream, File file, boolean z) throws IOException {
        if (file != null && file.exists()) {
            if (!z && file.isDirectory()) {
                zipEntry(zipOutputStream, file, file.getName());
                return;
            }
            File[] listFiles = file.isDirectory() ? file.listFiles() : new File[]{file};
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    zipEntry(zipOutputStream, file2, file2.getName());
                }
            }
        }
    }

    /**
     * Adds a file as one entry with its bytes, or a directory as entryName + "/" followed by its
     * children with entryName + "/" as prefix. An empty entryName writes a "/" entry and
     * unprefixed children. A directory whose listing fails is left out entirely.
     */
    public static void zipEntry(ZipOutputStream zipOutputStream, File file, String entryName) throws IOException {
        if (file != null && file.exists()) {
            if (!file.isDirectory()) {
                zipOutputStream.putNextEntry(new ZipEntry(entryName));
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (-1 == read) {
                            break;
                        }
                        zipOutputStream.write(buffer, 0, read);
                    }
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            } else {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    zipOutputStream.putNextEntry(new ZipEntry(entryName + "/"));
                    String prefix = entryName.length() == 0 ? "" : entryName + "/";
                    for (File child : listFiles) {
                        zipEntry(zipOutputStream, child, prefix + child.getName());
                    }
                }
            }
        }
    }

    /**
     * True when the directory holds a child named "drop"; a plain file has no listing, and the
     * resulting exception gives false.
     */
    public static boolean hasDropFlag(File file) {
        try {
            if (file != null && file.exists()) {
                for (File file2 : file.listFiles()) {
                    if (file2.getName().equals("drop")) {
                        logDebugInfo("find a disaster drop crash");
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Negative sizes become 0; the product is formed in long, so 3000000 KB gives 3072000000, past
     * the int range.
     */
    public static long kbToBytes(int i) {
        if (i < 0) {
            return 0L;
        }
        return i * 1024L;
    }
}
