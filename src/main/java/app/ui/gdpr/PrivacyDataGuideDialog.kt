/*
 * Handles the two buttons of a guide dialog. On confirm, and only with a network connection, it
 * logs, sets a settings flag, calls ok and then dismisses. On cancel it logs, shows a toast and
 * runs cancel from a coroutine without dismissing the dialog.
 */
package app.ui.gdpr

import android.content.Context
import android.view.View
import app.util2.CommonUtils
import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import app.util2.ToastUtils
import kotlinx.coroutines.delay

object PrivacyDataGuideDialog {

    fun onConfirmClick(context: Context, ok: () -> Unit, dialog: StandardDialog, v: View) {
        if (CommonUtils.isNetworkConnected(context)) {
            Monitor.logGroup36("showInfo", "confirm")
            // 确定后，本地标记记录已经弹窗
            SettingsStore.getInstance().configCache.set(SettingKey.IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED, true)
            ok()
            dialog.dismiss()
        } else {
            // With no network, no flag is set and the dialog stays open, so the user can press
            // confirm again.
            ToastUtils.showToast(context, "请检查您的网络状态后重试")
        }
    }

    fun onCancelClick(context: Context, cancel: () -> Unit, v: View) {
        Monitor.logGroup36("showInfo", "cancel")
        ToastUtils.showToast(context, "需要获得您的同意，示例应用才能继续提供服务")
        // 延迟 500ms 后再回调 cancel
        CoroutineHelper.launch {
            delay(500)
            cancel()
        }
    }
}
