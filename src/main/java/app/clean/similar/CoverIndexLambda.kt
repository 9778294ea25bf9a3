/*
 * Takes a result and a position: a positive position opens the host's permission dialog for the
 * data, while zero or below calls handleSelectMode with 3.
 */
package app.clean.similar

import cn.lorriren.domain.core.entity.AssetEntry

class CoverIndexLambda(private val host: SimilarCleanFragment, private val data: List<AssetEntry>) : (Int, Int) -> Unit {
    override fun invoke(result: Int, position: Int) {
        if (position > 0) {
            host.showPermissionDialog(data, result, position)
        } else {
            host.handleSelectMode(3, data)
        }
    }
}
