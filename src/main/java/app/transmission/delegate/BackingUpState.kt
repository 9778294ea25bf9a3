/*
 * Builds the header and status label for the list of items being backed up; the header's bulk
 * action follows the auto-backup flag.
 */
package app.transmission.delegate

import app.space.di.ServiceLocator.mySpace
import app.transmission.backup.TransmissionItem

class BackingUpState : TransmissionListDelegate() {
    override fun createHeaderItem(): TransmissionItem {
        // blockingFirst waits on the calling thread for the first flag: true gives the pause-all
        // label, false the start-all label.
        return TransmissionItem(null, "", "", "", 99, 0L, items.size, mySpace().backupFacade().observeAutoBackupEnabled().blockingFirst().let {
            if (it) "全部暂停" else "全部开始"
        })
    }

    override fun getStatusText(): String {
        return "备份中"
    }
}
