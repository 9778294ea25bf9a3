package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the push service SDK's client (served by no registry). The SDK connects to the push
 * service and later delivers payloads and the assigned client id as intents; no push service is
 * reachable here, so initialize only records the application context and nothing is delivered.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context;
    }
}
