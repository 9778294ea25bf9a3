/*
 * Sets up the search screen's live result streams once the search results entry is loaded. It
 * builds three Rx pipelines, for people, pages and assets. Each one turns source data into a
 * section, builds items from it, posts them, and sends the outcome to the matching SearchViewModel
 * callback. Mutable holders are created here and captured by the lambdas, so values written by one
 * subscription are read by a later stage. Every Disposable is passed to viewModel.disposables2,
 * and then SubscribeCoroutineBody is launched.
 */
package app.ep5.search.subscribe

import cn.lorriren.domain.core.entity.AssetQuery
import kotlinx.coroutines.CoroutineScope
import app.coroutine.CoroutineHelper
import app.util.executor.ExecutorHolder
import app.space.di.ServiceLocator
import app.domain.people.PeopleQuery
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

internal class SubscribeAllContinuation(private val viewModel: SearchViewModel) {
    suspend operator fun invoke(scope: CoroutineScope?) {
        viewModel.loadSearchResultsEntry()
        // keyRef is one holder shared by MosaicContext and buildPeopleItems, so both see the same
        // element.
        val keyRef = kotlin.jvm.internal.Ref.ObjectRef<String>()
        keyRef.element = ""
        // Both flags start false and are filled by storeMosaicFlag and storeFaceFlag.
        // buildPeopleItems reads these same holders.
        val mosaicRef = kotlin.jvm.internal.Ref.BooleanRef()
        val faceRef = kotlin.jvm.internal.Ref.BooleanRef()
        val disMosaic: Disposable? = ServiceLocator.get(viewModel.spaceContext).mosaicSetting().observe().f(SearchViewModel::toFlag).b().d { preview ->
            SearchViewModel.storeMosaicFlag(mosaicRef, preview)
        }
        val thumbnailer = ServiceLocator.get(viewModel.spaceContext).faceSetting().observe().f(SearchViewModel::toFlag).b()
        // thumbnailer is null-checked, so disThumb may be null and is then not passed on below.
        val disThumb = thumbnailer?.d { preview: Boolean -> SearchViewModel.storeFaceFlag(faceRef, preview) }
        val peopleUseCase = ServiceLocator.get(viewModel.spaceContext).getPeoples()
        val query1 = PeopleQuery(viewModel.spaceContext)
        val peopleObs = peopleUseCase.get(query1)
        // query1 keeps its default markState, so the two people observables differ only by the
        // markState set on query2.
        val peopleUseCase2 = ServiceLocator.get(viewModel.spaceContext).getPeoples()
        val query2 = PeopleQuery(viewModel.spaceContext)
        // STATUS_HIDDEN
        query2.markState = 2
        val hiddenObs = peopleUseCase2.get(query2)
        // Both people observables and a MosaicContext wrapping keyRef feed toPeopleSection, and
        // buildPeopleItems then reads the face, mosaic and key holders.
        val disRes: Disposable = Observable.a(peopleObs, hiddenObs, MosaicContext(keyRef))
            .f(SearchViewModel::toPeopleSection)
            .f { preview ->
                viewModel.buildPeopleItems(
                    faceRef,
                    mosaicRef,
                    keyRef,
                    preview
                )
            }
            .b { matches ->
                viewModel.postPeopleItems(
                    matches
                )
            }
            .b(ExecutorHolder.scheduler())
            .a(SearchViewModel::onPeopleItems, SearchViewModel::onPeopleItemsError)
        disMosaic?.let { viewModel.disposables2.b(it) }
        disThumb?.let { viewModel.disposables2.b(it) }
        viewModel.disposables2.b(disRes)

        // listHolder links toPageSection and buildPageItems, and the asset pipeline has its own
        // holder so the two never share it.
        val listHolder = kotlin.jvm.internal.Ref.IntRef()
        val pageObs =
            ServiceLocator.get(viewModel.spaceContext).pageSource()
        val disPage: Disposable = pageObs.observe(4)
            .f { preview -> viewModel.filterPages(preview) }
            .f { preview -> SearchViewModel.toPageSection(listHolder, preview) }
            .f { list -> viewModel.buildPageItems(listHolder, list) }
            .b { preview -> viewModel.postPageItems(preview) }
            .b(ExecutorHolder.scheduler())
            .a(SearchViewModel::onPageItems, SearchViewModel::onPageItemsError)
        viewModel.disposables2.b(disPage)

        val listHolderAsset = kotlin.jvm.internal.Ref.IntRef()
        val assetService =
            ServiceLocator.get(viewModel.spaceContext).assetService()
        val assetQuery = AssetQuery.create(viewModel.spaceContext)
        // Asset results pass through acceptAssets before they are turned into a section.
        val disAsset: Disposable = assetService.observe(assetQuery)
            .e(SearchViewModel::acceptAssets)
            .f { preview -> SearchViewModel.toAssetSection(listHolderAsset, preview) }
            .f { section -> viewModel.buildAssetItems(listHolderAsset, section) }
            .b { items -> viewModel.postAssetItems(items) }
            .b(ExecutorHolder.scheduler())
            .a(SearchViewModel::onAssetItems, SearchViewModel::onAssetItemsError)
        viewModel.disposables2.b(disAsset)

        // Runs only after all three subscriptions have been created and registered.
        CoroutineHelper.launch(
            null,
            SubscribeCoroutineBody(viewModel),
            1
        )
    }
}
