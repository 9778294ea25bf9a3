/*
 * Dialog button handler that stores false under the first-hidden-tip setting key, then runs the
 * supplied action, so the flag is saved before the action runs.
 */
package app.album.action

import android.content.DialogInterface
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import io.reactivex.functions.Action

class HideTipConfirmListener(
        val onConfirm: Action
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        SettingsStore.getInstance().prefs.put(SettingKey.IS_FIRST_SHOW_HIDDEN_TIP, false)
        onConfirm.run()
    }
}
