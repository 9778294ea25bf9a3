/*
 * Hosts a ByteBenchProcessInterface behind a binder and keeps a small state machine that decides
 * which calls are allowed. A client registers its callback with onCallback and then calls init,
 * which moves to INIT. loadTest and startTest only work in INIT; a successful startTest moves to
 * START, and stopTest moves to STOP. onBind resets the state and captures the cache directories
 * that init hands to the native engine. onDestroy releases the engine and the health singleton.
 */
package com.evnoza;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

import engine.bench.IByteBenchCallback;
import engine.bench.IByteBenchService;

public class ByteBenchService extends Service {

    public ByteBenchProcessInterface processInterface;
    public IByteBenchCallback callback;
    public ByteBenchServiceHealth serviceHealth;
    public enum ByteBenchState {
        INVALID,
        INIT,
        START,
        STOP,
        DESTROY,
    }
    public volatile ByteBenchState state = ByteBenchState.INVALID;

    public final IByteBenchService binder = new IByteBenchService.Stub() {
        @Override
        public boolean init(String malloc) {
            boolean success = false;
            // A null path returns false and leaves the current engine and state untouched.
            if (malloc != null) {
                // Any previous engine is destroyed before being replaced, so re-init does not
                // leave the old native handle alive.
                if (processInterface != null && state != ByteBenchState.INVALID) {
                    processInterface.destroy();
                }
                processInterface = new ByteBenchProcessInterface();
                processInterface.setNativeLogLevel((byte) 127);
                // malloc is passed as the library path with an empty suite path; the cache paths
                // are those captured in onBind.
                int ret = processInterface.init(malloc, "", cacheDir, externalCacheDir, ByteBenchService.this);
                if (ret == 0) {
                    success = true;
                    // The callback is taken from the last onCallback call, so onCallback must come
                    // before init for events to reach the client.
                    ByteBenchServiceHealth.getInstance().init(callback);
                    processInterface.setByteBenchCallback(callback);
                    state = ByteBenchState.INIT;
                } else {
                    ByteBenchServiceHealth.getInstance().init(null);
                    state = ByteBenchState.INVALID;
                    return false;
                }

            }

            return success;
        }

        @Override
        public int loadTest(String identity, String version, String cfg) {
            if (cfg == null) {
                return -1;
            }

            if (state != ByteBenchState.INIT) {
                return -1;
            }

            return processInterface.loadByteBench(cfg);
        }

        @Override
        public void onCallback(IByteBenchCallback callback) {
            ByteBenchService.this.callback = callback;
        }

        @Override
        public int stopTest() {
            state = ByteBenchState.STOP;
            if (processInterface != null) {
                int ret = processInterface.stopByteBench();
                return ret;
            } else {
                state = ByteBenchState.INVALID;
                return -1;
            }
        }

        @Override
        public int startTest(int testCnt, String config) {
            if (state != ByteBenchState.INIT) {
                return -1;
            }

            // A failed start destroys the engine and drops to INVALID, so the client has to call
            // init again before retrying.
            int ret = processInterface.startTest(testCnt, config);

            if (ret == 0) {
                state = ByteBenchState.START;
            } else {
                processInterface.destroy();
                state = ByteBenchState.INVALID;
            }
            return ret;
        }

        @Override
        public byte[] getResult() {
            String[] results = processInterface.getResult();
            if (results == null)
                return null;
            // The native result holds the summary at index 0 and the test cases at index 1, and
            // ProtoUtil.format takes them in the reverse order.
            String testSummary = results[0];
            String testCase = results[1];
            return ProtoUtil.format(testCase, testSummary);
        }
    };

    public String cacheDir = "";
    public String externalCacheDir = "";
    public String nativeLibraryDir;
    @Override
    public IBinder onBind(Intent intent) {
        state = ByteBenchState.INVALID;
        cacheDir = getCacheDir().getPath();
        // External storage may be unavailable, in which case getExternalCacheDir returns null and
        // the path stays empty.
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null)
            this.externalCacheDir = externalCacheDir.getPath();
        nativeLibraryDir = getApplicationInfo().nativeLibraryDir;
        return binder.asBinder();
    }

    @Override
    public void onCreate() {
        Log.d("ByteBenchService", "onCreate");
    }

    @Override
    public void onDestroy() {
        Log.d("ByteBenchService", "onDestroy");
        state = ByteBenchState.DESTROY;

        if (processInterface != null) {
            processInterface.destroy();
            processInterface = null;
        }

        ByteBenchServiceHealth.destroyServiceHealth();

        state = ByteBenchState.INVALID;
        super.onDestroy();
    }
}
