/*
 * Starts a download of the checked assets that lack a local copy, then leaves multi-select mode;
 * the download menu item uses it through runWithCheckedAssets.
 */
package app.moment.holder

import android.content.Context
import cn.lorriren.domain.core.entity.AssetEntry
import app.util2.CommonUtils as ToastUtils

class NonLocalAssetsCallback(private val fragment: CommonPhotosFragment) :
    (List<AssetEntry>) -> Unit {

    override fun invoke(assetList: List<AssetEntry>) {
        // Sized to the input list, the most entries it can keep.
        val nonLocal: MutableList<AssetEntry> = ArrayList<AssetEntry>(assetList.size)
        for (asset in assetList) {
            if (!asset.hasLocal()) {
                nonLocal.add(asset)
            }
        }
        val context: Context? = fragment.context
        ToastUtils.downloadAssets(context, fragment.spaceContext, nonLocal, true)
        fragment.mediaAdapter.stopEdit()
    }
}
