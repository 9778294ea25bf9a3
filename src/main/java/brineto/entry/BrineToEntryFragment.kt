/*
 * Shows the entry tabs in a vertical RecyclerView and feeds the view model from three reactive
 * sources: similar groups, screenshots and large assets. The wiring happens in onActivityCreated.
 * The view model is fetched first, then the adapter, spacing and layout manager are attached.
 * After that, tabsLiveData is observed so each new tab list is diffed into the adapter. The three
 * subscriptions push results into the view model's handlers on the shared executor and are held in
 * viewDisposables until the view is destroyed.
 */
package brineto.entry

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.space.ui2.AbsFragment
import app.util3.Logger2
import app.util.executor.ExecutorHolder
import app.space.di.ServiceLocator
import cn.lorriren.domain.core.entity.AssetQuery
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import tc.lorriren.R
import java.util.concurrent.TimeUnit

class BrineToEntryFragment : AbsFragment() {
    internal lateinit var viewModel: BrineToEntryViewModel
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: BrineToEntryAdapter
    private val viewDisposables = CompositeDisposable()

    override fun getContentLayoutId(): Int {
        return R.layout.clean_tools_entry_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // clear disposes every stream but keeps the container usable, so a recreated view can add
        // new subscriptions to it.
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, spaceStore).get(BrineToEntryViewModel::class.java)
        // If there is no view, setup stops here, leaving recyclerView and adapter unassigned and
        // starting no subscriptions.
        val rvToolsEntry = view?.findViewById<RecyclerView>(R.id.rv_clean_tools_entry) ?: return
        recyclerView = rvToolsEntry
        // The adapter must be assigned before the decoration is added, because
        // BrineToEntrySpacing reads fragment.adapter.itemCount.
        adapter = BrineToEntryAdapter(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(BrineToEntrySpacing(this))
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Tied to the view lifecycle, so tab updates stop once the view is gone and cannot reach a
        // destroyed adapter.
        viewModel.tabsLiveData.observe(viewLifecycleOwner) {
            updateTabs(
                this, it
            )
        }
        viewModel.similarRepository.resumeChanges()
        // combineLatest emits only after all three sources have produced a value. The debounce
        // then keeps only the last combination within any 500 ms burst, so three changes 100 ms
        // apart trigger one filterSimilars run. An error is logged and ends this stream.
        viewDisposables.add(Observable.combineLatest(
            // An empty list is merged in so that the combined stream can emit before any similar result arrives
            Observable.merge(viewModel.similarRepository.observeSimilars(), Observable.just(emptyList())),
            viewModel.recordRepository.recordStore.recordChange().toObservable(),
            viewModel.similarRepository.changeSubject,
            BrineToEntryViewModel.Companion::combineStatus
        ).debounce(500, TimeUnit.MILLISECONDS).observeOn(ExecutorHolder.getExecutor())
            .map { with(BrineToEntryViewModel) { viewModel.filterSimilars(it) } }.subscribeOn(ExecutorHolder.getExecutor())
            .subscribe({ with(BrineToEntryViewModel) { viewModel.onSimilarLoaded(it) } }, { with(BrineToEntryViewModel) { it.logError() } }))
        // onScreenshotsLoaded is called inside map and its result is dropped by the empty onNext
        // handler.
        viewDisposables.add(ServiceLocator.spaceComponent(viewModel.spaceContext).getAssetEntriesByQuery().queryRepo.observeAssets(
            AssetQuery.create(ServiceLocator.mySpace().spaceContext()).filterPhotoLibWhiteList().screenShot(true)
        ).observeOn(ExecutorHolder.getExecutor()).map { with(BrineToEntryViewModel) { it.unwrapScreenshots() } }.map {
            with(BrineToEntryViewModel) { viewModel.onScreenshotsLoaded(it) }
        }.subscribe({ }, { with(BrineToEntryViewModel) { it.logScreenshotError() } }))
        // Uses the size-limited query from BigAssetQueries, so only assets at or above the
        // configured minimum reach onLargeFilesLoaded.
        viewDisposables.add(ServiceLocator.spaceComponent(viewModel.spaceContext).getAssetEntriesByQuery().observeQuery(
            BigAssetQueries().bigAssetQuery()
        ).observeOn(ExecutorHolder.getExecutor())
            .map { with(BrineToEntryViewModel) { it.unwrapLargeFiles() } }.map { with(BrineToEntryViewModel) { viewModel.onLargeFilesLoaded(it) } }
            .subscribe({ }, { with(BrineToEntryViewModel) { it.logLargeFilesError() } }))
    }

    companion object {
        /**
         * The diff is computed against the adapter's current tabs before they are replaced. The
         * adapter then holds its own copy of the new list, so later changes to the LiveData's list
         * do not alter adapter state.
         */
        fun updateTabs(fragment: BrineToEntryFragment, tabs: List<BrineToEntryCardTab>) {
            val adapter = fragment.adapter
            Logger2.debug("BrineToEntryRecycleAdapter", "update tab, " + tabs.size)
            val diff = DiffUtil.calculateDiff(BrineToEntryAdapter.DiffCallback(adapter.tabs, tabs.toList()))
            adapter.tabs = tabs.toMutableList()
            diff.dispatchUpdatesTo(adapter.listCallback)
        }

    }
}
