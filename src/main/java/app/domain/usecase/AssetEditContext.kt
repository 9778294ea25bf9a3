/*
 * Holds an asset entry manager and an edit use case, and declares no members.
 */
package app.domain.usecase

import app.asset.entry.AssetEntryManager

class AssetEditContext(
    private val assetEntryMgr: AssetEntryManager,
    private val editAsset: AssetEditUseCase
) {

}
