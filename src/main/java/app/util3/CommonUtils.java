/*
 * Static helpers for several jobs: argument, state and index checks with lenient message
 * formatting; JSON event building handed to the analytics tracker or log service; network
 * classification; reflective calls into Android internals; APK signature comparison; RxJava and
 * Kotlin coroutine and sequence glue; and hashing. getPackageInfoHooked and invokeHooked run the
 * registered hook chain before the real platform call, and forceRenderOutput and verifySignature
 * send their reflective and package lookups through them. Two static fields hold shared state: the
 * lazily loaded properties cache read by getReleaseBuildFlag and the volatile error consumer read
 * by reportUndeliverable. Most other methods keep no state and can be called in any order.
 */
package app.util3;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.bytedance.apm.core.ActivityLifeObserver;
import com.bytedance.common.utility.Logger;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.bytedance.timonbase.ITMLifecycleService;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.JsonObject;
import com.service.middleware.applog.ApplogService;
import com.ss.android.update.IUpdateConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.zip.ZipFile;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;
import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.dataflow.qual.Pure;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.internal.operators.observable.ObservableScalarXMap.ScalarDisposable;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;

/**
 * All members are static, so the two static fields are shared by every caller on every thread.
 */
public class CommonUtils {


    /**
     * Builds a continuation that runs block with receiver and completes into completion, without
     * starting it. Compiled suspend lambdas extend BaseContinuationImpl and supply their own
     * create, so that path is taken directly. Any other function type falls back to
     * createCoroutineUnintercepted. The result is not intercepted, so a dispatcher is applied only
     * if the caller passes it through intercepted below.
     */
    public static final <R, T> kotlin.coroutines.Continuation<kotlin.Unit> createCoroutine(Function2<? super R, ? super kotlin.coroutines.Continuation<? super T>, ? extends Object> block, R receiver, kotlin.coroutines.Continuation<? super T> completion) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(block, "block");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completion, "completion");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completion, "completion");
        if (block instanceof kotlin.coroutines.jvm.internal.BaseContinuationImpl) {
            return ((kotlin.coroutines.jvm.internal.BaseContinuationImpl) block).create(receiver, completion);
        }
        CoroutineContext coroutineContext = completion.getContext();
        return kotlin.coroutines.intrinsics.IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
    }

    /**
     * Cache of the welrovo.properties asset, filled on the first getReleaseBuildFlag call. It
     * stays null when the asset cannot be opened or parsed, so each later call tries to load it
     * again.
     */
    public static Properties welrovoProperties;

    /**
     * Handler used by reportUndeliverable. It is volatile so a handler set on one thread is seen
     * by the others, and reportUndeliverable reads it once into a local so a single call uses a
     * single value.
     */
    public static volatile io.reactivex.functions.Consumer<? super Throwable> errorConsumer;

    /**
     * Fixed defaults: MIDDLE priority here and BACKGROUND work type below.
     */
    public static ITMLifecycleService.Priority defaultPriority() {
        return ITMLifecycleService.Priority.MIDDLE;
    }

    public static ITMLifecycleService.WorkType defaultWorkType() {
        return ITMLifecycleService.WorkType.BACKGROUND;
    }

    /**
     * Returns the release_build value as a string. A missing asset, a missing key and a failed
     * load all leave obj null, and String.valueOf then returns the text "null", never a Java null.
     */
    public static String getReleaseBuildFlag() {
        Context context = app.monitor.AppContextHolder.context;
        Object obj = null;
        if (welrovoProperties == null) {
            Properties properties = new Properties();
            // The field is assigned only after load succeeds, so a partly read file is never
            // cached. Try-with-resources closes the stream on every path.
            try (InputStream in = context.getApplicationContext().getAssets().open("welrovo.properties")) {
                properties.load(in);
                welrovoProperties = properties;
            } catch (Throwable ignored) {
            }
        }
        // This catch also absorbs the NullPointerException raised when loading failed above and
        // the cache is still null.
        try {
            if (welrovoProperties.containsKey("release_build")) {
                obj = welrovoProperties.get("release_build");
            }
        } catch (Exception ignored) {
        }
        return String.valueOf(obj);
    }

    /**
     * Missing network info, or info that reports not available, gives NETWORK_NO. Type 1 gives
     * NETWORK_WIFI, type 0 is classified by its subtype code, and any other type gives
     * NETWORK_UNKNOWN.
     */
    public static NetworkType getNetworkType() {
        NetworkType network = NetworkType.NETWORK_NO;
        NetworkInfo info = getActiveNetworkInfo2();
        if (info != null && info.isAvailable()) {
            if (info.getType() == 1) {
                network = NetworkType.NETWORK_WIFI;
            } else if (info.getType() == 0) {
                // Subtype codes map to generations through the fixed lists below. For example,
                // subtype 13 lands in NETWORK_4G and subtype 3 in NETWORK_3G.
                switch (info.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        network = NetworkType.NETWORK_2G;
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        network = NetworkType.NETWORK_3G;
                        break;
                    case 13:
                    case 18:
                        network = NetworkType.NETWORK_4G;
                        break;
                    default:
                        // Codes not in the lists fall back to the subtype name, compared without
                        // regard to case, so "wcdma" also yields NETWORK_3G. Any other name yields
                        // NETWORK_UNKNOWN.
                        String subtypeName = info.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            network = NetworkType.NETWORK_3G;
                        } else {
                            network = NetworkType.NETWORK_UNKNOWN;
                        }
                }

            } else {
                network = NetworkType.NETWORK_UNKNOWN;
            }
        }
        return network;
    }

    /**
     * Uses the caller's context, unlike getActiveNetworkInfo2, and checks connected rather than
     * available. Any failure, such as a missing service, yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean ret = false;
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                ret = true;
            }
        } catch (Exception ignored) {
        }
        return ret;
    }

    // Calls RenderNode.output() on the render node of every attached root view.
    public static void forceRenderOutput() {
        // Walks the window roots held by WindowManagerGlobal through reflection: each
        // ViewRootImpl's mView, then that view's mRenderNode, on which output() is invoked. Any
        // lookup or call failure prints the stack trace and ends the walk, so roots after a
        // failing one are skipped.
        try {
            Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
            Method method = wmgClass.getMethod("getInstance");
            Object windowManagerGlobal = method.invoke(null);
            Field mRootsField = wmgClass.getDeclaredField("mRoots");
            mRootsField.setAccessible(true);
            ArrayList mRoots = (ArrayList) mRootsField.get(windowManagerGlobal);
            Class<?> vriClass = Class.forName("android.view.ViewRootImpl");
            Field mViewField = vriClass.getDeclaredField("mView");
            mViewField.setAccessible(true);
            Class viewClass = View.class;
            Field mRenderNodeField = viewClass.getDeclaredField("mRenderNode");
            mRenderNodeField.setAccessible(true);
            // Above API level P the class is looked up in android.graphics, otherwise in
            // android.view. The method is resolved once and reused for every root.
            Method outputMethod = (Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? Class.forName("android.graphics.RenderNode")
                    : Class.forName("android.view.RenderNode")).getDeclaredMethod("output", new Class[0]);
            for (int i = 0; i < mRoots.size(); i++) {
                // The call goes through invokeHooked, so the registered hooks see each reflective
                // output() call and may answer it instead.
                invokeHooked(outputMethod, mRenderNodeField.get(mViewField.get(mRoots.get(i))), new Object[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Lets the registered Helios hooks intercept PackageManager.getPackageInfo before the real call.
    public static PackageInfo getPackageInfoHooked(PackageManager packageManager, String packageName, int flags) {
        // Runs each hook's preInvoke in array order. The first hook whose result is intercepted
        // ends the chain, and its value is returned as the PackageInfo. A hook that throws is
        // logged and skipped, and the next one is tried. The real getPackageInfo runs only when no
        // hook intercepts.
        try {
            List hookChain2 = new ArrayList<>();
            Object[] args2 = {packageName, flags};
            timon.core.hook.bridge.HookOptions plugin = new timon.core.hook.bridge.HookOptions(false);
            Integer apiId = 101312;
            // Hooks registered for this API id are used when present; otherwise the registry's
            // default hooks apply.
            app.hook.registry.HookEntry hookConfig = app.hook.registry.HookRegistry.entries.get(apiId);
            timon.core.hook.bridge.ApiHook[] hookNodes = hookConfig != null ? hookConfig.hooks : app.hook.registry.HookRegistry.defaultHooks;
            int length = hookNodes.length;
            int i = 0;
            timon.core.hook.bridge.HookResult returnStruct;
            while (true) {
                // Reaching the end of the array yields a non-intercepting result, which sends
                // control to the real call below.
                if (i >= length) {
                    returnStruct = new timon.core.hook.bridge.HookResult(false, null);
                    break;
                }
                timon.core.hook.bridge.ApiHook hookNode = hookNodes[i];
                try {
                    returnStruct = hookNode.preInvoke(101312, "android/content/pm/PackageManager", "getPackageInfo", packageManager, args2,
                            "android.content.pm.PackageInfo", plugin);
                    if (returnStruct.intercepted) {
                        break;
                    }
                    hookChain2.add(hookNode);
                } catch (Exception e) {
                    Log.e("HeliosApiHook", null, e);
                }
                i++;
            }
            if (returnStruct.intercepted) {
                return (PackageInfo) returnStruct.value;
            }
            return packageManager.getPackageInfo(packageName, flags);
        } catch (Throwable th) {
            // The real call's checked NameNotFoundException, and anything else thrown, passes
            // through rethrow unchanged rather than wrapped.
            throw rethrow(th);
        }
    }

    // Lets the registered Helios hooks intercept Method.invoke before the real call.
    public static Object invokeHooked(Method method, Object receiver, Object[] args) {
        // Runs the same chain as getPackageInfoHooked, but for Method.invoke. The hooks get the
        // Method as target and the receiver plus argument array as arguments, and an intercepting
        // hook's value replaces the reflective result.
        try {
            List hookChain2 = new ArrayList<>();
            Object[] args2 = {receiver, args};
            timon.core.hook.bridge.HookOptions plugin = new timon.core.hook.bridge.HookOptions(true);
            Integer apiId = 110000;
            app.hook.registry.HookEntry hookConfig = app.hook.registry.HookRegistry.entries.get(apiId);
            timon.core.hook.bridge.ApiHook[] hookNodes = hookConfig != null ? hookConfig.hooks : app.hook.registry.HookRegistry.defaultHooks;
            int length = hookNodes.length;
            int i = 0;
            timon.core.hook.bridge.HookResult returnStruct;
            while (true) {
                if (i >= length) {
                    returnStruct = new timon.core.hook.bridge.HookResult(false, null);
                    break;
                }
                timon.core.hook.bridge.ApiHook hookNode = hookNodes[i];
                try {
                    returnStruct = hookNode.preInvoke(110000, "java/lang/reflect/Method", "invoke", method, args2, "java.lang.Object", plugin);
                    if (returnStruct.intercepted) {
                        break;
                    }
                    hookChain2.add(hookNode);
                } catch (Exception e) {
                    Log.e("HeliosApiHook", null, e);
                }
                i++;
            }
            if (returnStruct.intercepted) {
                return returnStruct.value;
            }
            // Without interception the real reflective call runs. Its InvocationTargetException
            // and access errors propagate unchanged through rethrow.
            return method.invoke(receiver, args);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Sends the named event under the fixed category string, with no label, zero values, a false
     * flag and no extra JSON.
     */
    public static void sendUmengEvent(Context context, String name) {
        app.analytics.events.EventTracker.onEvent(context, "umeng", name, null, 0, 0, false, null);
    }

    /**
     * Calls the callable and returns its Scheduler. A null result raises a NullPointerException
     * with the given message. That failure, like any other, goes through wrapOrThrow, which passes
     * errors and unchecked exceptions on and wraps checked ones, so the method declares none.
     */
    public static io.reactivex.Scheduler requireSchedulerResult(Callable<io.reactivex.Scheduler> callable) {
        try {
            io.reactivex.Scheduler v = callable.call();
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(v, "Scheduler Callable result can't be null");
            return v;
        } catch (Throwable e) {
            throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(e);
        }
    }

    /**
     * Orders nulls before non-null values. The same reference, including two nulls, compares as 0;
     * otherwise a2's compareTo decides. So a2 = 3 and b2 = 5 give a negative result, and a2 = null
     * with b2 = 5 gives -1.
     */
    public static final <T extends Comparable<?>> int compareNullable(T a2, T b2) {
        int ret;
        if (a2 == b2) {
            ret = 0;
        } else if (a2 == null) {
            ret = -1;
        } else if (b2 == null) {
            ret = 1;
        } else {
            ret = ((Comparable<Object>)a2).compareTo(b2);
        }
        return ret;
    }

    /**
     * Kotlin's natural-order comparator, cast to the Java Comparator type callers expect.
     */
    public static final <T extends Comparable<? super T>> Comparator<T> naturalComparator() {
        return (Comparator) kotlin.comparisons.ComparisonsKt.naturalOrder();
    }

    /**
     * Validates size and step at once, so bad arguments fail here rather than on first iteration.
     * The returned Sequence calls sequence.iterator() anew each time it is iterated, so every
     * consumer starts a fresh pass over the source.
     */
    public static final <T> kotlin.sequences.Sequence<List<T>> windowedSequence(kotlin.sequences.Sequence<? extends T> sequence, int size, int step, final boolean partialWindows, final boolean reuseBuffer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sequence, "sequence");
        checkSizeAndStep(size, step);
        return () -> windowedIterator(sequence.iterator(), size, step, partialWindows, reuseBuffer);
    }

    /**
     * Both values must be positive, and the message depends on whether they differ. Size 0 and
     * step 0 give "size 0 must be greater than zero.", while size 2 and step 0 give "Both size 2
     * and step 0 must be greater than zero.".
     */
    public static final void checkSizeAndStep(int size, int step) {
        boolean valid = true;
         if ((!(size > 0 && step > 0))) {
            valid = false;
        }
         if ((!valid)) {
            String message = (size != step ? "Both size " + size + " and step " + step + " must be greater than zero." : "size " + size + " must be greater than zero.");
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * Wraps the exception in Kotlin's Result.Failure box, the runtime form of a failed Result;
     * throwOnFailure unwraps it.
     */
    public static final Object failureOf(Throwable exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        return new kotlin.Result.Failure(exception);
    }

    /**
     * Throws the stored exception when obj is a Result.Failure and returns for any other value.
     * Passing it through rethrow lets a checked exception leave without being declared or wrapped.
     */
    public static final void throwOnFailure(Object obj) {
        try {
            if ((obj instanceof kotlin.Result.Failure)) {
                throw ((kotlin.Result.Failure) obj).exception;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Returns object unchanged, or throws a NullPointerException with no message.
     */
    @EnsuresNonNull("#1")
    @Pure
    public static <T> T requireNonNullPlain(T object) {
        if ((object == null)) {
            throw new NullPointerException();
        }
        return object;
    }

    /**
     * Unlike the NullPointerException variants, a null object here raises IllegalStateException.
     * The message is turned into text by String.valueOf, so a null message gives "null".
     */
    @EnsuresNonNull("#1")
    @Pure
    public static <T> T requireNonNullMessage(T object, Object message) {
        if ((object == null)) {
            throw new IllegalStateException(String.valueOf(message));
        }
        return object;
    }

    @EnsuresNonNull("#1")
    @Pure
    public static <T> T checkStateNotNull(T object) {
        if (object == null) {
            throw new IllegalStateException();
        }
        return object;
    }

    /**
     * The message is formatted with String.format only on the null path, so the format arguments
     * cost nothing when object is present.
     */
    public static <T> T requireNonNullFormat(T object, String format, Object... args) {
        if (object == null) {
            throw new NullPointerException(String.format(format, args));
        }
        return object;
    }

    /**
     * Generic throw trick: T is inferred as an unchecked type at each caller, so any Throwable,
     * checked or not, leaves without a throws clause. The method never returns. Its
     * RuntimeException return type lets callers write throw rethrow(th), so the compiler sees that
     * branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    /**
     * Decides from its config key whether a lifecycle service is on. The keys
     * rule_engine_strategy_sets_v2 and timon_config each fetch their own whole config object; any
     * other key is looked up as a child object inside timon_config. A missing loader, a missing
     * config and a config without an enable field all leave the service enabled.
     */
    public static boolean isConfigEnabled(ITMLifecycleService iTMLifecycleService) {
        String key = iTMLifecycleService.configKey();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(key, "key");
        JsonObject config = null;
        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) key, (Object) "rule_engine_strategy_sets_v2")) {
            timon.config.ConfigLookup.MemoizingLoader configProvider = timon.config.ConfigLookup.INSTANCE.getMemo();
            if (configProvider != null) {
                config = configProvider.invoke("rule_engine_strategy_sets_v2");
            }
        } else if (kotlin.jvm.internal.Intrinsics.areEqual((Object) key, (Object) "timon_config")) {
            timon.config.ConfigLookup.MemoizingLoader configProvider = timon.config.ConfigLookup.INSTANCE.getMemo();
            if (configProvider != null) {
                config = configProvider.invoke("timon_config");
            }
        } else {
            timon.config.ConfigLookup.MemoizingLoader configProvider = timon.config.ConfigLookup.INSTANCE.getMemo();
            if (configProvider != null) {
                JsonObject timonConfig = configProvider.invoke("timon_config");
                if (timonConfig != null) {
                    // Example: key "foo" with timon_config {"foo":{"enable":false}} returns false,
                    // while a timon_config without "foo" returns true.
                    config = timonConfig.getAsJsonObject(key);
                }
            }
        }
        if (config != null) {
            com.google.gson.JsonElement enable = config.get("enable");
            if (enable != null) {
                return enable.getAsBoolean();
            }
        }
        return true;
    }


    /**
     * The checkArgument and checkState variants below differ only in exception type and message.
     * The plain ones throw with no message, the value ones use String.valueOf on the message, and
     * the format ones build it with lenientFormat only on failure.
     */
    @Pure
    public static void checkArgumentFlag(boolean expression) {
        if ((!expression)) {
            throw new IllegalArgumentException();
        }
    }

    @Pure
    public static void checkArgumentValue(boolean expression, Object errorMessage) {
        if ((!expression)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgument(boolean expression, @NullableDecl Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgumentPlain(boolean expression) {
        if ((!expression)) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Example: a false expression with template "bad size %s" and arg 7 throws with the message
     * "bad size 7".
     */
    public static void checkArgumentFormat(boolean expression, @NullableDecl String errorMessageTemplate, @NullableDecl Object errorMessageArg) {
        if ((!expression)) {
            throw new IllegalArgumentException(lenientFormat(errorMessageTemplate, new Object[]{errorMessageArg}));
        }
    }

    public static void checkArgument(boolean expression) {
        if ((!expression)) {
            throw new IllegalArgumentException();
        }
    }

    @Pure
    public static void checkStateValue(boolean expression, Object errorMessage) {
        if ((!expression)) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    @Pure
    public static void checkStatePlain(boolean expression) {
        if ((!expression)) {
            throw new IllegalStateException();
        }
    }

    /**
     * The int is boxed into a one-element array for lenientFormat, so template "count %s" with arg
     * -1 gives "count -1".
     */
    public static void checkStateFormat(boolean expression, @NullableDecl String errorMessageTemplate, int arg) {
        if ((!expression)) {
            throw new IllegalStateException(lenientFormat(errorMessageTemplate, new Object[]{Integer.valueOf(arg)}));
        }
    }

    /**
     * Checks index against the half-open range from start up to, but not including, end. With
     * start 0 and end 5, index 4 passes and is returned, while index 5 throws.
     */
    @Pure
    public static int checkRange(int index, int start, int end) {
        if (index < start || index >= end) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }

    /**
     * Validates a sub-range, which must satisfy 0 <= index <= end <= size. The message names the
     * first rule broken: a start out of range, then an end out of range, then an end before the
     * start. Example: index 2, end 1 and size 5 give "end index (1) must not be less than start
     * index (2)".
     */
    public static void checkPositionIndexes(int index, int end, int size) {
        String badElementIndex;
        if (index < 0 || end < index || end > size) {
            if ((index < 0 || index > size)) {
                badElementIndex = badElementIndex(index, size, "start index");
            } else {
                badElementIndex = ((end < 0 || end > size) ? badElementIndex(end, size, "end index") : lenientFormat("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(index)));
            }
            throw new IndexOutOfBoundsException(badElementIndex);
        }
    }

    /**
     * Replaces each %s in the template, left to right, with the next argument as text. Unused
     * arguments are appended in brackets, and extra placeholders stay as literal text. Example:
     * "x=%s" with 1 and 2 gives "x=1 [2]", and "%s and %s" with "a" gives "a and %s". A null
     * template becomes "null".
     */
    public static String lenientFormat(@NullableDecl String template, @NullableDecl Object... args) {
        String templateText = String.valueOf(template);
        if ((args != null)) {
            // Arguments are turned into strings in place, so the caller's array ends up holding
            // strings. An argument whose toString throws is logged and replaced by a marker with
            // its class name and identity hash, so formatting never fails on it.
            for (int i2 = 0; i2 < args.length; i2++) {
                Object arg = args[i2];
                try {
                    arg = String.valueOf(arg);
                } catch (Exception e) {
                    String description = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                    java.util.logging.Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for " + description, e);
                    arg = "<" + description + " threw " + e.getClass().getName() + ">";
                }
                args[i2] = arg;
            }
        } else {
            // A null varargs array is treated as one argument, so "a" gives "a [(Object[])null]".
            args = new Object[]{"(Object[])null"};
        }
        // The starting capacity allows 16 characters per argument beyond the template length; the
        // builder still grows if needed.
        StringBuilder sb = new StringBuilder(templateText.length() + (args.length * 16));
        int argIndex = 0;
        int templateStart = 0;
        while (argIndex < args.length) {
            int placeholderStart = templateText.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            sb.append((CharSequence) templateText, templateStart, placeholderStart);
            sb.append(args[argIndex]);
            argIndex++;
            // Skips the two characters of the placeholder so the next search starts after it.
            templateStart = placeholderStart + 2;
        }
        sb.append((CharSequence) templateText, templateStart, templateText.length());
        if (argIndex < args.length) {
            sb.append(" [");
            sb.append(args[argIndex]);
            for (int i5 = argIndex + 1; i5 < args.length; i5++) {
                sb.append(", ");
                sb.append(args[i5]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Accepts 0 <= index < size and returns index. Index 5 with size 5 fails with "index (5) must
     * be less than size (5)", and index -1 with "index (-1) must not be negative". A non-negative
     * index with a negative size throws IllegalArgumentException instead.
     */
    @CanIgnoreReturnValue
    public static int checkElementIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return index;
        }
        String strFormat;
        if (index >= 0) {
            if (size < 0) {
                throw new IllegalArgumentException("negative size: " + size);
            }
            strFormat = lenientFormat("%s (%s) must be less than size (%s)", "index", Integer.valueOf(index), Integer.valueOf(size));
        } else {
            strFormat = lenientFormat("%s (%s) must not be negative", "index", Integer.valueOf(index));
        }
        throw new IndexOutOfBoundsException(strFormat);
    }

    /**
     * A negative index is reported before size is checked, and a negative size is itself an
     * argument error. Example: index 7, size 5 and desc "start index" give "start index (7) must
     * not be greater than size (5)".
     */
    public static String badElementIndex(int index, int size, @NullableDecl String desc) {
        if (index < 0) {
            return lenientFormat("%s (%s) must not be negative", desc, Integer.valueOf(index));
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return lenientFormat("%s (%s) must not be greater than size (%s)", desc, Integer.valueOf(index), Integer.valueOf(size));
    }


    /**
     * This is a position check, not an element check: index may equal size. So index 5 with size 5
     * passes here, while checkElementIndex rejects it.
     */
    @CanIgnoreReturnValue
    public static int checkIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badElementIndex(index, size, "index"));
        }
        return index;
    }

    /**
     * A thread with no looper has a null myLooper, which differs from the main looper, so such
     * threads also fail this check. Both thread assertions throw IllegalArgumentException.
     */
    public static void assertMainThread() {
        if ((Looper.myLooper() != Looper.getMainLooper())) {
            throw new IllegalArgumentException("must be called on main thread");
        }
    }

    public static void assertNotMainThread() {
        if ((Looper.myLooper() == Looper.getMainLooper())) {
            throw new IllegalArgumentException("must be called on async thread");
        }
    }

    /**
     * Returns null for null input rather than throwing.
     */
    public static byte[] getBytesUtf8(String str) {
        return (str == null ? null : str.getBytes(kotlin.text.Charsets.UTF_8));
    }

    /**
     * Creates an instance by class name through its no-argument constructor. A missing class, a
     * missing or inaccessible constructor, a failing constructor or a class of the wrong type is
     * logged and yields null.
     */
    public static helios.sdk.core.event.consumer.HeliosConsumer newCollector(String str) {
        try {
            return (helios.sdk.core.event.consumer.HeliosConsumer) Class.forName(str).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            helios.sdk.core.event.consumer.HeliosLog.e("HeliosService", "Fetch class error: ".concat(String.valueOf(str)), e);
            return (helios.sdk.core.event.consumer.HeliosConsumer) null;
        }
    }

    /**
     * Same reflective creation as newCollector, for a different result type.
     */
    public static com.bytedance.helios.api.consumer.JsbEventFetcher instantiateHelios(String str) {
        try {
            return (com.bytedance.helios.api.consumer.JsbEventFetcher) Class.forName(str).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            helios.sdk.core.event.consumer.HeliosLog.e("HeliosService", "Fetch class error: ".concat(String.valueOf(str)), e);
            return (com.bytedance.helios.api.consumer.JsbEventFetcher) null;
        }
    }

    /**
     * Copies evt into a new JSONObject with the same top-level keys, so later edits to the
     * caller's object do not reach the queued event. The event is then posted to the deferred
     * handler thread with zero delay under event_v3. A null evt stays null, a null keys() result
     * makes the parameters null, and a failed copy sends the original object.
     */
    public static void reportJsonEvent(String eventName, JSONObject evt) {
        JSONObject evtNew = null;
        if (evt != null) {
            LinkedList arrayList = new LinkedList();
            Iterator keys = evt.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    arrayList.add(keys.next());
                }
                try {
                    evtNew = new JSONObject(evt, (String[]) arrayList.toArray(new String[0]));
                    evt = evtNew;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                evt = evtNew;
            }
        }
        final JSONObject params = evt;
        app.analytics.events.DeferredHandlerThread.getInstance().post2(() -> app.analytics.events.EventTracker.onEvent(null, "event_v3", eventName, null, 0, 0, false, params), 0L);
    }

    /**
     * For beta >= 0 the value is sent as is_beta text. For a negative beta it comes from config:
     * release builds send "0", and others send the pending update version code plus one, so code
     * 41 becomes "42". Without the config service, is_beta is left out.
     */
    public static void reportUpdateEvent(String event, String downloadUrl, int versionTo, String source, int beta) {
        IUpdateConfig iUpdateConfig = app.service.ServiceManager.getService(IUpdateConfig.class);
        JSONObject jSONObject = new JSONObject();
        // A JSONException stops the remaining puts, but the event is still sent with the fields
        // added so far.
        try {
            if (beta < 0) {
                if ((iUpdateConfig != null)) {
                    int betaVersion = app.ui.network.UpdateManager.getInstance().getUpdateVersionCode() + 1;
                    jSONObject.put("is_beta", iUpdateConfig.getUpdateConfig().isReleaseBuild() ? "0" : "" + betaVersion);
                }
            } else {
                jSONObject.put("is_beta", "" + beta);
            }
            jSONObject.put("download_url", downloadUrl);
            jSONObject.put("version_to", "" + versionTo);
            jSONObject.put("source", source);
            jSONObject.put("scene_id", 1);
            jSONObject.put("_event_v3", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The context passed on is null when the common-context service or its context is missing.
        // Without the log service nothing is sent, and only an error is logged.
        ApplogService applogService = app.service.ServiceManager.getService(ApplogService.class);
        AppCommonContext appCommonContext = app.service.ServiceManager.getService(AppCommonContext.class);
        if (applogService != null) {
            applogService.onEvent(appCommonContext == null || appCommonContext.getContext() == null ? null : appCommonContext.getContext(), "event_v3", event, null, 0, 0, jSONObject);
        } else {
            Logger.e("UpdateEventUtils", "applogService == null");
        }
    }

    public static void sendUmengEventSimple(Context context, String action, String label) {
        app.analytics.events.EventTracker.onEvent(context, "umeng", action, label, 0, 0, false, null);
    }

    /**
     * When the handler field of d is set, the message goes to its report method and nothing else
     * happens here. Otherwise a core exception event is built from the current stack and sent
     * under core_exception_monitor.
     */
    public static void reportException(String str) {
        if (g.a.g0.a.g.d.handler != null) {
            g.a.g0.a.g.d.report(str);
            return;
        }
        JSONObject jSONObject;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null) {
            try {
                // Needs more than four frames. Frames 0 and 1 are the capture calls that
                // formatStackTraceElements also skips, and frame 2 is this method, so frame 3, its
                // caller, is recorded as the class, method and line.
                if (stackTrace.length > 4) {
                    StackTraceElement stackTraceElement = stackTrace[3];
                    if (stackTraceElement != null) {
                        String className = stackTraceElement.getClassName();
                        String methodName = stackTraceElement.getMethodName();
                        int lineNumber = stackTraceElement.getLineNumber();
                        String formatStackTraceElements = formatStackTraceElements(stackTrace);
                        jSONObject = new JSONObject();
                        jSONObject.put("event_type", "exception");
                        jSONObject.put("timestamp", System.currentTimeMillis());
                        jSONObject.put("class_ref", className);
                        jSONObject.put("method", methodName);
                        jSONObject.put("line_num", lineNumber);
                        jSONObject.put("stack", formatStackTraceElements);
                        jSONObject.put("exception_type", 1);
                        jSONObject.put("is_core", 1);
                        // Empty or null messages are left out, and longer ones are cut to the
                        // first 1024 characters, so a 1500-character message sends 1024.
                        if (!TextUtils.isEmpty(str)) {
                            if (str.length() > 1024) {
                                jSONObject.put("message", str.substring(0, 1024));
                            } else {
                                jSONObject.put("message", str);
                            }
                        }
                        // With a null map, putCustomFields adds nothing, so no custom field is
                        // written here.
                        putCustomFields((Map<String, String>) null, jSONObject);
                        g.a.i.a.a.a.d.a().a("core_exception_monitor", jSONObject.toString(), str, true);
                        return;
                    }
                    return;
                }
                return;
            } catch (Throwable th) {
                th.printStackTrace();
                return;
            }
        }
    }

    /**
     * Adds the shared fields to an existing object. timestamp and crash_time come from separate
     * clock reads and may differ by a millisecond. A JSONException goes to the caller.
     */
    public static void putCommonFields(JSONObject jSONObject, String str) throws JSONException {
        jSONObject.put("timestamp", System.currentTimeMillis());
        jSONObject.put("crash_time", System.currentTimeMillis());
        jSONObject.put("is_main_process", app.monitor.AppContextHolder.isMainProcess());
        jSONObject.put("process_name", app.monitor.AppContextHolder.getProcessName());
        jSONObject.put("event_type", str);
        jSONObject.put("scene", ActivityLifeObserver.getInstance().getTopActivityClassName());
    }

    /**
     * Copies the map into a nested custom object. A null map leaves jSONObject untouched, and any
     * failure is swallowed, so the caller keeps whatever was added before it.
     */
    public static void putCustomFields(Map<String, String> map, JSONObject jSONObject) {
        try {
            JSONObject custom = new JSONObject();
            if (map != null) {
                for (String str : map.keySet()) {
                    custom.put(str, map.get(str));
                }
                jSONObject.put("custom", custom);
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Returns the next Kotlin MatchResult at or after startIndex, or null when the Java matcher
     * finds none. On success, a fresh Regex built from the same pattern repeats the search on
     * input, so the two searches agree only when input is the matcher's own text.
     */
    public static final kotlin.text.MatchResult findNextMatch(Matcher matcher, int startIndex, CharSequence input) {
        return !matcher.find(startIndex) ? null : new kotlin.text.Regex(matcher.pattern()).find(input, startIndex);
    }

    /**
     * An empty source returns Kotlin's shared empty iterator without building any window state.
     * Otherwise the standard sliding-window iterator yields windows of size elements, moving by
     * step. partialWindows keeps shorter trailing windows, and reuseBuffer lets one list be reused
     * between windows.
     */
    public static final <T> Iterator<List<T>> windowedIterator(Iterator<? extends T> iterator, int size, int step, final boolean partialWindows, final boolean reuseBuffer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iterator, "iterator");
        if (!iterator.hasNext()) {
            return (Iterator) kotlin.collections.EmptyIterator.INSTANCE;
        }
        return kotlin.collections.SlidingWindowKt.windowedIterator(iterator, size, step, partialWindows, reuseBuffer);
    }

    /**
     * is_beta follows the same rule as reportUpdateEvent's negative-beta path and is left out when
     * the config service is missing. preload is sent as "1" or "0", and error_msg only when it is
     * non-empty. The event name is fixed.
     */
    public static void reportInvitationDownload(String downloadUrl, int versionTo, boolean preload, String status, String errorMsg) {
        IUpdateConfig iUpdateConfig = app.service.ServiceManager.getService(IUpdateConfig.class);
        JSONObject json = new JSONObject();
        try {
            if ((iUpdateConfig != null)) {
                int betaVersion = app.ui.network.UpdateManager.getInstance().getUpdateVersionCode() + 1;
                json.put("is_beta", iUpdateConfig.getUpdateConfig().isReleaseBuild() ? "0" : "" + betaVersion);
            }
            json.put("download_url", downloadUrl);
            json.put("version_to", "" + versionTo);
            json.put("preload", (preload ? "1" : "0"));
            json.put("scene_id", 1);
            json.put("_event_v3", 1);
            json.put("status", status);
            if (!TextUtils.isEmpty(errorMsg)) {
                json.put("error_msg", errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppCommonContext appContext = app.service.ServiceManager.getService(AppCommonContext.class);
        ApplogService applogService = app.service.ServiceManager.getService(ApplogService.class);
        if (applogService != null) {
            applogService.onEvent(appContext == null || appContext.getContext() == null ? null : appContext.getContext(), "event_v3", "test_invitation_download", null, 0, 0, json);
        } else {
            Logger.e("UpdateEventUtils", "applogService == null");
        }
    }

    /**
     * These overloads forward straight to the tracker and differ only in which of category, label,
     * values, the boolean flag and the extra JSON the caller sets. The fields a caller does not
     * set are passed as false or null.
     */
    public static void sendUmengEventTimed(Context context, String category, String tag, String label, long value, long extValue) {
        app.analytics.events.EventTracker.onEvent(context, category, tag, label, value, extValue, false, null);
    }

    public static void sendUmengEventJson(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        app.analytics.events.EventTracker.onEvent(context, category, tag, label, value, extValue, false, extJson);
    }

    public static void sendUmengEventFlagged(Context context, String category, String tag, String label, long value, long extValue, boolean flag) {
        app.analytics.events.EventTracker.onEvent(context, category, tag, label, value, extValue, flag, null);
    }

    public static void sendUmengEventFull(Context context, String category, String tag, String label, long value, long extValue, boolean flag, JSONObject extJson) {
        app.analytics.events.EventTracker.onEvent(context, category, tag, label, value, extValue, flag, extJson);
    }

    /**
     * Null is ignored and close failures are swallowed, so this never throws.
     */
    public static void closeQuietly(ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }
        try {
            zipFile.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns "" for null. If any throwable in the cause chain is an UnknownHostException, a fixed
     * marker is returned instead of the trace, even when it is several causes deep. Otherwise the
     * printStackTrace output, causes included, is captured as a string.
     */
    public static String stackTraceToString(Throwable th) {
        if (th == null) {
            return "";
        }
        for (Throwable throwable = th; throwable != null; throwable = throwable.getCause()) {
            if ((throwable instanceof UnknownHostException)) {
                return "ALOG:UnknownHostException";
            }
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        try {
            th.printStackTrace(printWriter);
        } catch (Throwable ignored) {
        }
        printWriter.flush();
        return stringWriter.toString();
    }

    /**
     * Prints frames in the usual \tat Class.method(File:line) form. The depth check runs after a
     * frame is appended, so depth + 1 frames are kept: depth 30 prints at most 31. A depth of zero
     * or less still prints the first frame.
     */
    public static String formatStackTrace(Throwable th, int depth) {
        StackTraceElement[] stackTrace = th.getStackTrace();
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (StackTraceElement stackTraceElement : stackTrace) {
            int nextIndex = index + 1;
            sb.append(new StringBuilder("\tat ").append(stackTraceElement.getClassName()).toString());
            sb.append(".");
            sb.append(stackTraceElement.getMethodName());
            sb.append("(");
            sb.append(stackTraceElement.getFileName());
            sb.append(":");
            sb.append(stackTraceElement.getLineNumber());
            sb.append(")\n");
            if (nextIndex > depth) {
                break;
            }
            index = nextIndex;
        }
        return sb.toString();
    }

    /**
     * Formats at most the first 41 entries, indices 0 to 40, in the same form as formatStackTrace.
     * Entry 0 is skipped when its method is getThreadStackTrace and entry 1 when its method is
     * getStackTrace, which drops the capture frames of a Thread.getStackTrace array. Null or empty
     * input throws.
     */
    public static String formatStackTraceElements(StackTraceElement[] stackTraceElements) throws IllegalArgumentException {

        if (stackTraceElements == null || stackTraceElements.length <= 0) {
            throw new IllegalArgumentException("stackTraceElements must not be null or empty");
        }
        // The starting capacity allows 30 characters per entry; the builder grows as needed.
        StringBuilder sb = new StringBuilder(stackTraceElements.length * 30);
        for (int i2 = 0; i2 < stackTraceElements.length && i2 <= 40; i2++) {
            if (i2 != 0 || !"getThreadStackTrace".equals(stackTraceElements[0].getMethodName())) {
                if (i2 == 1 && "getStackTrace".equals(stackTraceElements[1].getMethodName())) {
                } else {
                    sb.append(new StringBuilder("\tat ").append(stackTraceElements[i2].getClassName()).toString());
                    sb.append(".");
                    sb.append(stackTraceElements[i2].getMethodName());
                    sb.append("(");
                    sb.append(stackTraceElements[i2].getFileName());
                    sb.append(":");
                    sb.append(stackTraceElements[i2].getLineNumber());
                    sb.append(")\n");
                }
            }
        }
        return sb.toString();
    }

    // Returns true if the APK shares a signature with the installed app, or if the installed app's signatures cannot be read.
    public static boolean verifySignature(Context context, String pkgPath) {
        // First tries the platform archive parser. A null PackageInfo throws inside the try and is
        // logged, leaving sigsApk null for the fallback below.
        Signature[] sigsApk = null;
        try {
            PackageInfo piApk = context.getPackageManager().getPackageArchiveInfo(pkgPath, PackageManager.GET_SIGNATURES);
            sigsApk = piApk.signatures;
        } catch (Exception e) {
          Logger.w("SignUtils", "failed to get package signatures: " + e);
        }

      // The fallback parses the APK with the hidden PackageParser through reflection. Above KITKAT
      // it uses the no-argument constructor and parsePackage(File, int); otherwise it uses the
      // String constructor and parsePackage(File, String, DisplayMetrics, int).
      // collectCertificates then fills the parsed package's mSignatures field. Any failure leaves
      // sigsApk null.
      if (sigsApk == null) {
        try {
          Class<?> packageParserCls = Class.forName("android.content.pm.PackageParser");
          Class<?>[] typeArgs = new Class<?>[1];
          typeArgs[0] = String.class;
          Object[] valueArgs = new Object[1];
          valueArgs[0] = pkgPath;
          Object packageParser;
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            packageParser = packageParserCls.newInstance();
          } else {
            Constructor<?> packageParserConstructor = packageParserCls.getConstructor(typeArgs);
            packageParser = packageParserConstructor.newInstance(valueArgs);
          }
          DisplayMetrics displayMetrics = new DisplayMetrics();
          displayMetrics.setToDefaults();
          typeArgs = new Class<?>[4];
          typeArgs[0] = File.class;
          typeArgs[1] = String.class;
          typeArgs[2] = DisplayMetrics.class;
          typeArgs[3] = Integer.TYPE;
          Object pkg;
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            typeArgs = new Class<?>[2];
            typeArgs[0] = File.class;
            typeArgs[1] = Integer.TYPE;
            Method pkgParserMethod = packageParserCls.getDeclaredMethod("parsePackage", typeArgs);
            pkgParserMethod.setAccessible(true);
            valueArgs = new Object[2];
            valueArgs[0] = new File(pkgPath);
            valueArgs[1] = PackageManager.GET_SIGNATURES;
            pkg = pkgParserMethod.invoke(packageParser, valueArgs);
          } else {
            Method pkgParserMethod = packageParserCls.getDeclaredMethod("parsePackage", typeArgs);
            pkgParserMethod.setAccessible(true);
            valueArgs = new Object[4];
            valueArgs[0] = new File(pkgPath);
            valueArgs[1] = pkgPath;
            valueArgs[2] = displayMetrics;
            valueArgs[3] = PackageManager.GET_SIGNATURES;
            pkg = pkgParserMethod.invoke(packageParser, valueArgs);
          }
          typeArgs = new Class<?>[2];
          typeArgs[0] = pkg.getClass();
          typeArgs[1] = Integer.TYPE;
          Method pkgParser_collectCertificatesMethod = packageParserCls.getDeclaredMethod("collectCertificates", typeArgs);
          valueArgs = new Object[2];
          valueArgs[0] = pkg;
          valueArgs[1] = PackageManager.GET_SIGNATURES;
          pkgParser_collectCertificatesMethod.invoke(packageParser, valueArgs);
          Field pkg_mSignaturesField = pkg.getClass().getDeclaredField("mSignatures");
          sigsApk = (Signature[]) pkg_mSignaturesField.get(pkg);
        } catch (Throwable e) {
            e.printStackTrace();
            sigsApk = null;
        }
      }

      // An APK with no readable signatures never passes, whichever step failed.
      if (sigsApk == null || sigsApk.length == 0) {
        return false;
      }

      Signature[] sigsCert = null;
      try {
        // The installed app's signatures are read through the hook chain, so the registered hooks
        // can see or answer this lookup.
        PackageInfo piCert = getPackageInfoHooked(context.getPackageManager(), context.getPackageName(), PackageManager.GET_SIGNATURES);
        sigsCert = piCert.signatures;
      } catch (Exception e) {
        Logger.w("SignUtils", "failed to get package signatures: " + e);
      }

      if (sigsCert == null) {
        return true;
      }

      // Passes when any installed signature equals any APK signature. With installed {A, B} and
      // APK {C, B}, the match of B with B gives true, and the outer loop stops once a match is
      // found.
      boolean valid = false;
      int numCerts = sigsCert.length;
      for (int iA = 0; iA < numCerts && !valid; iA++) {
        Signature sig1 = sigsCert[iA];
        int numSigs = sigsApk.length;
        for (int jA = 0; jA < numSigs; jA++) {
          Signature sig2 = sigsApk[jA];
          if (sig1.equals(sig2)) {
            valid = true;
            break;
          }
        }
      }
      return valid;
    }

    /**
     * Uses the context held by MultiDexExtensions, not a caller's context. It returns null when no
     * network is active.
     */
    public static NetworkInfo getActiveNetworkInfo2() {
            return ((ConnectivityManager) multidex.support.context.MultiDexExtensions.appContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

    }

    /**
     * Routes an error that no observer can receive. Null becomes a NullPointerException. The
     * listed types pass on as they are, and anything else is wrapped in UndeliverableException, so
     * an IOException arrives wrapped but an IllegalStateException does not.
     */
    public static void reportUndeliverable(Throwable th) {
        io.reactivex.functions.Consumer<? super Throwable> handler = errorConsumer;
        if (th == null) {
            th = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if ((!(th instanceof io.reactivex.exceptions.OnErrorNotImplementedException) && !(th instanceof io.reactivex.exceptions.MissingBackpressureException) && !(th instanceof IllegalStateException) && !(th instanceof NullPointerException) && !(th instanceof IllegalArgumentException) && !(th instanceof io.reactivex.exceptions.CompositeException))) {
            th = new io.reactivex.exceptions.UndeliverableException(th);
        }
        // A handler that accepts the error ends the call. If the handler itself throws, that
        // failure is printed and sent to the thread's uncaught-exception handler. Control then
        // falls through, so the original error is also printed and sent there.
        if (handler != null) {
            try {
                handler.accept(th);
                return;
            } catch (Throwable th2) {
                th2.printStackTrace();
                Thread threadCurrentThread = Thread.currentThread();
                threadCurrentThread.getUncaughtExceptionHandler().uncaughtException(threadCurrentThread, th2);
            }
        }
        th.printStackTrace();
        Thread threadCurrentThread2 = Thread.currentThread();
        threadCurrentThread2.getUncaughtExceptionHandler().uncaughtException(threadCurrentThread2, th);
    }


    /**
     * Builds aVar for str, adds each existing file under its own name and then each map entry, and
     * reads a response string from it. Files that do not exist are skipped. A non-empty response
     * is parsed for error_code and message, which default to 0 and empty. An empty response,
     * invalid JSON or an IOException returns null.
     */
    public static g.a.h0.a.a.b uploadMultipart(String str, List<File> list, Map<String, String> map) {
        try {
            g.a.f.f0.a aVar = new g.a.f.f0.a(str, "UTF-8", false);
            if (list != null && !list.isEmpty()) {
                for (File file : list) {
                    if (file.exists()) {
                        aVar.a(file.getName(), file, new HashMap<String, String>());
                    }
                }
            }
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    aVar.a(entry.getKey(), entry.getValue());
                }
            }
            String response = aVar.a();
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    // getBytes() encodes the message with the platform default charset.
                    return new g.a.h0.a.a.b(jSONObject.optInt("error_code", 0), jSONObject.optString("message", "").getBytes());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (IOException unused) {
        }
        return null;
    }

    /**
     * Sets the title, the text and a determinate progress bar out of 100, so progress 40 shows 40
     * percent, then builds the notification.
     */
    public static Notification buildNotification(Context context, androidx.core.app.NotificationCompat.Builder builder, String title, String text, int progress) {
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setProgress(100, progress, false);
        return builder.build();
    }

    /**
     * Fills in the icon, the ticker, the current time, the ongoing flag and the click intent, then
     * delegates to buildNotification for title, text and progress. The ongoing flag keeps the user
     * from swiping the notification away.
     */
    public static Notification buildNotificationWithIntent(Context context, androidx.core.app.NotificationCompat.Builder builder, int smallIcon, String ticker, String title, String text, int progress, PendingIntent pendingIntent) {
        builder.setSmallIcon(smallIcon);
        builder.setTicker(ticker);
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(true);
        builder.setContentIntent(pendingIntent);
        return buildNotification(context, builder, title, text, progress);
    }

    /**
     * Keeps up to 31 frames, by formatStackTrace's depth rule.
     */
    public static String getStackTraceText(Throwable th) {
        return formatStackTrace(th, 30);
    }

    public static void setOptionFlag(g.a.f.y.e.d dVar, boolean arg1) {
        dVar.f = g.a.f.h0.h.b().a(arg1);
    }

    /**
     * scalarXMap applies mapper to value when an observer subscribes, not here; identityObservable
     * hands its argument back unchanged.
     */
    public static <T, U> io.reactivex.Observable<U> flatMapObservable(T value, io.reactivex.functions.Function<? super T, ? extends io.reactivex.ObservableSource<? extends U>> mapper) {
        return identityObservable(ObservableScalarXMap.scalarXMap(value, mapper));
    }

    public static <T> io.reactivex.Observable<T> identityObservable(io.reactivex.Observable<T> observable) {
        return observable;
    }

    /**
     * Rethrows VirtualMachineError, ThreadDeath and LinkageError, so trySubscribeCallable never
     * delivers these as onError. Any other throwable returns, so the caller can deliver it.
     */
    public static void rethrowIfFatal(Throwable th) {
        if ((th instanceof VirtualMachineError)) {
            throw ((VirtualMachineError) th);
        }
        if ((th instanceof ThreadDeath)) {
            throw ((ThreadDeath) th);
        }
        if ((th instanceof LinkageError)) {
            throw ((LinkageError) th);
        }
    }

    /**
     * Same check as requireNonNullPlain, returning the reference so calls can be chained.
     */
    @NonNullDecl
    @CanIgnoreReturnValue
    public static <T> T requireNonNullTag(@NonNullDecl T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    // Subscribes directly when the source (and the mapped source) can be evaluated synchronously.
    public static <T, R> boolean trySubscribeCallable(io.reactivex.ObservableSource<T> m_2Var, io.reactivex.Observer<? super R> observer, io.reactivex.functions.Function<? super T, ? extends io.reactivex.ObservableSource<? extends R>> iVarO) {
        // Returns false when the source is not a Callable, leaving the caller to subscribe in the
        // usual way. A true result means the observer has already been fully handled here.
        if (!(m_2Var instanceof Callable)) {
            return false;
        }
        Object objCall;
        try {
            objCall = ((Callable) m_2Var).call();
        } catch (Throwable th) {
            // A fatal error propagates. Any other failure is sent as onSubscribe with an empty
            // disposable followed by onError, so onSubscribe always comes first, as in the other
            // early exits below.
            rethrowIfFatal(th);
            observer.onSubscribe(io.reactivex.internal.disposables.EmptyDisposable.INSTANCE);
            observer.onError(th);
            return true;
        }
        // A null value from a callable source means the source is empty, so the observer just
        // completes.
        if (objCall == null) {
            observer.onSubscribe(io.reactivex.internal.disposables.EmptyDisposable.INSTANCE);
            observer.onComplete();
            return true;
        }
        io.reactivex.ObservableSource m_2Var2;
        try {
            Object m_2VarApply = iVarO.apply((T) objCall);
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(m_2VarApply, "The mapper returned a null ObservableSource");
            m_2Var2 = (io.reactivex.ObservableSource) m_2VarApply;
        } catch (Throwable th3) {
            rethrowIfFatal(th3);
            observer.onSubscribe(io.reactivex.internal.disposables.EmptyDisposable.INSTANCE);
            observer.onError(th3);
            return true;
        }
        // When the mapped source is also a callable, its single value is emitted at once through
        // ScalarDisposable, whose run sends onNext and then onComplete. Otherwise the observer
        // subscribes to the mapped source directly.
        if (m_2Var2 instanceof Callable) {
            Object objCall2;
            try {
                objCall2 = ((Callable) m_2Var2).call();
            } catch (Throwable th2) {
                rethrowIfFatal(th2);
                observer.onSubscribe(io.reactivex.internal.disposables.EmptyDisposable.INSTANCE);
                observer.onError(th2);
                return true;
            }
            if (objCall2 == null) {
                observer.onSubscribe(io.reactivex.internal.disposables.EmptyDisposable.INSTANCE);
                observer.onComplete();
                return true;
            }
            ScalarDisposable n0Var = new ScalarDisposable(observer, objCall2);
            observer.onSubscribe(n0Var);
            n0Var.run();
        } else {
            m_2Var2.subscribe(observer);
        }
        return true;
    }

    /**
     * True for the same reference, including two nulls; otherwise the first object's equals
     * decides. A null first argument with a non-null second gives false.
     */
    public static boolean equalsNullable(@NullableDecl Object object, @NullableDecl Object object2) {
        return object == object2 || (object != null && object.equals(object2));
    }


    /**
     * Returns the first element, or t2 when the iterable is empty, taking only one step of the
     * iterator.
     */
    @NullableDecl
    public static <T> T firstOrDefault(Iterable<? extends T> iterable, @NullableDecl T t2) {
        Iterator<? extends T> it = iterable.iterator();
        return it.hasNext() ? it.next() : t2;
    }

    /**
     * A List answers in constant time from its end, and an empty list throws
     * NoSuchElementException. Other iterables are walked to the end, and an empty one throws from
     * the first next().
     */
    public static <T> T getLast(Iterable<T> iterable) {
        if (iterable instanceof List) {
            List<T> list = (List) iterable;
            if (list.isEmpty()) {
                throw new NoSuchElementException();
            }
            return list.get(list.size() - 1);
        }
        Iterator<T> iterator = iterable.iterator();
        T last;
        do {
            last = iterator.next();
        } while (iterator.hasNext());
        return last;
    }

    /**
     * Removes every remaining element through the iterator, so the iterator must support remove. A
     * null iterator throws NullPointerException, since throw null raises one.
     */
    public static void clearIterator(Iterator<?> iterator) {
        if (iterator == null) {
            throw null;
        }
        while (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    /**
     * Null hashes as 0 before smearing, and smearHash(0) is 0.
     */
    public static int hashOf(@NullableDecl Object obj) {
        return smearHash(obj != null ? obj.hashCode() : 0);
    }

    // Murmur3-style hash spreading.
    public static int smearHash(int hashCode) {
        // The casts cut the long products back to their low 32 bits, which gives the same result
        // as int multiplication. Zero maps to zero.
        return (int) (Integer.rotateLeft((int) (hashCode * -862048943L), 15) * 461845907L);
    }

    // 64-bit Murmur3-style hash over the whole byte array.
    @Deprecated
    public static long hash64(byte[] bytes) {
        // Reads the input as 8-byte little-endian words, scrambling each and folding it into the
        // running hash. It then folds in the 1 to 7 leftover bytes and finishes by mixing in the
        // length. Example: 11 bytes give one block from bytes 0 to 7 and a 3-byte tail from bytes
        // 8 to 10. An empty array skips both steps, and a null array throws.
        int length = bytes.length;
        long hash = 104729;
        int blocks = length >> 3;
        for (int i = 0; i < blocks; i++) {
            int offset = 0 + (i << 3);
            hash = Long.rotateLeft(hash ^ Long.rotateLeft((bytes[offset] & 0xffL | (bytes[offset + 1] & 0xffL) << 8
                    | (bytes[offset + 2] & 0xffL) << 16 | (bytes[offset + 3] & 0xffL) << 24 | (bytes[offset + 4] & 0xffL) << 32
                    | (bytes[offset + 5] & 0xffL) << 40 | (bytes[offset + 6] & 0xffL) << 48 | (bytes[offset + 7] & 0xffL) << 56)
                    * -8663945395140668459L, 31) * 5545529020109919103L, 27) * 5L + 1390208809L;
        }
        long tail = 0L;
        int tailStart = (blocks << 3) + 0;
        // Cases fall through with no break. A tail of 3 runs cases 3, 2 and 1, placing bytes at
        // bit offsets 16, 8 and 0 before the single fold.
        switch (0 + length - tailStart) {
            case 7:
                tail = 0L ^ (bytes[tailStart + 6] & 0xffL) << 48;
            case 6:
                tail ^= (bytes[tailStart + 5] & 0xffL) << 40;
            case 5:
                tail ^= (bytes[tailStart + 4] & 0xffL) << 32;
            case 4:
                tail ^= (bytes[tailStart + 3] & 0xffL) << 24;
            case 3:
                tail ^= (bytes[tailStart + 2] & 0xffL) << 16;
            case 2:
                tail ^= (bytes[tailStart + 1] & 0xffL) << 8;
            case 1:
                hash ^= Long.rotateLeft((tail ^ bytes[tailStart] & 0xffL) * -8663945395140668459L, 31) * 5545529020109919103L;
                break;
            default:
                break;
        }
        // The length is mixed in here. An empty array and a single zero byte reach this line with
        // the same hash and differ only by length. The shift-xor and multiply steps after it
        // spread every bit.
        long mixed = length ^ hash;
        long mixed1 = (mixed ^ mixed >>> 33) * -49064778989728563L;
        long mixed2 = (mixed1 ^ mixed1 >>> 33) * -4265267296055464877L;
        return mixed2 ^ mixed2 >>> 33;
    }

    /**
     * Returns the dispatcher-intercepted form of a continuation when it is a ContinuationImpl that
     * supplies one. Any other continuation, or a null intercepted result, comes back unchanged.
     */
    public static final <T> kotlin.coroutines.Continuation<T> intercepted(kotlin.coroutines.Continuation<? super T> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "continuation");
        kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl = (kotlin.coroutines.jvm.internal.ContinuationImpl) (!(continuation instanceof kotlin.coroutines.jvm.internal.ContinuationImpl) ? null : continuation);
        if (continuationImpl != null) {
            kotlin.coroutines.Continuation<Object> interceptedContinuation = continuationImpl.intercepted();
            if (interceptedContinuation != null) {
                continuation = interceptedContinuation;
            }
        }
        return (kotlin.coroutines.Continuation<T>) continuation;
    }

    /**
     * Result of getNetworkType. NETWORK_NO means no active or available network, and
     * NETWORK_UNKNOWN means a network whose type or subtype is not classified.
     */
    public static enum NetworkType {
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO;

        private NetworkType() {
        }
    }

}
