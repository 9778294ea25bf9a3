package app.autoshare

import app.space.di.ServiceLocator
import app.domain.people.Person
import app.space.SpaceContext
import app.core.ui.monitor.AppLogger
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.share.entity.PostTaskAsset

// Adds the person's assets from my space to each target space
internal suspend fun shareToSpaces(subjectIds: List<Long>, people: Person) {
    for (subjectId in subjectIds) {
        // My space's poster adds them into the target space, as it shares a post's cloud assets (its
        // SpaceAddAsset step); an asset with no cloud copy yet keeps 0.
        val factory = ServiceLocator.mySpace().posterManager()
        val assetDao = ServiceLocator.mySpace().assetQueryManager()
        // The source is always my space, filtered to this person; the same query runs again for
        // every subject.
        val query = AssetQuery.create(SpaceContext.mySpace)
            .peopleId(people.id())
        val assets = assetDao.queryAll(query)
        AppLogger.enable(subjectId, "autoShare")
        val added = assets.map { PostTaskAsset(it.id, it.asset.cloudId, it.resourcePath) }
        factory.shareAssets(added, subjectId)
        val cloudIds = added.map { it.targetCloudId }
        AppLogger.disable(subjectId, "autoShare")
        Logger2.debug(AutoShareMgr.TAG, "spaceAddAsset ret cloudIds:$cloudIds")
    }
}
