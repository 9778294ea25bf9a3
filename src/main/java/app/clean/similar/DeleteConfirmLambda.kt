/*
 * Dialog button callback that asks the host's recycle view model to delete the given list from the
 * cloud, whichever dialog or button fired it.
 */
package app.clean.similar

import android.content.DialogInterface
import cn.lorriren.domain.core.entity.AssetEntry

class DeleteConfirmLambda(private val host: SimilarCleanFragment, private val list: List<AssetEntry>) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, result: Int) {
        host.recycleVm.deleteCloud(list)
    }
}
