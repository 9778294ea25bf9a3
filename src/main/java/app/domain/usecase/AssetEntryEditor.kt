/*
 * Takes an edit use case and an entry manager; with no val and no body, neither is stored.
 */
package app.domain.usecase

import app.asset.entry.AssetEntryManager

class AssetEntryEditor(
    editAsset: AssetEditUseCase,
    assetEntryMgr: AssetEntryManager
)
