/*
 * Answers one of four yes/no scene questions as a Boolean, chosen by the $r8$classId of the shared
 * instances. Cases 0 to 2 read a static state flag when the cached config is in fixed mode.
 * Otherwise they call a Boolean provider registered in SenseCallbacks, and log an error when none
 * is registered. Case 3 reports whether the time since the last touch event has reached the
 * configured timeout, and runs only when silent detection is enabled. The provider slots do not
 * follow id order.
 */
package unnamed;

import android.os.SystemClock;

import com.bytedance.timon.foundation.interfaces.ILogger;

import kotlin.jvm.functions.Function0;

import app.sense.lifecycle.SenseCallbacks;
import app.sense.lifecycle.TimestampRecord;
import app.viewguard.TouchClock;
import timon.sense.config.SenseConfigManager;
import app.core.privacy.scenes.fixed.BasicModeState;
import app.core.privacy.scenes.fixed.PrivacyAgreementState;
import app.core.privacy.scenes.fixed.TeenModeState;
import app.platform.bridge.util.service.manager.internal.registry.ServiceManager;

public final class ScenesDetectorCheck extends kotlin.jvm.internal.Lambda implements Function0 {
    /**
     * Shared instances, so callers choose the check by choosing the instance; the id given here
     * picks the branch in invoke.
     */
    public static final ScenesDetectorCheck privacyProtocolCheck = new ScenesDetectorCheck(0);
    public static final ScenesDetectorCheck basicModeCheck = new ScenesDetectorCheck(1);
    public static final ScenesDetectorCheck teenModeCheck = new ScenesDetectorCheck(2);
    public static final ScenesDetectorCheck silentDetectionCheck = new ScenesDetectorCheck(3);
    // Selects which of the merged lambda bodies runs.
    public final int $r8$classId;

    public ScenesDetectorCheck(int classId) {
        super(0);
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke() {
        // These defaults decide the result when nothing is registered: the privacy check falls
        // back to true (trueUnlessSet), while basic and teen mode fall back to false
        // (falseUnlessSet). The silent check falls back to false (silentResult).
        boolean silentResult = false;
        boolean trueUnlessSet = true;
        boolean falseUnlessSet = false;
        switch (this.$r8$classId) {
            case 0:
                // Fixed mode ignores any registered provider and uses the static agreement flag.
                if (SenseConfigManager.cachedConfig.fixedMode) {
                    trueUnlessSet = Boolean.valueOf(PrivacyAgreementState.value);
                } else {
                    // The slot is read on every call, so registering or clearing a provider takes
                    // effect on the next invoke.
                    Function0<Boolean> privacyProvider = SenseCallbacks.firstSensorProvider;
                    if (privacyProvider != null) {
                        // Because booleanValue is called on the result, a provider that returns
                        // null throws NullPointerException here.
                        trueUnlessSet = privacyProvider.invoke().booleanValue();
                    } else {
                        // With no provider, this path logs an error and returns the true default.
                        kotlin.jvm.internal.Intrinsics.d("ScenesDetector", "tag");
                        kotlin.jvm.internal.Intrinsics.d("未注册隐私协议", "message");
                        ILogger logger = (ILogger) ((ServiceManager) null).instance.getService(ILogger.class);
                        kotlin.jvm.internal.Intrinsics.a((Object) logger, "ServiceManager.get().get…vice(ILogger::class.java)");
                        logger.e("Timon-ScenesDetector", "未注册隐私协议", null);
                    }
                }
                return trueUnlessSet;
            case 1:
                if (SenseConfigManager.cachedConfig.fixedMode) {
                    // Returns at once, so fixed mode never consults the provider or logs.
                    return Boolean.valueOf(BasicModeState.value);
                }
                // Basic mode reads the third provider slot, not the second.
                Function0<Boolean> basicModeProvider = SenseCallbacks.thirdSensorProvider;
                if (basicModeProvider != null) {
                    falseUnlessSet = basicModeProvider.invoke().booleanValue();
                } else {
                    kotlin.jvm.internal.Intrinsics.d("ScenesDetector", "tag");
                    kotlin.jvm.internal.Intrinsics.d("未注册基础模式", "message");
                    ILogger logger = (ILogger) ((ServiceManager) null).instance.getService(ILogger.class);
                    kotlin.jvm.internal.Intrinsics.a((Object) logger, "ServiceManager.get().get…vice(ILogger::class.java)");
                    logger.e("Timon-ScenesDetector", "未注册基础模式", null);
                }
                return falseUnlessSet;
            case 2:
                if (SenseConfigManager.cachedConfig.fixedMode) {
                    falseUnlessSet = Boolean.valueOf(TeenModeState.value);
                } else {
                    // Teen mode reads the second slot, while basic mode uses the third.
                    Function0<Boolean> teenModeProvider = SenseCallbacks.secondSensorProvider;
                    if (teenModeProvider != null) {
                        falseUnlessSet = teenModeProvider.invoke().booleanValue();
                    } else {
                        // With no provider, this path logs an error and leaves the false default.
                        kotlin.jvm.internal.Intrinsics.d("ScenesDetector", "tag");
                        kotlin.jvm.internal.Intrinsics.d("未注册青少年模式", "message");
                        ILogger logger = (ILogger) ((ServiceManager) null).instance.getService(ILogger.class);
                        kotlin.jvm.internal.Intrinsics.a((Object) logger, "ServiceManager.get().get…vice(ILogger::class.java)");
                        logger.e("Timon-ScenesDetector", "未注册青少年模式", null);
                    }
                }
                return falseUnlessSet;
            case 3:
                // With silent detection disabled, the result is false without reading the touch
                // clock or logging.
                if (SenseConfigManager.cachedConfig.silentEnabled) {
                    TimestampRecord timestampRecord = SenseCallbacks.timestampRecord;
                    if (timestampRecord != null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        TouchClock touchClock = TouchClock.instance;
                        // Tests whether now minus lastEventTime is below timeoutMillis. With now
                        // 10000, last touch 4000 and timeout 5000, 6000 - 5000 = 1000 is not
                        // negative, so the result is true. With timeout 8000 the value is -2000
                        // and the result is false. lastEventTime must come from elapsedRealtime
                        // for this to hold.
                        if (elapsedRealtime - TouchClock.lastEventTime - timestampRecord.timeoutMillis < 0) {
                            trueUnlessSet = false;
                        }
                        // trueUnlessSet starts true here, so reaching the timeout yields true.
                        silentResult = trueUnlessSet;
                    } else {
                        // The uninitialized module only logs, so the result stays false.
                        kotlin.jvm.internal.Intrinsics.d("ScenesDetector", "tag");
                        kotlin.jvm.internal.Intrinsics.d("静默检测模块未完成初始化", "message");
                        ILogger logger = (ILogger) ((ServiceManager) null).instance.getService(ILogger.class);
                        kotlin.jvm.internal.Intrinsics.a((Object) logger, "ServiceManager.get().get…vice(ILogger::class.java)");
                        logger.e("Timon-ScenesDetector", "静默检测模块未完成初始化", null);
                    }
                }
                return Boolean.valueOf(silentResult);
            default:
                throw null;
        }
    }
}
