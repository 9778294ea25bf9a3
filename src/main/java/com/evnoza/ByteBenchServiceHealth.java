/*
 * Holds the process-wide IByteBenchCallback used to forward health events and exception reports,
 * together with a native handle created in init. getInstance lazily creates the shared instance
 * and destroyServiceHealth drops it, so the next getInstance starts fresh.
 */
package com.evnoza;

import android.os.RemoteException;

import androidx.annotation.Keep;

import java.util.ArrayList;

import common.util.ThrowableUtils;

import engine.bench.IByteBenchCallback;

@Keep
public class ByteBenchServiceHealth {
    public static volatile ByteBenchServiceHealth instance = null;
    public IByteBenchCallback mCallback;
    public long mHanlder;

    public static synchronized ByteBenchServiceHealth getInstance() {
        if (instance == null) {
            instance = new ByteBenchServiceHealth();
        }

        return instance;
    }

    public static void destroyServiceHealth() {
        instance = null;
    }

    /**
     * Replaces the callback and creates a new native handle on each call; a null callback turns
     * every report into a no-op.
     */
    public void init(IByteBenchCallback callback) {
        mCallback = callback;
        mHanlder = native_init();
    }

    public void onEvent(String method, int performance, String[] checkPoint) {
        try {
            if (mCallback != null) {
                ArrayList<String> list = new ArrayList<>();
                // A null checkpoint array is sent as an empty list.
                if (checkPoint != null) {
                    for (String string : checkPoint) {
                        list.add(string);
                    }
                }
                mCallback.onHealthEvent(method, performance, list);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void reportException(String exception) {
        try {
            if (mCallback != null) {
                mCallback.reportException(exception);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void reportException(Throwable throwable) {
        try {
            if (mCallback != null) {
                // The throwable is sent as its full stack trace text.
                mCallback.reportException(ThrowableUtils.getStackTraceString(throwable));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private native long native_init();
}
