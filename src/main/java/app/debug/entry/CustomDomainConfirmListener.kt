/*
 * Input-dialog callback that saves the entered text as the backup API host in SettingsStore, then
 * shows a restart-needed toast.
 */
package app.debug.entry

import android.content.DialogInterface

import app.prefs2.SettingsStore
import app.util2.CommonUtils

class CustomDomainConfirmListener(private val host: DebugEntryFragment) :
    (DialogInterface, CharSequence) -> Unit {
    override fun invoke(dialog: DialogInterface, domain: CharSequence) {
        // Blank input keeps the stored host, but the toast still shows.
        if (!domain.isBlank()) {
            SettingsStore.getInstance().backupApiHost = domain.toString()
        }
        CommonUtils.showToast(host.context, "success, apply after app restart")
    }
}
