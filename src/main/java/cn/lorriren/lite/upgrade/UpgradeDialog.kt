/*
 * Wraps the update prompt as a dialog that also acts as the update manager's availability check
 * and status callback. onCreate styles the window as a non-cancelable dimmed popup, logs a show
 * event, reads the title and notes from the update manager and binds both buttons. Both buttons
 * share one decision table on forced versus optional and downloaded versus not, which picks the
 * logged event, the state that is reset and whether the dialog closes.
 */
package cn.lorriren.lite.upgrade

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.service.ServiceManager
import app.ui.network.Availability
import app.ui.network.Callback
import app.ui.network.UpdateManager
import app.ui.network.UpdateStats
import app.util3.Logger2
import cn.lorriren.standard.ui.widget.dialog.IDialogWrapper
import com.service.middleware.applog.ApplogService
import com.ss.android.update.IUpdateConfig
import com.ss.android.update.UpdateService
import lorriren.util.CommonUtils.installApk
import tc.lorriren.R

class UpgradeDialog : IDialogWrapper, Availability, Callback {
    /**
     * Must be assigned before showDialog runs, because reading a lateinit property earlier throws.
     */
    lateinit var dialogShowFunc : () -> Unit
    val updateManager = UpdateManager.getInstance()
    val eventTag = "upgrade_pop"

    var iconView: ImageView? = null
    var titleView: TextView? = null
    var descView: TextView? = null
    var cancelButton: TextView? = null
    var updateButton: TextView? = null

    constructor(context: Context) : super(context, R.layout.update_dialog)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.update_dialog)

        window!!.setBackgroundDrawableResource(R.drawable.transparent)
        window!!.setGravity(Gravity.CENTER)
        setCancelable(false) // 按下返回键不能取消
        setCanceledOnTouchOutside(false) // 点击外部区域不能取消，这样防止用户点击其他区域取消dialog

        // The attributes are changed and assigned back so the window applies the new dim amount;
        // FLAG_DIM_BEHIND turns the dimming on.
        val lp = window!!.attributes
        lp.dimAmount = 0.5f
        window!!.attributes = lp
        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        iconView = findViewById(butterknife.R.id.icon)
        titleView = findViewById(R.id.tv_title)
        descView = findViewById(R.id.tv_update_desc)
        cancelButton = findViewById(R.id.btn_cancel)
        updateButton = findViewById(R.id.btn_update)
        // Checked before the show event is logged, so a ready package produces downloaded_show
        // instead of show.
        val isDownloadedShow = UpdateManager.getInstance().getDownloadedFile() != null
        UpdateManager.getInstance().markDialogShown()
        if (isDownloadedShow) {
            logEvent("downloaded_show") // 日志事件：下载后升级弹框展示
        } else {
            logEvent("show") // 日志事件：升级弹框展示
        }

        // With isForce set to false here, only the downloaded state changes the texts and event
        // names below.
        val isForce = false
        val isDownloaded = updateManager.getDownloadedFile() != null

        updateManager.resetShowState()
        updateManager.markDialogShown()
        var strDesc: String = ServiceManager.getService(UpdateService::class.java).parseWhatsNew(updateManager.getWhatsNew())

        var updateTip = updateManager.getUpdateTip()
        val title = updateManager.getUpdateTitle()
        // An empty tip falls back to the parsed notes, and a downloaded package shows the tip as
        // the description. For example, tip "" with notes "Bug fixes" shows "Bug fixes" in both
        // cases.
        if (TextUtils.isEmpty(updateTip)) {
            updateTip = strDesc
        }
        if (isDownloaded) {
            strDesc = updateTip
        }
        titleView?.text = title
        descView?.text = strDesc

        // The flags are captured at creation, so a download that finishes later does not change
        // what the buttons log or reset.
        cancelButton?.setOnClickListener { v -> onCancelClick(isForce, isDownloaded, v) }
        updateButton?.setOnClickListener { v -> onConfirmClick(isForce, isDownloaded, v) }
    }


    /**
     * Logs the refusal and lets the configured update dialog reattach when the update is forced.
     * It then cancels the update, dismisses the dialog, and stores the refused version code.
     */
    private fun onCancelClick(isForce: Boolean, isDownLoaded: Boolean, v: View) {
        Monitor.logGroup20("showPopup", "cancel") // 按钮事件
        when {
            isForce && isDownLoaded -> logEvent("forcible_downloaded_refuse")
            isForce -> logEvent("forcible_refuse")
            isDownLoaded -> logEvent("downloaded_refuse")
            else -> logEvent("refuse")
        }
        if (isForce) {// 强制升级
            val iUpdateConfig = ServiceManager.getService(IUpdateConfig::class.java)
            val config = iUpdateConfig.getUpdateConfig()
            if (config != null) {
                val dialogInterface = config.getUpdateDialog()
                dialogInterface?.onAttach(getContext())
            }
        }
        updateManager.cancelUpdate()
        // The prompt is reset only for an optional update that has not been downloaded.
        if (!isForce && !isDownLoaded) {// 非强制升级
            updateManager.resetPrompt()
        }
        updateManager.setCancelState(false)
        if (!isForce) {
            UpdateStats.Holder.INSTANCE.onRefuse()
        }
        dismiss()
        Logger2.debug("UpgradeDialog", "recordUpgradeIgnore,version:" + updateManager.getUpdateVersionCode() + ", current ver:5080000")
        SettingsStore.getInstance().configCache.put(SettingKey.UPGRADE_IGNORE_VER, updateManager.getUpdateVersionCode())// 用户点击"拒绝升级"时，记录下要忽略的版本号
    }

    /**
     * Installs at once when a package file exists; otherwise it clears the download-ready flag.
     */
    private fun onConfirmClick(isForce: Boolean, isDownLoaded: Boolean, v: View) {
        Monitor.logGroup20("showPopup", "confirm") // 按钮事件

        when {
            isForce && isDownLoaded -> logEvent("forcible_downloaded_accept") // 强制升级下载并且下载好了事件
            isForce -> logEvent("forcible_accept") // 强制升级按钮事件
            isDownLoaded -> logEvent("downloaded_accept") // 用户点击下载立刻安装的事件
            else -> logEvent("accept")// 非强制但是没下载
        }

        updateManager.confirmUpdate()

        // Read again after confirmUpdate instead of reusing isDownLoaded, so the install branch
        // follows the current file state.
        val pkgFile = updateManager.getDownloadedFile()

        if (pkgFile != null) {
            updateManager.startInstall()
            installApk(getContext(), pkgFile)// 安装应用
        } else {
            updateManager.setDownloadReady(false)
        }
        updateManager.setConfirmState(false)
        if (!isForce && !isDownLoaded) {
            updateManager.resetPrompt()
        }
        // For a forced update the dialog stays on screen after confirming, and no accept is
        // recorded.
        if (!isForce) {
            UpdateStats.Holder.INSTANCE.onAccept()
            dismiss()
        }
    }

    /**
     * release and onStatus both just show the dialog, whatever status value arrives.
     */
    override fun release() {
        show()
    }

    override fun showDialog() {
        dialogShowFunc()
    }

    /**
     * check and isAvailable both report whether the dialog is currently showing.
     */
    override fun check(): Boolean {
        return isShowing
    }


    override fun isAvailable(): Boolean {
        return isShowing
    }

    fun logEvent(event: String) {
        val applogService = ServiceManager.getService(ApplogService::class.java)
        // The event is sent only when a context is present, and it always uses the upgrade_pop
        // tag.
        context?.let { applogService.onEvent(it, eventTag,event) }
    }

    override fun onStatus(status: Int) {
        show()
    }

}
