/*
 * Dialog button callback that ignores which button fired and hands its stored asset to the
 * fragment's waitDownloadToEdit.
 */
package app.preview.slideup

import android.content.DialogInterface
import cn.lorriren.domain.core.entity.AssetEntry

class AddAssetConfirmListener(
    private val fragment: PreviewAssetSlideUpFragment,
    private val entry: AssetEntry
) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        fragment.waitDownloadToEdit(entry)
    }
}
