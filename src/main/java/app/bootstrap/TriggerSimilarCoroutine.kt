/*
 * Runs a similarity-clustering pass unless a stored float setting is exactly 0.72f. The pass runs
 * between resumeChanges and pauseChanges on the current space's cluster runner, and 0.72f is
 * stored afterwards so later runs skip it. If clustering throws, nothing is stored and the next
 * run tries again.
 */
package app.bootstrap

import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.space.SpaceContext
import app.space.di.ServiceLocator

class TriggerSimilarCoroutine constructor() {

    fun run() {
        val triggered = (SettingsStore.getInstance().configCache.getFloat(SettingKey.LAST_SIMILAR_THRESHOLD) == 0.72f)
        if (!triggered) {
            val sContext = SpaceContext.current()
            val clusterer = ServiceLocator.of(sContext).clusterTaskRunner()
            clusterer.resumeChanges()
            clusterer.clusterSimilarExecutor.clusterSimilar()
            clusterer.pauseChanges()
            SettingsStore.getInstance().configCache.putFloat(
                SettingKey.LAST_SIMILAR_THRESHOLD,
                0.72f
            )
        }
    }
}
