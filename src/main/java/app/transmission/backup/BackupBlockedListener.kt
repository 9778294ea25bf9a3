/*
 * Opens the VIP page from the transmission list when a backup is blocked, then logs a click event
 * for that button.
 */
package app.transmission.backup

import app.events.Monitor
import app.space.ui2.SpaceNavigatorProxy
import app.transmission.delegate.TransmissionListDelegate

// DataListener实现：无法备份时会员按钮的点击事件
class BackupBlockedListener(private val fragment: TransmissionBackupFragment) :
    TransmissionListDelegate.DataListener {
    override fun onDataChanged(data: MutableList<TransmissionItem>) {
        // requireContext throws if the fragment is not attached, so this runs only while it is.
        val context = fragment.requireContext()
        SpaceNavigatorProxy.openVip(
            context,
            "传输列表",
            elementName = "功能导购按钮"
        )
        Monitor.logGroup03("transmission_backupVipButton_click")
    }

}
