/*
 * Dialog button callback that clears the stored API host in SettingsStore, then shows a toast
 * saying it applies after restart.
 */
package app.debug.entry

import android.content.DialogInterface

import app.prefs2.SettingsStore
import app.util2.CommonUtils

class ResetDomainConfirmListener(private val host: DebugEntryFragment) :
    (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        SettingsStore.getInstance().clearApiHost()
        CommonUtils.showToast(host.context, "success, apply after app restart")
    }
}
