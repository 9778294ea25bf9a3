package app.autoshare

import app.space.di.ServiceLocator
import app.domain.people.Person
import app.space.SpaceContext
import app.core.ui.monitor.AppLogger
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetQuery

// Adds the person's assets from my space to each target space
internal suspend fun shareToSpaces(subjectIds: List<Long>, people: Person) {
    for (subjectId in subjectIds) {
        // Each subject id picks its own space component, so the assets are added into that target
        // space.
        val factory = ServiceLocator.getSpaceComponent(SpaceContext.cloudSpace(subjectId)).spaceAddAsset()
        val assetDao = ServiceLocator.mySpace().assetQueryManager()
        // The source is always my space, filtered to this person; the same query runs again for
        // every subject.
        val query = AssetQuery.create(SpaceContext.mySpace)
            .peopleId(people.id())
        val assets = assetDao.queryAll(query)
        AppLogger.enable(subjectId, "autoShare")
        val cloudIds = factory.add(assets, SpaceContext.mySpace, false)
        AppLogger.disable(subjectId, "autoShare")
        Logger2.debug(AutoShareMgr.TAG, "spaceAddAsset ret cloudIds:$cloudIds")
    }
}
