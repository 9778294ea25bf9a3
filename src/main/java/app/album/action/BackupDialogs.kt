/*
 * Submits a backup request in a way that depends on connectivity: with no network it asks whether
 * to queue the request for WiFi, on mobile data it asks whether to back up now or wait for WiFi,
 * and on WiFi it submits at once. Every submission sets request.mobile, passes the request and
 * autoStart to the space's backup facade, records a Backup behavior event, shows a toast unless
 * suppressToast is set, then runs the optional callback. The callback never runs when the user
 * picks cancel or closes a dialog without a button.
 */
package app.album.action

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.backup.facade.BackupFacade
import app.backup.BackupRequest
import app.backup.BackupTarget
import app.space.di.ServiceLocator
import app.behavior.BehaviorRecorder
import app.space.SpaceContext
import lorriren.common.util.ImageUtils as CommonUtils
import cn.lorriren.domain.core.entity.Backup
import app.util2.ToastUtils

object BackupDialogs {
    /**
     * Builds a fresh request from the target list and hands it to showBackupDialog; toMutableList
     * gives the request its own list rather than the caller's.
     */
    fun backupTargets(
        context: Context,
        targets: List<BackupTarget>,
        spaceContext: SpaceContext,
        suppressToast: Boolean = false,
        autoStart: Boolean = false,
        function: (() -> Unit)? = null
    ) {
        val builder = BackupRequest.create()
        builder.targets = targets.toMutableList()
        this.showBackupDialog(context, builder, spaceContext, suppressToast, autoStart, function)
    }

    private fun enqueueBackup(
        request: BackupRequest,
        backupFacade: BackupFacade,
        autoStart: Boolean,
        suppressToast: Boolean,
        context: Context,
        function: (() -> Unit)?,
        dialog: DialogInterface,
        which: Int
    ) {
        // This is the only path that sets mobile to true; it is reached from the mobile-data
        // dialog's immediate-backup button.
        request.mobile = true
        backupFacade.handleBackupRequest(request, autoStart)
        BehaviorRecorder.record(Backup())
        if (!suppressToast) {
            ToastUtils.showToastMessage(context, "已加入备份列表进行备份")
        }

        // The callback runs last, after the request is handed to the facade and the toast is
        // shown.
        function?.invoke()
    }

    private fun queueBackupOnWifi(
        request: BackupRequest,
        backupFacade: BackupFacade,
        autoStart: Boolean,
        suppressToast: Boolean,
        context: Context,
        function: (() -> Unit)?,
        dialog: DialogInterface,
        which: Int
    ) {
        // Reached from the WiFi button of the mobile-data dialog; mobile is false, so the request
        // is queued instead of using mobile data.
        request.mobile = false
        backupFacade.handleBackupRequest(request, autoStart)
        BehaviorRecorder.record(Backup())
        if (!suppressToast) {
            ToastUtils.showToastMessage(context, "将在Wifi下自动备份")
        }

        function?.invoke()
    }

    // The cancel button only dismisses the dialog.
    private fun ignoreDialog(dialog: DialogInterface, which: Int) {}

    /**
     * Performs the same steps as queueBackupOnWifi but is wired to the WiFi button of the
     * no-network dialog.
     */
    private fun queueBackupOnWifiLater(
        request: BackupRequest,
        backupFacade: BackupFacade,
        autoStart: Boolean,
        suppressToast: Boolean,
        context: Context,
        function: (() -> Unit)?,
        dialog: DialogInterface,
        which: Int
    ) {
        request.mobile = false
        backupFacade.handleBackupRequest(request, autoStart)
        BehaviorRecorder.record(Backup())
        if (!suppressToast) {
            ToastUtils.showToastMessage(context, "将在Wifi下自动备份")
        }

        function?.invoke()
    }

    fun showBackupDialog(
        context: Context,
        request: BackupRequest,
        spaceContext: SpaceContext,
        suppressToast: Boolean,
        autoStart: Boolean,
        function: (() -> Unit)?
    ) {
        // The facade is taken from the given space's component once, before the connectivity
        // check, so all three branches submit to the same facade.
        val backupFacade = ServiceLocator.getSpaceComponent(spaceContext).backupFacade()
        // The order of checks matters: no connection leads to the first dialog, a connection that
        // is not WiFi to the second, and WiFi to direct submission.
        if (!CommonUtils.isNetworkConnected(context)) {
            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
                .setTitle("温馨提醒")
            dialogBuilder.setMessage("您的网络连接暂不可用，是否将任务添加到备份队列中，等待WiFi连接后自动备份？")
            // In this dialog the positive button is the cancel choice and does nothing; only the
            // negative button queues the request.
            dialogBuilder.setPositiveButton(
                "取消备份"
            ) { dialog, which -> ignoreDialog(dialog, which) }
            dialogBuilder.setNegativeButton(
                "WIFI 下自动备份"
            ) { dialog, which ->
                queueBackupOnWifiLater(
                    request,
                    backupFacade,
                    autoStart,
                    suppressToast,
                    context,
                    function,
                    dialog,
                    which
                )
            }
            dialogBuilder.create().show()
        } else if (!CommonUtils.isWifiConnected(context)) {
            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
                .setTitle("温馨提醒")
            dialogBuilder.setMessage("您正在使用移动网络，现在备份会消耗流量，是否立即备份？")
            // The positive button submits now over mobile data; the negative button defers the
            // backup to WiFi.
            dialogBuilder.setPositiveButton(
                "立即备份"
            ) { dialog, which -> enqueueBackup(
                request,
                backupFacade,
                autoStart,
                suppressToast,
                context,
                function,
                dialog,
                which
            ) }
            dialogBuilder.setNegativeButton(
                "WIFI 下自动备份"
            ) { dialog, which ->
                queueBackupOnWifi(
                    request,
                    backupFacade,
                    autoStart,
                    suppressToast,
                    context,
                    function,
                    dialog,
                    which
                )
            }
            dialogBuilder.create().show()
        } else {
            // On WiFi no dialog is shown; the submission steps run inline with mobile false and
            // the added-to-backup-list toast.
            request.mobile = false
            backupFacade.handleBackupRequest(request, autoStart)
            BehaviorRecorder.record(Backup())
            if (!suppressToast) {
                ToastUtils.showToastMessage(context, "已加入备份列表进行备份")
            }

            function?.invoke()
        }
    }
}
