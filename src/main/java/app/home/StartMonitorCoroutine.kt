/*
 * Waits ten seconds, then builds ten observable chains from ServiceLocator, subscribes one
 * observer to each and adds that observer to viewModel.disposables. Each chain is debounced by
 * five seconds and passed through distinctUntilChanged. All but the video-size chain log an amount
 * through a MainViewModel companion function in doOnNext. Each observer disposes itself on its
 * first non-empty value, so a chain logs changed values only until then.
 */
package app.home

import app.space.di.ServiceLocator
import app.space.SpaceContext
import app.domain.people.PeopleQuery
import cn.lorriren.domain.core.entity.AssetQuery
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

class StartMonitorCoroutine(private val viewModel: MainViewModel) {
    suspend operator fun invoke() {
        // delay takes milliseconds, so this waits 10,000 ms. If the coroutine is cancelled during
        // the wait, no subscription is made.
        delay(1000 * 10)
        val disposables = viewModel.disposables

        val disposable01 = ServiceLocator.primary().getPeoples()
            .getPeoples(PeopleQuery(SpaceContext.mySpace))
            .debounce(5, TimeUnit.SECONDS)
            .distinctUntilChanged().doOnNext(MainViewModel.Companion::logPeopleAmount)
        val peopleItemObserver = PeopleItemBase()
        disposable01.subscribe(peopleItemObserver)
        disposables.add(peopleItemObserver)

        // The map runs after distinctUntilChanged, so deduplication compares unfiltered type-4 tag
        // lists, while logEntityAmount sees the filtered list.
        val disposable02 =
            ServiceLocator.forSpace(viewModel.spaceContext).getTags()
                .getTagsByType(4)
                .debounce(5, TimeUnit.SECONDS)
                .distinctUntilChanged()
                .map { MainViewModel.filterNonEmptyTags(viewModel, it) }
                .doOnNext(MainViewModel.Companion::logEntityAmount)
        val spaceListObserver = SpaceListObserver()
        disposable02.subscribe(spaceListObserver)
        disposables.add(spaceListObserver)

        val cityListFlow =
            ServiceLocator.forSpace(viewModel.spaceContext).assetService().queryCityLocations(
                AssetQuery.create(viewModel.spaceContext)
            )

        val disposable03 = cityListFlow
            .debounce(5, TimeUnit.SECONDS)
            .distinctUntilChanged().doOnNext(MainViewModel.Companion::logPlaceAmount)
        val cityListObserver = CityListObserver()
        disposable03.subscribe(cityListObserver)
        disposables.add(cityListObserver)

        // zip pairs each album list with one emission of the second stream and keeps only the
        // album list. The second stream is observeAlbums again for a space that is neither
        // local-only nor shared, and observeAlbumsWithDeleted otherwise. Nothing is emitted until
        // both sides have produced a value.
        val disposable04 = io.reactivex.Observable.zip(
            viewModel.albums.observeAlbums().debounce(5, TimeUnit.SECONDS),
            if (!viewModel.spaceContext.isLocalOnly() && !viewModel.spaceContext.isSharedSpace) {
                viewModel.albums.observeAlbums().debounce(5, TimeUnit.SECONDS)
            } else {
                viewModel.albums.observeAlbumsWithDeleted().debounce(5, TimeUnit.SECONDS)
            }
        ) { first: List<*>, _: Any ->
            first
        }.distinctUntilChanged().doOnNext(MainViewModel.Companion::logAlbumAmount)
        val zipObserver = ZipListObserver()
        disposable04.subscribe(zipObserver)
        disposables.add(zipObserver)

        // 70001: favorite tag id
        val disposable05 = ServiceLocator.primary().getAssetEntriesByQuery()
            .observeQuery(
                AssetQuery.create(SpaceContext.mySpace).albumId(70001L)
            ).debounce(5, TimeUnit.SECONDS)
            .distinctUntilChanged().doOnNext(MainViewModel.Companion::logFavoriteAmount)
        val favoriteObserver = FavoriteAlbumObserver()
        disposable05.subscribe(favoriteObserver)
        disposables.add(favoriteObserver)

        // Uses the secure space's own locator, unlike the primary-locator queries around it.
        val disposable06 = ServiceLocator.forSpace(SpaceContext.secureSpace).getAssetEntriesByQuery()
            .observeQuery(
                AssetQuery.create(SpaceContext.secureSpace)
            ).debounce(5, TimeUnit.SECONDS)
            .distinctUntilChanged().doOnNext(MainViewModel.Companion::logEncryptAmount)
        val secureSpaceObserver = SecureSpaceObserver()
        disposable06.subscribe(secureSpaceObserver)
        disposables.add(secureSpaceObserver)

        // 70003: hidden tag id
        val disposable07 = ServiceLocator.primary().getAssetEntriesByQuery()
            .observeQuery(
                AssetQuery.create(SpaceContext.mySpace).albumId(70003L)
            ).debounce(5, TimeUnit.SECONDS)
            .distinctUntilChanged().doOnNext(MainViewModel.Companion::logHideAmount)
        val hiddenAlbumObserver = HiddenAlbumObserver()
        disposable07.subscribe(hiddenAlbumObserver)
        disposables.add(hiddenAlbumObserver)

        val disposable08 = ServiceLocator.primary().getAssetEntriesByQuery()
            .observeQuery(
                AssetQuery.create(SpaceContext.mySpace)
            ).debounce(5, TimeUnit.SECONDS)
            .distinctUntilChanged().doOnNext(MainViewModel.Companion::logNoteAmount)
        val mySpaceObserver = MySpaceObserver()
        disposable08.subscribe(mySpaceObserver)
        disposables.add(mySpaceObserver)

        // Only local videos are queried. There is no doOnNext here because FileSizeStatsObserver
        // does its own logging.
        val disposable09 = ServiceLocator.primary().getAssetEntriesByQuery()
            .observeQuery(
                AssetQuery.create(SpaceContext.mySpace).filterLocal().filterVideo()
            ).debounce(5, TimeUnit.SECONDS)
            .distinctUntilChanged()
        val fileSizeStatsObserver = FileSizeStatsObserver()
        disposable09.subscribe(fileSizeStatsObserver)
        disposables.add(fileSizeStatsObserver)

        val disposable10 = ServiceLocator.primary().momentMgr()
            .loadMoments()
            .debounce(5, TimeUnit.SECONDS)
            .distinctUntilChanged().doOnNext(MainViewModel.Companion::logStoryAmount)
        val listObserver = ListSizeObserver()
        disposable10.subscribe(listObserver)
        disposables.add(listObserver)
    }
}
