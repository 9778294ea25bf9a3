/*
 * Suspend block that joins the album store's change subject with an asset query for the fragment's
 * space context through AlbumToolsCombiner. It passes the combined stream through
 * AlbumToolsUpdater and subscribes with AlbumToolsResultConsumer, sending errors to
 * logSuspendError. The subscription goes into the fragment's compositeDisposable, so it lives as
 * long as that container is kept.
 */
package app.album.child

import app.space.di.ServiceLocator
import app.util.executor.ExecutorHolder
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetQuery
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

class AlbumToolsSuspendLambda(private val spaceContextWrapper: Ep5AlbumFragment) : suspend (CoroutineScope) -> Unit {

    /**
     * Only the throwable's message is logged, not its stack.
     */
    private fun logSuspendError(throwable: Throwable) {
        Logger2.error("Ep5AlbumFragment", throwable.message)
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val queryAlbumUseCase =
            ServiceLocator.mySpace().albumStore().changeSubject
        val queryAssetUseCase =  ServiceLocator.mySpace().queryAssetUseCase()
        // Must run before AssetQuery.create reads spaceContext below.
        spaceContextWrapper.ensureSpaceContext()
        // The 5-second setting and the main-thread executor are applied to the combined stream
        // before anything subscribes.
        val j =  io.reactivex.Observable.a(
            queryAlbumUseCase,
            queryAssetUseCase.queryRepo(AssetQuery.create(spaceContextWrapper.spaceContext)),
            AlbumToolsCombiner
        ).d(5L, TimeUnit.SECONDS)
            .a(
                ExecutorHolder.mainThread()
            )
        val disposable = j.b(AlbumToolsUpdater(spaceContextWrapper))
            .a(AlbumToolsResultConsumer, ::logSuspendError)
        spaceContextWrapper.compositeDisposable.b(disposable)
    }
}
