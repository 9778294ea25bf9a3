/*
 * Wraps one native benchmark engine instance, identified by the handle in mHandler, and relays its
 * events to an IByteBenchCallback. The static block loads the bytebench library when the class is
 * first used. init creates the engine and registers a battery monitor, and the load, start, stop
 * and result methods then pass the handle to the matching native call. destroy releases the engine
 * and zeroes the handle, after which every call short-circuits.
 */
package com.evnoza;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.evnoza.monitor.CBatteryMonitor;

import java.util.List;

import engine.bench.IByteBenchCallback;
import engine.bench.util.BenchLogger;
import engine.bench.util.LibraryLoader;

@Keep
public class ByteBenchProcessInterface {
    public static final String TAG = "ByteBenchProcessInterface";
    /**
     * A value of 0 means there is no engine: a failed native_init or a call to destroy sets it,
     * and every native wrapper checks it before use.
     */
    public long mHandler = 0;
    public IByteBenchCallback mCallback;
    public CBatteryMonitor mBatteryMonitor;

    static {
        LibraryLoader.load("bytebench");
    }

    private void initBatteryMonitor(Context context) {
        mBatteryMonitor = new CBatteryMonitor(context);
        // Needs a valid mHandler, so init calls it only after native_init succeeded.
        native_registerMonitor(mHandler, mBatteryMonitor);
    }

    public void setByteBenchCallback(IByteBenchCallback callback) {
        mCallback = callback;
    }

    public void setNativeLogLevel(byte loglevel) {
       native_setLogLevel(loglevel);
    }

    /**
     * Returns -3 if the native library failed to load, -1 if the engine could not be created, and
     * 0 on success.
     */
    public int init (String libPath, String suitPath, String cacheDir, String externalCacheDir, Context context) {
        if (!LibraryLoader.loaded) {
            return -3;
        }
        mHandler = native_init(libPath, suitPath, cacheDir, externalCacheDir, context.getAssets());
        if (mHandler == 0) {
            return -1;
        }

        initBatteryMonitor(context);

        return 0;
    }

    public void destroy() {
        if (mHandler == 0) {
            return;
        }

        native_destory(mHandler);

        // Zeroing the handle makes repeated destroy calls no-ops and makes later calls return -108
        // or null instead of reaching a destroyed engine.
        mHandler = 0;
    }

    public int loadByteBench (String jsonParam) {
        if (mHandler == 0) {
            return -108;
        }

        return native_loadByteBench(mHandler, jsonParam);
    }

    public int startTest (int testCnt, String config) {
        if (mHandler == 0) {
            return -108;
        }

        return native_startTest(mHandler, testCnt, config);
    }

    public int stopByteBench () {
        if (mHandler == 0) {
            return -108;
        }

        return native_stopByteBench(mHandler);
    }

    public String[] getResult() {
        if (mHandler == 0) {
            return null;
        }

        return native_getResult(mHandler);
    }

    // callback

    public void onHealthEvent(String method, int performance,  List<String> checkPoint) {
        // Without a registered callback the event is dropped; a RemoteException from the other
        // process is only logged, so the caller never sees it.
        if (mCallback == null) {
            return;
        }

        try {
            mCallback.onHealthEvent(method, performance, checkPoint);
        } catch (RemoteException e) {
            BenchLogger.error(TAG, e.getMessage());
        }
    }

    public void reportException(String exception) {
        if (mCallback == null) {
            return;
        }

        try {
            mCallback.reportException(exception);
        } catch (RemoteException e) {
            BenchLogger.error(TAG, e.getMessage());
        }
    }

    public void reportAndQuit(boolean exception) {
        if (mCallback == null) {
            return;
        }

        try {
            mCallback.reportAndQuit(exception);
        } catch (RemoteException e) {
            BenchLogger.error(TAG, e.getMessage());
        }
    }

    public void reportResult() {
        if (mCallback == null) {
            return;
        }
    }

    private native int native_registerMonitor(long handler, CBatteryMonitor monitor);

    private native void native_setLogLevel(byte level);

    private native long native_init(String libPath, String suitPath, String cacheDir, String externalCacheDir, AssetManager assets);
    private native int native_loadByteBench(long handler, String cfgPath);
    private native void native_destory(long handler);
    private native int native_startTest(long handler, int testCount, String benchmarkConfig);
    private native int native_stopByteBench(long handler);
    private native String[] native_getResult(long handler);
}
