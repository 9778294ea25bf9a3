package app.home

import app.space.di.ServiceLocator
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetQuery
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

class StartMonitorCoroutine(private val viewModel: MainViewModel) {
    suspend operator fun invoke() {
        delay(1000 * 10)
        val disposables = viewModel.disposables

        val disposable01 = ServiceLocator.primary().peopleRepository()
            .getPeople()
            .d(5, TimeUnit.SECONDS)
            .b().b(viewModel::logPeopleAmount)
        val peopleItemObserver = PeopleItemBase()
        disposable01.a(peopleItemObserver)
        disposables.b(peopleItemObserver)

        val disposable02 =
            ServiceLocator.forSpace(viewModel.spaceContext).tagRepository()
                .getTagsByType(4)
                .d(5, TimeUnit.SECONDS)
                .b()
                .f(viewModel::filterNonEmptyTags)
                .b(viewModel::logEntityAmount)
        val spaceListObserver = SpaceListObserver()
        disposable02.a(spaceListObserver)
        disposables.b(spaceListObserver)

        val cityListFlow =
            ServiceLocator.forSpace(viewModel.spaceContext).locationUseCase().getCityGroupedLocations(
                AssetQuery.create(viewModel.spaceContext)
            )

        val disposable03 = cityListFlow
            .d(5, TimeUnit.SECONDS)
            .b().b(viewModel::logPlaceAmount)
        val cityListObserver = CityListObserver()
        disposable03.a(cityListObserver)
        disposables.b(cityListObserver)

        val disposable04 = io.reactivex.Observable.a(
            viewModel.albumSource.load().d(5, TimeUnit.SECONDS),
            if (!viewModel.spaceContext.isSecure() && !viewModel.spaceContext.isShared()) {
                viewModel.albums.loadOwn().d(5, TimeUnit.SECONDS)
            } else {
                viewModel.albums.loadAll().d(5, TimeUnit.SECONDS)
            }
        ) { first: Any, _: Any ->
            first
        }.b().b(viewModel::logAlbumAmount)
        val zipObserver = ZipListObserver()
        disposable04.a(zipObserver)
        disposables.b(zipObserver)

        // 70001: favorite tag id
        val disposable05 = ServiceLocator.primary().assetQueryUseCase()
            .observe(
                AssetQuery.create(SpaceContext.mySpace).albumId(70001L)
            ).d(5, TimeUnit.SECONDS)
            .b().b(viewModel::logFavoriteAmount)
        val favoriteObserver = FavoriteAlbumObserver()
        disposable05.a(favoriteObserver)
        disposables.b(favoriteObserver)

        val disposable06 = ServiceLocator.forSpace(SpaceContext.secureSpace).assetQueryUseCase()
            .observe(
                AssetQuery.create(SpaceContext.secureSpace)
            ).d(5, TimeUnit.SECONDS)
            .b().b(viewModel::logEncryptAmount)
        val secureSpaceObserver = SecureSpaceObserver()
        disposable06.a(secureSpaceObserver)
        disposables.b(secureSpaceObserver)

        // 70003: hidden tag id
        val disposable07 = ServiceLocator.primary().assetQueryUseCase()
            .observe(
                AssetQuery.create(SpaceContext.mySpace).albumId(70003L)
            ).d(5, TimeUnit.SECONDS)
            .b().b(viewModel::logHideAmount)
        val hiddenAlbumObserver = HiddenAlbumObserver()
        disposable07.a(hiddenAlbumObserver)
        disposables.b(hiddenAlbumObserver)

        val disposable08 = ServiceLocator.primary().assetQueryUseCase()
            .observe(
                AssetQuery.create(SpaceContext.mySpace)
            ).d(5, TimeUnit.SECONDS)
            .b().b(viewModel::logNoteAmount)
        val mySpaceObserver = MySpaceObserver()
        disposable08.a(mySpaceObserver)
        disposables.b(mySpaceObserver)

        val disposable09 = ServiceLocator.primary().assetQueryUseCase()
            .observe(
                AssetQuery.create(SpaceContext.mySpace).filterLocal().filterVideo()
            ).d(5, TimeUnit.SECONDS)
            .b()
        val fileSizeStatsObserver = FileSizeStatsObserver()
        disposable09.a(fileSizeStatsObserver)
        disposables.b(fileSizeStatsObserver)

        val disposable10 = ServiceLocator.primary().storyRepository()
            .getStories()
            .d(5, TimeUnit.SECONDS)
            .b().b(viewModel::logStoryAmount)
        val listObserver = ListSizeObserver()
        disposable10.a(listObserver)
        disposables.b(listObserver)
    }
}
