/*
 * Builds, without running it, a coroutine body that records the given entries as kept, keyed by
 * md5 and resource path.
 */
package app.clean.similar

import app.base.clean.entity.AssetCleanReserved
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetEntry
import kotlinx.coroutines.CoroutineScope

/**
 * 记录用户保留的资源, 在协程中执行
 */
fun SimilarCleanViewModel.reserveCoroutine(assetEntries: List<AssetEntry>): suspend CoroutineScope.() -> Unit = {
    val reservedItems = assetEntries.map {
        AssetCleanReserved(
            it.asset.md5,
            it.resourcePath ?: ""
        )
    }
    CommonUtils.assertNotMainThread()
    cleanRecordStore.recordStore.recordAll(reservedItems)
}
