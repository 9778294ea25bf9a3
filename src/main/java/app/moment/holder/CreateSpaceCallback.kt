/*
 * Dialog button callback that publishes its assets through the page's RecycleViewModel, doing
 * nothing when that is null.
 */
package app.moment.holder

import android.content.DialogInterface
import cn.lorriren.domain.core.entity.AssetEntry

class CreateSpaceCallback(val page: PreviewMenuFragment, val assets: List<AssetEntry>) : (DialogInterface, Int) -> Unit{

    override fun invoke(dialog: DialogInterface, which: Int) {
        val f = PreviewMenuFragment.viewModelOf(page)
        f?.publishAssetEntries(assets)
    }

}
