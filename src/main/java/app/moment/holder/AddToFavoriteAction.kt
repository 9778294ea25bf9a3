/*
 * Saves the given assets through the fragment's view model with saveMedias. Before saving, it
 * uploads local-only assets when the deepMgr setting is on and logs a favorite_add event.
 */
package app.moment.holder

import app.activity.FragmentTracker
import app.events.Monitor
import app.reminder.bubble.BubbleManager
import cn.lorriren.domain.core.entity.AssetEntry
import app.prefs2.SettingsStore

class AddToFavoriteAction(private val fragment: CommonPhotosFragment) : (List<AssetEntry>) -> Unit {
    override fun invoke(assets: List<AssetEntry>) {
        val localCount = BubbleManager.countLocalOnly(assets)
        if (SettingsStore.getInstance().deepMgr && localCount > 0) {
            val context = fragment.context
            if (context != null) {
                // Unlike the album action, the assets are passed here without copying.
                BubbleManager.uploadLocalOnly(context, assets, 0, fragment.view)
            }
        }
        // The log call runs even when the fragment is detached. It records the local-only count
        // and the total asset count.
        Monitor.logGroup03("favorite_add", FragmentTracker.currentName(), localCount, assets.size, FragmentTracker.previousName())
        val context = fragment.context
        if (context != null) {
            // The adapter refresh runs from the saveMedias callback, so it is skipped when there
            // is no context.
            fragment.addMediasToAlbumViewModel.saveMedias(context, assets, false) {
                fragment.mediaAdapter.scheduleNotify()
            }
        }
    }
}
