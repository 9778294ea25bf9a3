package com.ss.android.pushmanager.client;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push SDK's client (no registry serves that SDK, and its server can't be had): b is
 * told that the app's main screen closed, which the stand-in logs.
 */
public final class c {
    private c() {
    }

    public static void b(Context context) {
        Log.d("PushClient", "main screen closed: " + context.getPackageName());
    }
}
