/*
 * Builds the header and status label for the list of items being downloaded; the header's bulk
 * action follows the download observable's flag.
 */
package app.transmission.delegate

import app.space.di.ServiceLocator.mySpace
import app.transmission.backup.TransmissionItem

class DownloadingState : TransmissionListDelegate() {
    override fun createHeaderItem(): TransmissionItem {
        // blockingFirst waits on the calling thread for the first emitted flag: true gives the
        // pause-all label, false the start-all label.
        return TransmissionItem(null, "", "", "", 99, 0L, items.size, mySpace().downloadPresenter().downloadManager.getDownloadObservable().blockingFirst().let {
            if (it) "全部暂停" else "全部开始"
        })
    }

    override fun getStatusText(): String {
        return "下载中"
    }

}
