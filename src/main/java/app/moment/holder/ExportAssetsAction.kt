/*
 * Shares a list of assets through ShareAction using the fragment's context. When the fragment has
 * no context, for example when it is not attached, nothing happens.
 */
package app.moment.holder

import app.album.action.ShareAction
import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.functions.Consumer

internal class ExportAssetsAction(private val fragment: CommonPhotosFragment) : (List<AssetEntry>) -> Unit {
    override fun invoke(assets: List<AssetEntry>) {
        val context = fragment.context
        if (context == null)
            return
        val nextOne = Consumer<List<AssetEntry>> {
            ShareAction.shareAssets(context, it)
        }
        nextOne.accept(assets)
    }
}
