/*
 * Replaces the stored UpgradeListener on every check. The previous listener is unregistered from
 * the update service and dropped, then a new check starts with a fresh listener for the given
 * activity and mode. If the service lookup returns null, the check is skipped without any message.
 */
package app.update

import android.app.Activity
import app.service.ServiceManager
import app.util3.Logger2
import com.ss.android.update.UpdateService

object UpgradeManager {
    var upgradeListener: UpgradeListener? = null

    @JvmStatic
    fun checkUpgrade(activity: Activity, manualCheck: Boolean) {
        Logger2.debug("UpgradeMgr", "checkUpgrade, manualCheck:$manualCheck")
        clearUpgradeListener()
        if (upgradeListener == null) {
            upgradeListener = UpgradeListener(activity, manualCheck)
        }
        val service = ServiceManager.getService(UpdateService::class.java)
        service?.checkUpdate(-2, upgradeListener)
    }

    @JvmStatic
    fun clearUpgradeListener() {
        val listener = upgradeListener
        if (listener != null) {
            val service = ServiceManager.getService(UpdateService::class.java)
            service?.removeUpdateStatusListener(listener)
        }
        // The field is cleared even when no service was found, so the next checkUpgrade always
        // builds a new listener.
        upgradeListener = null
    }
}
