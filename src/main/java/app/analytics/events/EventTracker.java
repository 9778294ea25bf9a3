/*
 * Static entry points for analytics. onEvent hands each event to the shared EventQueue, and
 * EventQueue calls back into notifyListener when it drops an event. notifyListener delivers a
 * state code to the currently registered listener, always on the main thread, so listeners need no
 * thread hand-off of their own.
 */
package app.analytics.events;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

import g.t.a.base.BaseMarker;

@Deprecated
public class EventTracker implements Thread.UncaughtExceptionHandler {

    private static final String AB_SDK_VERSION_KEY = "ab_sdk_version";

    /**
     * Receives the state codes passed to notifyListener; EventQueue passes 1 when its cap forces
     * an event out.
     */
    public interface EventListener {
        void onNotify(int state);
    }

    public static volatile EventListener listener;
    /**
     * Bound to the main looper when the class loads, so runnables posted from any thread run on
     * the main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Object lock;
    public static volatile boolean enabled;
    public static AtomicLong counter;
    public static WeakReference<Object> contextRef;

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        lock = new Object();
        enabled = false;
        counter = new AtomicLong();
        new ArrayList<>(2);
        new Bundle();
        new ArrayList<>();
        new ThreadLocal<>();
        contextRef = null;
    }

    @Deprecated
    public static void setAppId(String s) {
    }

    /**
     * Runs inline when already on the main thread and posts otherwise. The listener is read only
     * when the runnable runs, so a listener cleared in between receives nothing.
     */
    public static void notifyListener(final int state) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Read once into a local so the null check and the call use the same object even
                // if listener is replaced concurrently.
                EventListener current = listener;
                if (current != null) {
                    current.onNotify(state);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void applyParams(Map<String, String> map) {
        synchronized (lock) {
            boolean isEnabled = enabled;
        }
    }

    public static void onEvent(Context context, String category, String action, String label, long value, long extValue, boolean isAd, JSONObject obj) {
        // The version key is considered only when a JSON object is given and does not already
        // carry it, so a value supplied by the caller is never overwritten.
        if (obj != null && !obj.has(AB_SDK_VERSION_KEY)) {
            String abVid = null;
            if (!TextUtils.isEmpty(abVid)) {
                try {
                    obj.put(AB_SDK_VERSION_KEY, abVid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The event is queued whether or not obj is null or was tagged.
        EventQueue.getInstance().enqueue(category, action, label, value, extValue, isAd, obj);
        Logger.w("AppLog", "null context when onEvent");
    }

    public static String getVersion() {
        return null;
    }

    @SuppressWarnings("deprecation")
    public static void setConfig(BaseMarker newConfig) {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
    }
}
