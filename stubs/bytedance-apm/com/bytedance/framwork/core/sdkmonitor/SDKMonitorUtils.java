package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import app.network.client.NetworkClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the SDK monitor's entry point (under its shrunk names; no registry serves that SDK):
 * it keeps, per monitored app id, the report and settings addresses, the common fields and the
 * parameter source that it is given, and whether the monitor was started. It sends nothing.
 */
public final class SDKMonitorUtils {
    /** One monitored app's settings. */
    public static final class Monitor {
        public List<String> reportUrls;
        public List<String> configUrls;
        public Context context;
        public JSONObject commonInfo;
        public NetworkClient.ParamsCallback params;
        public boolean started;
    }

    public static final Map<String, Monitor> monitors = new HashMap<>();

    private static synchronized Monitor monitor(String aid) {
        Monitor monitor = monitors.get(aid);
        if (monitor == null) {
            monitor = new Monitor();
            monitors.put(aid, monitor);
        }
        return monitor;
    }

    /** Sets where the app's reports go. */
    public static void b(String aid, List<String> reportUrls) {
        monitor(aid).reportUrls = reportUrls;
    }

    /** Sets where the app's monitor settings come from. */
    public static void a(String aid, List<String> configUrls) {
        monitor(aid).configUrls = configUrls;
    }

    /** Sets the app's common fields and the source of its request parameters. */
    public static void a(Context context, String aid, JSONObject commonInfo, NetworkClient.ParamsCallback params) {
        Monitor monitor = monitor(aid);
        monitor.context = context.getApplicationContext();
        monitor.commonInfo = commonInfo;
        monitor.params = params;
    }

    /** Starts the app's monitor. */
    public static void a(String aid) {
        monitor(aid).started = true;
    }
}
