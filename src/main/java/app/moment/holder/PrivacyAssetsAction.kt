/*
 * Action that hands the given assets to the fragment's privacy manager for decryption and then
 * leaves the adapter's edit mode.
 */
package app.moment.holder

import cn.lorriren.domain.core.entity.AssetEntry

class PrivacyAssetsAction(private val fragment: CommonPhotosFragment) : Function1<List<AssetEntry>, Unit> {
    override fun invoke(assets: List<AssetEntry>) {
        fragment.privacyManager.decryptAssets(fragment.context, assets)
        fragment.mediaAdapter.stopEdit()
    }
}
