/*
 * Picks out asset entries stored locally but not in the cloud and hands them to the backup dialog.
 * From that dialog's callback it shows a quota bubble or a file-size bubble through one shared
 * BubbleTipController. dismiss closes whichever bubble that controller last showed.
 */
package app.reminder.bubble

import android.content.Context
import android.view.View
import account.entity.UserProfileManager
import app.album.action.AlbumAssetActions
import app.album.action.BackupDialogs
import app.backup.BackupTarget
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry

object BubbleManager {
    val bubble = BubbleTipController()

    fun dismiss() {
        bubble.onDismiss()
    }

    /**
     * Returns 1 for a local-only entry and 0 otherwise; the infix `and` evaluates both checks.
     */
    fun isLocalOnly(assetEntry: AssetEntry): Int = if (assetEntry.hasLocal() and !assetEntry.hasCloud()) 1 else 0

    fun countLocalOnly(assetEntries: List<AssetEntry>) = assetEntries.filter { it.hasLocal() and !it.hasCloud() }.size

    fun uploadLocalOnly(context: Context, assetEntries: List<AssetEntry>, tabIndex: Int, view: View? = null, forceWifiOnly: Boolean = false) {
        // only entries that are stored locally but not yet in the cloud
        val targets = assetEntries.filter { it.hasLocal() and !it.hasCloud() }
        // The backup hint flag is set only when at least one local-only entry exists, but the
        // dialog below is called either way.
        if (targets.isNotEmpty()) {
            AlbumAssetActions.showBackupHint = true
        }
        val backupTargets = targets
            .map { BackupTarget(it.asset.localId, it.resourcePath) }

        val assets = targets.map { it.asset }
        BackupDialogs.backupTargets(context, backupTargets, SpaceContext.current(), forceWifiOnly) {
            val quota = UserProfileManager.getProfile().quota
            var usage = UserProfileManager.getProfile().usage

            // Usage grows by each asset's size in turn, and any stops at the first sum that
            // reaches quota: quota 100, usage 90 and sizes 5 then 6 give 95, then 101, so card 0
            // shows.
            if (assets.any { asset ->
                    usage += asset.size
                    usage >= quota
                }
            ) {
                bubble.show(0, context, tabIndex, view)
            } else {
                val maxFileSize = UserProfileManager.getProfile().maxFileSize
                // Card 1 shows only when the quota check passed, some asset is larger than
                // maxFileSize, and vipLevel is not 2.
                if (assets.any { it.size > maxFileSize } && UserProfileManager.getProfile().vipLevel != 2) {
                    bubble.show(1, context, tabIndex, view)
                }
            }
        }
    }
}
