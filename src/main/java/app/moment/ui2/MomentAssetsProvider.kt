/*
 * Supplies the photo view model with the assets of a single moment, keyed by momentKey.
 * createAssetsObservable combines the moment repository's change stream with the loaded moment
 * through the shared combiner, and turns each resulting MomentEntry into an AssetsGetter.
 */
package app.moment.ui2

import app.space.di.ServiceLocator
import app.asset.entry.AssetQueryManager
import app.space.SpaceContext
import app.moment.importer.MomentEntry
import app.photo.viewmodel.PhotosViewModel
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetsGetter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class MomentAssetsProvider(spaceContext: SpaceContext) : PhotosViewModel(spaceContext) {

    /**
     * Read only when createAssetsObservable runs, so it must be assigned before that call;
     * assigning it later leaves an already-built stream on the old key.
     */
    var momentKey: String? = null

    private val momentMgr = ServiceLocator.getSpaceComponent(spaceContext).momentMgr()

    override fun createAssetQuery(): AssetQuery {
        return AssetQuery.create(spaceContext)
    }

    override fun createAssetQueryManager(): AssetQueryManager {
        return ServiceLocator.getSpaceComponent(spaceContext).assetQueryMgr()
    }

    override fun createAssetsObservable(): Observable<AssetsGetter> {
        // combineLatest emits nothing until both sources have emitted once, then emits again on
        // each later emission from either source.
        return Observable
            .combineLatest(
                ServiceLocator.getSpaceComponent(spaceContext).momentRepo().changeTracker().changes(),
                momentMgr.loadMomentById(momentKey),
                PageUpdateCombiner.INSTANCE as BiFunction<Int, MomentEntry, MomentEntry>
            )
            .map { moment ->
                toAssetsGetter(moment)
            }
    }

    private fun toAssetsGetter(moment: MomentEntry) = AssetsGetter {
        // The getter re-filters the moment's assets on every call, leaving out deleted or
        // privacy assets.
        momentMgr.getAssetsExcludeDeletedOrPrivacy(moment.moment.assets, true)
    }

    companion object {
        /** 变更通知只用于触发刷新，取最新的 moment */
        @JvmStatic
        fun pickMoment(change: Int, moment: MomentEntry) {
        }
    }
}
