/*
 * Runs as a no-argument task that loads and caches the sense config and applies its flags. When
 * silence is enabled, it creates a TimestampRecord from the threshold. When multi-process is
 * enabled, it sets up app foreground state and registers the update receiver. It then pushes each
 * sensor provider's current value under indices 0, 1 and 2.
 */
package app.sense.lifecycle

import android.app.Application
import android.content.IntentFilter
import timon.sense.config.SenseConfigManager
import com.bytedance.timonbase.scene.SensesUpdateBroadcastReceiver

/**
 * 注册 BroadcastReceiver 
 */

class ReceiverRegistrationTask(val application: Application): () -> Unit {

    companion object {
        private const val ACTION = "com.bytedance.timon.base.APP_SENSE_UPDATE_ACTION"
    }

    /**
     * The config is cached before any flag is read. If loadConfig returns null, the previously
     * cached config is used.
     */
    override fun invoke() {
        // 读取配置并缓存
        SenseConfigManager.loadConfig()?.let {
            SenseConfigManager.cachedConfig = it
        }

        if (SenseConfigManager.cachedConfig.silenceEnable) {
            SenseCallbacks.timestampRecord = TimestampRecord(SenseConfigManager.cachedConfig.silenceThreshold)
        }

        if (SenseConfigManager.cachedConfig.multiProcessEnable) {
            // 初始化 app 状态
            AppStateInitializer.initialize(application,
                SenseConfigManager.cachedConfig.canUseRunningAppProcesses,
                false)

            // 注册 BroadcastReceiver 
            application.registerReceiver(SensesUpdateBroadcastReceiver(application).also {
                // The receiver is stored in SenseCallbacks before registerReceiver runs.
                SenseCallbacks.receiver = it
            }, IntentFilter(ACTION))

            // 初始化传感器状态
            SenseCallbacks.firstSensorProvider?.also {
                // Providers that are unset are skipped. First, second and third map to indices 0,
                // 1 and 2.
                SensesUpdateBroadcastReceiver.update(0, it())
            }

            SenseCallbacks.secondSensorProvider?.also {
                SensesUpdateBroadcastReceiver.update(1, it())
            }

            SenseCallbacks.thirdSensorProvider?.also {
                SensesUpdateBroadcastReceiver.update(2, it())
            }
        }
    }

}
