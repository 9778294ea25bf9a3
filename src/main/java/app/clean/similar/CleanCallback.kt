/*
 * Handles a card's clean result: kept entries are reserved in the view model first, then the
 * deleted entries go to the host's authority check and delete.
 */
package app.clean.similar

import cn.lorriren.domain.core.entity.AssetEntry

class CleanCallback(private val host: SimilarCleanFragment) : SimilarCleanDelegate.CleanResultCallback {
    override fun onCleaned(deleted: List<AssetEntry>, reserved: List<AssetEntry>) {
        host.viewModel.reserveAll(reserved)
        host.checkAuthorityAndDelete(deleted)
    }
}
