/*
 * Builds the status label for the list that cannot be backed up and a header with a
 * membership-upgrade action and the current item count.
 */
package app.transmission.delegate

import app.transmission.backup.TransmissionItem

class UpgradeBackupState : TransmissionListDelegate() {
    override fun createHeaderItem(): TransmissionItem {
        return TransmissionItem(null, "", "", "", 99, 0L, items.size, "升级会员，立即备份")
    }

    override fun getStatusText(): String {
        return "无法备份"
    }

}
