/*
 * Runs a synchronous query for cloud assets in mySpace. If any exist, the new-user flag is
 * cleared; otherwise an event is logged and the backup bubble is shown.
 */
package app.ep5.photo

import android.view.View
import app.space.di.ServiceLocator
import app.space.SpaceContext
import app.prefs2.SettingsStore
import app.events.Monitor
import cn.lorriren.domain.core.entity.AssetQuery

class BackupBubbleGuide(private val setings: SettingsStore, private val fragment: Ep5PhotoFragment,
                        private val bubbleView: View
) {
    operator fun invoke() {
        val entryManager = ServiceLocator.getSpaceComponent(SpaceContext.mySpace).assetQueryMgr()
        val query = AssetQuery.create(SpaceContext.mySpace).hasCloud(true)
        if (entryManager.queryAll(query).isNotEmpty()) {
            setings.setIsNewUser(false)
        } else {
            Monitor.logGroup19("BackupIcon")
            // Showing is posted to the UI thread, so invoke may run off it; with no attached
            // activity nothing is shown.
            fragment.activity?.run {
                runOnUiThread {
                    fragment.showBubble(bubbleView)
                }
            }
        }
    }
}
