package app.home

import app.prefs2.SettingsStore
import app.util3.Logger2
import cn.lorriren.lite.MainActivity
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Run on the UI thread while the start waits for the privacy agreement: asks the user to agree to
 * the user agreement and privacy policy. Agreeing stores the agreement and resumes the start;
 * declining closes the home screen, leaving the start parked. The dialog is held in holder while it
 * shows.
 */
internal class ItemsConsumer(
    private val activity: MainActivity,
    private val holder: Ref.ObjectRef<Any>,
    private val continuation: Continuation<Unit>
) : Runnable {

    override fun run() {
        val dialog = StandardDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setMessage("请阅读并同意用户协议与隐私政策后开始使用")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                Logger2.debug("MainActivityInit", "privacy confirmed")
                SettingsStore.getInstance().setPrivacyConfirmed(true)
                holder.element = null
                continuation.resume(Unit)
            }
            .setNegativeButton("不同意") { _, _ ->
                Logger2.debug("MainActivityInit", "privacy declined")
                holder.element = null
                activity.finish()
            }
            .create()
        holder.element = dialog
        dialog.show()
    }
}
