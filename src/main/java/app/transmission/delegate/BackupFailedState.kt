/*
 * Builds the status label for the backup-failed list and a header offering retry-all with the
 * current item count.
 */
package app.transmission.delegate

import app.transmission.backup.TransmissionItem

class BackupFailedState : TransmissionListDelegate() {
    override fun createHeaderItem(): TransmissionItem {
        return TransmissionItem(null, "", "", "", 99, 0L, items.size, "全部重试")
    }

    override fun getStatusText(): String {
        return "备份失败"
    }

}
