package app.core;

import android.util.Log;

/** The device-register and lifecycle code's debug log. */
public final class Logger2 {

    private static final String TAG = "Logger2";

    private Logger2() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
