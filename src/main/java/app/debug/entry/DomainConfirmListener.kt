/*
 * Input-dialog callback that saves the entered text as the primary API host, then shows a
 * restart-needed toast.
 */
package app.debug.entry

import android.content.DialogInterface

import app.prefs2.SettingsStore
import app.util2.CommonUtils

class DomainConfirmListener(private val host: DebugEntryFragment) :
    (DialogInterface, CharSequence) -> Unit {
    override fun invoke(dialog: DialogInterface, domain: CharSequence) {
        // Blank input keeps the stored host; the toast shows anyway.
        if (!domain.isBlank()) {
            SettingsStore.getInstance().apiHost = domain.toString()
        }
        CommonUtils.showToast(host.context, "success, apply after app restart")
    }
}
