/*
 * Backs up the selected local-only entries through the backup dialog. When the backup completes,
 * it checks the whole selection against the user's quota and then the per-file size limit, and
 * shows a bubble tip when a limit is hit.
 */
package app.moment.holder

import app.backup.BackupTarget
import app.album.action.BackupDialogs
import cn.lorriren.domain.core.entity.AssetEntry
import account.entity.UserProfileManager

internal class SaveLocalAssetsAction(val fragment: CommonPhotosFragment) : (List<AssetEntry>) -> Unit {
    override fun invoke(list: List<AssetEntry>) {
        val targets = list.filter {
            it.hasLocal() && !it.hasCloud()
        }.map { it ->
            BackupTarget(it.asset.localId, it.resourcePath)
        }

        fragment.context?.let {
            BackupDialogs.backupTargets(it, targets, fragment.spaceContext, true) {
                val assets = list.map {
                    it.asset
                }
                val quota = UserProfileManager.getProfile().quota
                var usage = UserProfileManager.getProfile().usage
                // Adds the asset sizes to the current usage until the quota is reached
                val exceedsQuota = assets.any {
                    usage += it.size
                    usage >= quota
                }
                if (exceedsQuota) {
                    fragment.view?.let {
                        fragment.bubbleTipController.show(0, fragment.context, 0, it)
                    }
                } else {
                    val maxFileSize = UserProfileManager.getProfile().maxFileSize
                    val hasOversizedFile = assets.any { it.size > maxFileSize }
                    // The oversize tip is checked only when the quota is not exceeded, and it is
                    // skipped when vipLevel is 2.
                    if (hasOversizedFile && UserProfileManager.getProfile().vipLevel != 2) {
                        fragment.view?.let {
                            fragment.bubbleTipController.show(1, fragment.context, 0, it)
                        }
                    }
                }
            }
        }

        // Edit mode stops even when the fragment has no context and no dialog was shown.
        fragment.mediaAdapter.stopEdit()
    }
}
