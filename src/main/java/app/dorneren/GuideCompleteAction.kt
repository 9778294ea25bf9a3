/*
 * Marks the fast-arrange guide as completed by saving a true flag in the settings cache.
 */
package app.dorneren

import app.prefs2.SettingKey
import app.prefs2.SettingsStore

class GuideCompleteAction(private val guideStore: SettingsStore) : () -> Unit {

  override fun invoke() {
    guideStore.configCache.setBoolean(SettingKey.COMPLETE_FAST_ARRANGE_GUIDE, true)
  }
}
