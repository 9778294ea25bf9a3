/*
 * Reloads the config but keeps the cached silenceEnable value. It then writes the new
 * silenceThreshold into the existing TimestampRecord and never creates one.
 */
package app.sense.lifecycle

import timon.sense.config.SenseConfigManager

/**
 * 重新读取配置，更新 TimestampRecord
 */
object TimingUpdateTask: () -> Unit {
    override fun invoke() {
        // 读取配置
        SenseConfigManager.loadConfig()?.let {
        SenseConfigManager.cachedConfig = it.copy(silenceEnable = SenseConfigManager.cachedConfig.silenceEnable) // silenceEnable 沿用缓存状态
        }

        // 更新 TimestampRecord
        val newThreshold = SenseConfigManager.cachedConfig.silenceThreshold
        SenseCallbacks.timestampRecord?.timestamp = newThreshold

    }
}
