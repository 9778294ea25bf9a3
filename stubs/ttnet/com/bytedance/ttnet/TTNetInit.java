package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the network SDK's set-up (no registry serves that SDK; its native network stack is
 * not rebuilt). It keeps the host's depend, logger and event listener; getTTNetDepend fails until a
 * depend is set, and tryInitTTNet marks the SDK ready once, logging and reporting that it is.
 */
public final class TTNetInit {
    private static volatile ITTNetDepend depend;
    private static volatile ITTNetLogger logger;
    private static volatile ITTNetEventListener eventListener;
    private static volatile boolean initialized;

    private TTNetInit() {
    }

    public static ITTNetDepend getTTNetDepend() {
        if (depend == null) {
            throw new IllegalStateException("ttnet depend not set");
        }
        return depend;
    }

    public static void setTTNetDepend(ITTNetDepend value) {
        depend = value;
    }

    public static synchronized void tryInitTTNet(Context context, Application application, ITTNetLogger log,
                                                 ITTNetEventListener events, Object monitor, boolean lazy) {
        if (initialized) {
            return;
        }
        initialized = true;
        logger = log;
        eventListener = events;
        if (logger != null) {
            logger.log(Log.INFO, "TTNetInit", "init in " + application.getPackageName() + (lazy ? " (lazy)" : ""));
        }
        if (eventListener != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("lazy", lazy);
            } catch (JSONException ignored) {
            }
            eventListener.onEvent("ttnet_init", params);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
