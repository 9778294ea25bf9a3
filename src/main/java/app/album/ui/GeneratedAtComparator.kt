/*
 * Orders faces newest first by their asset's generatedAt, looked up in the asset store; faces
 * whose asset or time is missing sort last.
 */
package app.album.ui

import app.asset.entry.AssetStore
import app.pelnelia.FaceInfo

class GeneratedAtComparator(private val assetsStore: AssetStore) :
    Comparator<FaceInfo> {
    override fun compare(o1: FaceInfo, o2: FaceInfo): Int {
        return compareValues(
            assetsStore.getAsset(o2.assetId)?.generatedAt,
            assetsStore.getAsset(o1.assetId)?.generatedAt
        )
    }
}
