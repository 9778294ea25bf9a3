// Stand-in for the session-analytics SDK's entry class (no registry serves it): only the members the
// app calls. start(key) opens a session; addEvent writes each event of a started session to the log
// instead of the vendor's server.
package com.appsee;

import android.util.Log;

public final class Appsee {
    private static String apiKey;

    private Appsee() {
    }

    public static void start(String key) {
        apiKey = key;
    }

    public static void addEvent(String name) {
        if (apiKey != null) {
            Log.i("Appsee", name);
        }
    }
}
