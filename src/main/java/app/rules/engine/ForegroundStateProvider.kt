/*
 * Reports the app's state as the string "background" or "foreground". ScenesConfigHolder.config
 * decides whether lifecycle tracking or sensor state is the source.
 */
package app.rules.engine

import app.platform.scene.SceneDetection
import app.platform.scene.SceneStateHolder
import app.platform.scene.settings.ScenesConfigHolder
import com.bytedance.timon.foundation.interfaces.ILogger
import foundation.service.ServiceManager

object ForegroundStateProvider : () -> Any? {

    override fun invoke(): Any? {
        // In lifecycle mode the app counts as background only after it has stayed in background
        // longer than delayDuration.
        val background = if (ScenesConfigHolder.config.shouldUseLifecycle) {
            val lifecycle = SceneDetection.lifecycleCallbacks()
            lifecycle.isBackgroundLongerThan(ScenesConfigHolder.config.delayDuration)
        } else {
            val state = SceneStateHolder.sensorState
            if (state != null) {
                state.background
            } else {
                ServiceManager.get().getService(ILogger::class.java)
                    .e("Timon-ScenesDetector", "不能判断应用前后台情况", null)
                false
            }
        }
        return if (background) "background" else "foreground"
    }
}
