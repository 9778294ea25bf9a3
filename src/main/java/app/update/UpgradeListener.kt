/*
 * Receives the callbacks for one update check. It logs message, progress, download and prepare
 * events and acts only on the status passed to onError. Status 1 shows an UpgradeDialog through
 * PririMexHelper, unless the check was automatic and the stored ignored version is at least the
 * target version. Statuses -1 and -2 show the same already-latest toast, but only for manual
 * checks, and the manualCheck flag fixed at construction drives both the ignore rule and the
 * toasts.
 */
package app.update

import android.app.Activity
import app.events.Monitor
import app.frequency.FrequencyController
import app.frequency.PririMexNormalReach
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.pririmex.PririMexHelper
import app.service.ServiceManager
import app.ui.network.ExtendedListener
import app.ui.network.UpdateManager
import app.util2.CommonUtils
import app.util3.Logger2
import cn.lorriren.lite.upgrade.UpgradeDialog
import com.ss.android.update.UpdateService

class UpgradeListener(val activity: Activity, val manualCheck: Boolean) : ExtendedListener {

    override fun onMessage(size: Int, tag: String?, pre: Boolean) {
        Logger2.debug("OnUpgradeChange", "size: $size, tag: $tag, pre: $pre")
    }

    override fun onProgress(byteSoFar: Int, contentLength: Int, pre: Boolean) {
        Logger2.debug("OnUpgradeChange", "updateProgress byteSoFar: $byteSoFar, contentLength: $contentLength")
    }

    override fun onToggle(isSuccess: Boolean, pre: Boolean) {
        Logger2.debug("OnUpgradeChange", "downloadResult isSuccess: $isSuccess, pre: $pre")
    }

    override fun onFlag(pre: Boolean) {
        Logger2.debug("OnUpgradeChange", "onPrepare pre: $pre")
    }

    override fun onError(status: Int) {
        Logger2.debug("OnUpgradeChange", "onUpdateStatusChanged, status:$status")
        // Status values other than 1, -1 and -2 are only logged.
        when (status) {
            1 -> {
                val targetVer = UpdateManager.getInstance().targetVersion
                val ignoreVer = SettingsStore.getInstance().configCache.getInt(SettingKey.UPGRADE_IGNORE_VER)
                Logger2.debug("OnUpgradeChange", "STATUS_AVAILABLE, targetVer:$targetVer, ignoreVer:$ignoreVer")
                // For example, a target of 120 with an ignored version of 120 ends an automatic
                // check here, while a manual check still shows the dialog.
                if (!manualCheck && ignoreVer >= targetVer) {
                    Logger2.debug("OnUpgradeChange", "ignoreVer>=targetVer,ignore auto check")
                    return
                }
                Monitor.logGroup20("showPopup", "show")
                val service = ServiceManager.getService(UpdateService::class.java)
                val dialog = UpgradeDialog(activity)
                // The dialog is registered with the update service as its custom dialog, and
                // dialogShowFunc lets the dialog later ask the service to show it. It passes the
                // same -2 code that UpgradeManager uses for checkUpdate.
                service?.setCustomUpdateDialog(dialog, null)
                dialog.dialogShowFunc = {
                    service?.showUpdateDialog(-2, activity, true, null, null)
                }
                Logger2.debug("OnUpgradeChange", "loadDialog")
                // Showing goes through PririMexHelper's pending-dialog path rather than a direct
                // show call, and the reach is then recorded with FrequencyController.
                PririMexHelper.setDialog(dialog)
                Logger2.debug("OnUpgradeChange", "show dialog")
                PririMexHelper.showPendingDialog()
                FrequencyController.recordBehavior(PririMexNormalReach())
            }
            -1 -> {
                Logger2.debug("OnUpgradeChange", "STATUS_FAILURE")
                if (manualCheck) {
                    CommonUtils.showToastText(activity, "已是最新版")
                }
            }
            -2 -> {
                Logger2.debug("OnUpgradeChange", "STATUS_NONE")
                if (manualCheck) {
                    CommonUtils.showToastText(activity, "已是最新版")
                }
            }
        }
    }
}
