/*
 * Dialog button handler that logs a confirm event, sets SHOW_DELETE_CONFIRM_DIALOG to true in the
 * session cache, and then passes the captured asset list to the callback.
 */
package app.album.action

import android.content.DialogInterface
import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.functions.Consumer

class ConfirmDeleteClick(val callback: Consumer<List<AssetEntry>>, val assets: List<AssetEntry>) :
        Function2<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Monitor.logGroup24("show", "confirm")
        SettingsStore.getInstance().sessionCache.put(SettingKey.SHOW_DELETE_CONFIRM_DIALOG, true)
        callback.accept(assets)
    }
}
