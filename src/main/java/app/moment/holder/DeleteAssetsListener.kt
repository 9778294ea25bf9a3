/*
 * Dialog click handler that has the fragment's recycle view model delete the given assets, then
 * takes the media adapter out of selection mode.
 */
package app.moment.holder

import android.content.DialogInterface
import cn.lorriren.domain.core.entity.AssetEntry

internal class DeleteAssetsListener(private val fragment: CommonPhotosFragment,
                                    private val assets: List<AssetEntry>) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, i: Int) {
        fragment.recycleVm.delete(assets)
        fragment.mediaAdapter.exitSelection()
    }
}
