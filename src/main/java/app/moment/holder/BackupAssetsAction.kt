/*
 * Backs up the selected entries that exist only on the device, using the backup dialog with
 * autoStart on. When the backup completes, it logs whether the whole adapter list or only part of
 * it was backed up, marks the backup card as shown and finishes the activity.
 */
package app.moment.holder

import app.backup.BackupTarget
import app.album.action.BackupDialogs
import cn.lorriren.domain.core.entity.AssetEntry
import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore

internal class BackupAssetsAction(val fragment: OneKeyBackupFragment) : (List<AssetEntry>) -> Unit {
    override fun invoke(list: List<AssetEntry>) {
        // Only local entries with no cloud copy become targets; for example, 5 selected entries
        // with 2 already in the cloud give 3 targets.
        val targets = list.filter {
            it.hasLocal() && !it.hasCloud()
        }.map { it ->
            BackupTarget(it.asset.localId, it.resourcePath)
        }

        fragment.context?.let {
            BackupDialogs.backupTargets(it, targets, fragment.spaceContext, autoStart = true) {
                // "1" when every listed item is backed up, "2" for a partial backup
                if (targets.size == fragment.mediaAdapter.getData().size) {
                    Monitor.logGroup32("clickBackup", "1", fragment.source)
                } else {
                    Monitor.logGroup32("clickBackup", "2", fragment.source)
                }
                SettingsStore.getInstance().configCache.setBoolean(SettingKey.HAS_BACKUP_CARD_SHOW, true)
                fragment.activity?.finish()
            }
        }
    }
}
