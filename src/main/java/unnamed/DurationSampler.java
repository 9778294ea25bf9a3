/*
 * Computes one of three millisecond durations as a boxed Long, chosen by the $r8$classId of the
 * shared instances. Case 0 measures elapsed realtime since SyncTimer.initStartMillis. Case 1
 * measures time since the foreground tracker's background timestamp in fixed mode, or since the
 * sensor's last timestamp otherwise. Case 2 measures time since the last touch event, but only
 * when silent detection is enabled. Most cases that find nothing to measure yield 0.
 */
package unnamed;

import android.os.SystemClock;

import com.bytedance.timon.foundation.interfaces.ILogger;

import kotlin.jvm.functions.Function0;

import app.sense.lifecycle.AppStateInitializer;
import app.sense.lifecycle.SenseCallbacks;
import app.sense.lifecycle.SensorState;
import app.viewguard.TouchClock;
import timon.sense.config.SenseConfigManager;
import timon.foreground.ForegroundTracker2;
import app.rules.engine.SyncTimer;
import app.platform.bridge.util.service.manager.internal.registry.ServiceManager;

public final class DurationSampler extends kotlin.jvm.internal.Lambda implements Function0 {
    /**
     * Shared instances whose ids fix the branch that invoke runs, so a caller picks a duration by
     * picking the instance.
     */
    public static final DurationSampler uptimeSinceStart = new DurationSampler(0);
    public static final DurationSampler activeDuration = new DurationSampler(1);
    public static final DurationSampler silentDuration = new DurationSampler(2);
    // Selects which of the merged lambda bodies runs.
    public final int $r8$classId;

    public DurationSampler(int classId) {
        super(0);
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke() {
        long elapsed = 0;
        long result = 0;
        switch (this.$r8$classId) {
            case 0:
                // The difference is only meaningful if initStartMillis was recorded with
                // elapsedRealtime too, since that clock is the one read here.
                elapsed = SystemClock.elapsedRealtime() - SyncTimer.initStartMillis;
                break;
            case 1:
                if (SenseConfigManager.cachedConfig.fixedMode) {
                    ForegroundTracker2 lifecycleCallbacks = AppStateInitializer.getLifecycleCallbacks();
                    if (lifecycleCallbacks == null) {
                        throw null;
                    } else if (lifecycleCallbacks.isBackgroundLongerThan(SenseConfigManager.cachedConfig.backgroundThresholdMillis)) {
                        // This branch subtracts wall-clock currentTimeMillis, unlike the
                        // elapsedRealtime used elsewhere, so backgroundSince must hold a
                        // currentTimeMillis value.
                        elapsed = System.currentTimeMillis() - lifecycleCallbacks.getState().backgroundSince;
                        break;
                    } else {
                        break;
                    }
                } else {
                    SensorState sensorState = SenseCallbacks.sensorState;
                    // A zero lastTimestamp counts as never recorded, giving 0 rather than the
                    // whole elapsedRealtime. For example, 0 would otherwise turn into the device's
                    // full uptime.
                    if (sensorState != null && sensorState.lastTimestamp != 0) {
                        elapsed = SystemClock.elapsedRealtime() - sensorState.lastTimestamp;
                        break;
                    }
                }
                break;
            case 2:
                SenseConfigManager senseConfigManager = SenseConfigManager.INSTANCE;
                // With silent detection disabled, the result is 0 without reading the touch clock.
                if (!SenseConfigManager.cachedConfig.silentEnabled) {
                    return 0L;
                }
                // timestampRecord is only checked for presence here, while the measurement itself
                // reads TouchClock.lastEventTime.
                if (SenseCallbacks.timestampRecord != null) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    TouchClock touchClock = TouchClock.instance;
                    elapsed = elapsedRealtime - TouchClock.lastEventTime;
                    break;
                } else {
                    // The uninitialized case reports through the ILogger service and returns 0
                    // instead of a duration.
                    kotlin.jvm.internal.Intrinsics.d("ScenesDetector", "tag");
                    kotlin.jvm.internal.Intrinsics.d("静默检测模块未完成初始化", "message");
                    ILogger iLogger = (ILogger) ((ServiceManager) null).instance.getService(ILogger.class);
                    kotlin.jvm.internal.Intrinsics.a((Object) iLogger, "ServiceManager.get().get…vice(ILogger::class.java)");
                    iLogger.e("Timon-ScenesDetector", "静默检测模块未完成初始化", null);
                    return 0L;
                }
            default:
                throw null;
        }
        // Cases 0 and 1 may arrive here with elapsed still 0; the value is boxed because Function0
        // returns an Object.
        result = elapsed;
        return Long.valueOf(result);
    }
}
