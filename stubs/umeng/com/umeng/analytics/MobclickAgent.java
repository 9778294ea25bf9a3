// Stand-in for the usage-statistics SDK's entry class (no registry serves it): only the members the
// app calls. Events, pages and sessions go to the log instead of the vendor's server; a timed event
// logs its duration at onEventEnd.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> BEGUN = new HashMap<>();

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, eventId + " " + map);
    }

    public static synchronized void onEventBegin(Context context, String eventId, String label) {
        BEGUN.put(eventId + " " + label, SystemClock.elapsedRealtime());
    }

    public static synchronized void onEventEnd(Context context, String eventId, String label) {
        Long start = BEGUN.remove(eventId + " " + label);
        if (start != null) {
            Log.i(TAG, eventId + " " + label + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public static void onPageStart(String pageName) {
        Log.i(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.i(TAG, "page end " + pageName);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }
}
