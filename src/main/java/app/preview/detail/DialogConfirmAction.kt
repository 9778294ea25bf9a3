/*
 * Dialog button listener that ignores which button was pressed and asks the owning fragment to
 * download and edit the asset entry it was built with.
 */
package app.preview.detail

import android.content.DialogInterface

import cn.lorriren.domain.core.entity.AssetEntry

class DialogConfirmAction(private val owner: PreviewFragment, private val entry: AssetEntry) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        owner.downloadAndEdit(entry)
    }

}
