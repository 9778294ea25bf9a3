/*
 * Base fragment for a photo grid. onActivityCreated connects a MosaicView to a MosaicAdapter, a
 * fast scroller and a scroll listener. It then builds the PhotosViewModel through the abstract
 * createPhotosVm and gets the filter state from it. Multi-select runs through actionModeCallBack:
 * the adapter's editing stream starts or stops it, and the selected-count stream updates the mode
 * title and the select-all item. Mosaic data goes from the view model's LiveData into the
 * adapter's mosaicSubject once the page is visible. Most lateinit fields are set only in
 * onActivityCreated, so nearly every method needs it to have run first.
 */
package app.photo.viewmodel

import android.os.Bundle
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import app.util3.ThreadUtils
import app.error.DebugException
import app.monitor2.DebugLogger
import app.gallery.ui.R
import app.analytics2.AnalyticPreviewHelper
import app.analytics2.MyMosaicReporter
import app.analytics2.ServiceReporter
import app.space.ui2.AbsFragment
import space.filter.AssetFilterDialog
import space.filter.AssetFilterState
import presentation.menu.checkable.CheckableMenuHelper
import app.asset.query.AssetQuery2
import app.asset.query.MosaicAdapter
import app.asset.query.MosaicContext
import app.preview.detail.PreviewFragment
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.mosaic.MosaicView
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack
import cn.lorriren.presentation.ui.widgets.bottom.AssetActionBottomMenu
import cn.lorriren.presentation.ui.widgets.bottom.ISupportBottomMenu
import cn.lorriren.standard.ui.widget.FastScroller
import cn.lorriren.standard.ui.widget.IScrollableFragment
import app.util2.CommonUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

abstract class AbstractPhotosFragment : AbsFragment(), ISupportBottomMenu, IScrollableFragment {
    /**
     * Drives the action mode shown during multi-select; its click and finish listeners are set at
     * the end of onActivityCreated.
     */
    val actionModeCallBack = PrimaryActionCallBack<List<AssetEntry>>()
    lateinit var photosVm: PhotosViewModel
    /**
     * Filter built by the view model in onActivityCreated; null means the page has no filter,
     * which showAssetFilter reports with a toast.
     */
    var assetFilter: AssetFilterState? = null
    /**
     * Kept so that a callback set before the filter exists can be attached to it once
     * onActivityCreated creates it.
     */
    var filterChangedCallback: ((AssetFilterState) -> Unit)? = null

    abstract override fun getBottomMenuRes(): Int
    /**
     * Bound once so the adapter's long-click listener always goes through the overridable
     * selectionCount.
     */
    val selectionCountCallback: (Int) -> Unit = { it: Int -> selectionCount(it) }
    lateinit var bottomMenu: AssetActionBottomMenu
    /**
     * Written by MosaicScrollListener: true whenever the grid's scroll state is not idle.
     */
    var isScrolling: Boolean = false
    lateinit var menuInflater: MenuInflater
    lateinit var mediaAdapter: MosaicAdapter

    lateinit var photosAnalyticHelper: AnalyticPreviewHelper

    /**
     * Stops a second LiveData observer from being added each time the page becomes visible;
     * onDestroyView resets it because the observer ends with the view.
     */
    var isObservingData = false

    abstract fun createPhotosVm(): PhotosViewModel

    private var menuHelper: CheckableMenuHelper? = null

    /** Keeps one checked item per group of the options menu; made on first use. */
    fun menuDelegate(): CheckableMenuHelper =
        menuHelper ?: CheckableMenuHelper(requireContext()).also { menuHelper = it }

    lateinit var mosaicView: MosaicView
    lateinit var fastScroller: FastScroller
    lateinit var homePageMonitor: ServiceReporter

    override fun getContentLayoutId(): Int {
        return R.layout.photos_fragment
    }

    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        return handleMenuItem(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance, so it outlives view re-creation, unlike the
        // view-bound fields.
        photosAnalyticHelper = AnalyticPreviewHelper(getMosaicContext(), MyMosaicReporter())
    }

    override fun onDestroyView() {
        // Disposes the adapter's subscriptions and releases its delegate; mediaAdapter must have
        // been set in onActivityCreated, or reading the lateinit throws.
        mediaAdapter.let {
            it.disposables.dispose()
            it.delegate.release()
        }
        isObservingData = false
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        assetFilter?.let {
            // The same bundle is later passed to photosVm.createViewState when the fragment is
            // re-created.
            outState.putParcelable("asset_filter", it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        DebugLogger.log("PhotosFragment.onViewCreated")
    }

    /**
     * The JvmName avoids a JVM signature clash with the setter generated for the public
     * filterChangedCallback property, which would have the same name and parameter type.
     */
    @JvmName("putFilterChangedCallback")
    fun setFilterChangedCallback(onFilterChanged: (AssetFilterState) -> Unit) {
        filterChangedCallback = onFilterChanged
        // Also updates a filter that already exists; if there is none yet, onActivityCreated
        // attaches the stored callback later.
        assetFilter?.onFilterChanged = onFilterChanged
    }

    open fun startMultiSelect() {
        // The view model stays marked as loading for the whole selection; stopMultiSelect clears
        // it.
        photosVm.loading = true
        // A bottom menu resource of 0 means the page has no bottom menu, so only the top
        // multi-select menu is used; otherwise bottomMenu is shown with that resource.
        if (getBottomMenuRes() == 0) {
            actionModeCallBack.startActionMode(
                    requireView().findViewById<MosaicView>(R.id.grid),
                    R.menu.menu_multi_select,
                    "选择照片")
        } else {
            actionModeCallBack.startActionMode(
                    requireActivity(),
                    requireView().findViewById<MosaicView>(R.id.grid),
                    bottomMenu,
                    R.menu.menu_multi_select,
                    getBottomMenuRes(),
                    "选择照片"
            )
        }
    }

    open fun stopMultiSelect() {
        photosVm.loading = false
        // When the view model is ready, it reloads after editing so that changes held back during
        // selection are applied.
        if (photosVm.ready) {
            photosVm.requestReload("data has changed when editing")
        }
        actionModeCallBack.finishActionMode()
    }

    open fun getMosaicContext(): MosaicContext {
        return MosaicContext.lib
    }

    override fun scrollToTop() {
        // Returns early when detached, and the safe calls also cover a missing view.
        if (isDetached) return

        view?.findViewById<MosaicView>(R.id.grid)?.scrollToPosition(0)
    }

    fun showAssetFilter(): AssetFilterDialog? {
        // The dialog is shown only while attached and when a filter exists; the view model serves
        // as its filter state.
        val ret = if (isAdded && assetFilter != null) {
            val dlg = AssetFilterDialog()
            dlg.filterState = photosVm
            dlg.assetFilter = assetFilter!!
            dlg.setSpaceContext(spaceContext)
            dlg.show(childFragmentManager, "AssetFilter")
            dlg
        } else null
        // With no filter, the user gets a toast and the method returns null.
        if (assetFilter == null) {
            CommonUtils.showToast(context, "当前页面不支持筛选器")
        }
        return ret
    }


    open fun selectionCount(it: Int) {
        // Passes the Int from the adapter's long-click listener to the grid's onLongClick;
        // subclasses can override this.
        mosaicView.onLongClick(it)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Created here because startMultiSelect passes it to the action mode whenever
        // getBottomMenuRes is non-zero.
        bottomMenu = AssetActionBottomMenu(activity)
        bottomMenu.setBackgroundColor(resources.getColor(R.color.white))

        mosaicView = requireView().findViewById(R.id.grid)
        fastScroller = requireView().findViewById(R.id.fast_scroller)

        // Tapping an item opens its detail view, and a long click goes through
        // selectionCountCallback.
        mediaAdapter = CommonUtils.getComponent().createAdapter(requireActivity(), getMosaicContext(), spaceContext)
        mediaAdapter.setSelectionListener { item, _ ->
            openAssetDetail(item)
        }
        mediaAdapter.longClickListener =
                MosaicAdapter.ItemLongClickListener { selectionCountCallback(it) }

        requireView().findViewById<MosaicView>(R.id.grid).let {
            it.setAdapter(mediaAdapter)
            it.addOnScrollListener(MosaicScrollListener(this))
        }
        val grid = requireView().findViewById<MosaicView>(R.id.grid)
        val scroller = view?.findViewById<FastScroller>(R.id.fast_scroller)
        // A missing scroller is passed to DebugException.fail and left unattached; otherwise the
        // scroller tracks the grid.
        if (scroller == null) {
            DebugException.fail("fast scroller is null")
        } else {
            scroller.attachToRecyclerView(grid)
        }

        // On each selected-count change, a count of zero or less ends multi-select if
        // shouldExitOnEmpty allows it; otherwise the action mode gets a copy of the checked items.
        // After that the title shows the count, and the "all" item toggles: with 12 of 12 selected
        // it shows the deselect title.
        mediaAdapter.observeSelectedCount()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (it <= 0 && shouldExitOnEmpty()) {
                        stopMultiSelect()
                    } else {
                        actionModeCallBack.setData(mediaAdapter.checkedAssetItems.toList(), spaceContext)
                    }
                }
                .subscribe {
                    if (it > 0) {
                        actionModeCallBack.mode?.title = "已选中" + it + "张照片"
                    } else {
                        actionModeCallBack.mode?.title = "选择照片"
                    }
                    // These are the two titles that handleMenuItem matches, so the item's action
                    // follows its current label.
                    actionModeCallBack.menu?.findItem(R.id.all)?.title =
                            if (mediaAdapter.getData().size == it) "取消全选" else "全选"
                }

        // Repeated values are dropped and the rest debounced by 500 ms, so a true followed by
        // false within that window emits only false. True enters multi-select and logs an "enter"
        // preview event; false leaves it. Either way, the action mode's data is then refreshed.
        mediaAdapter.editingSubject
                .distinctUntilChanged()
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (it) {
                        startMultiSelect()
                        photosAnalyticHelper
                                .logPreview("enter")
                    } else {
                        stopMultiSelect()
                    }
                }
                .subscribe {
                    actionModeCallBack.setData(mediaAdapter.checkedAssetItems.toList(), spaceContext)
                }
        // Action item clicks are routed to handleMenuItem, and finishing the mode stops adapter
        // editing.
        actionModeCallBack.onActionItemClickListener = ActionItemClickListener(this)
        actionModeCallBack.onActionModeFinishListener = ActionModeFinishListener(this)

        homePageMonitor = ServiceReporter(spaceContext)
        // photosVm is assigned only here, so startMultiSelect, stopMultiSelect and the reload
        // methods need this step to have run.
        photosVm = createPhotosVm()

        // The view model builds the filter from the saved bundle; a null result leaves the page
        // without filtering.
        val filter = photosVm.createViewState(savedInstanceState)
        assetFilter = filter
        val callback = filterChangedCallback
        // Attaches any callback registered earlier through setFilterChangedCallback.
        if (callback != null && filter != null) {
            filter.onFilterChanged = callback
        }
        assetFilter?.apply(photosVm)
    }


    /**
     * Subclasses return false to keep multi-select open when the selection becomes empty.
     */
    open fun shouldExitOnEmpty(): Boolean {
        return true
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        // Runs each time the page becomes visible; hiding disposes only the view model's
        // subscription, while the LiveData observer stays until the view is destroyed.
        val liveData = photosVm.getMosaicLiveData()
        if (!isObservingData) {
            isObservingData = true
            // The observer is tied to the view lifecycle. A null emission throws at it!!.
            liveData.observe(viewLifecycleOwner, Observer<AssetQuery2> { this.setMosaicData(it!!) })
        }
    }

    override fun unSubscribeWhenInvisible() {
        super.unSubscribeWhenInvisible()
        // If there is no subscription, nothing is disposed.
        photosVm.subscription?.dispose()
    }

    fun openAssetDetail(item: MosaicAdapter.Item) {
        // The cast requires that only asset items reach the selection listener; any other item
        // type throws ClassCastException.
        val asset = (item as MosaicAdapter.AssetItem).asset
        CommonUtils.getComponent()
                .createLoader(getMosaicContext(), spaceContext)
                .also {
                    bindDetailFragment(it, asset)
                    CommonUtils.showFragment(activity, it, it.tag)
                }
    }

    open fun bindDetailFragment(fragment: PreviewFragment, assetEntry: AssetEntry) {
        // The preview opens at the tapped entry's id, shares the view model's asset LiveData, and
        // uses the adapter as its item callback.
        fragment.entryId = assetEntry.id
        fragment.bindAssetsLiveData(photosVm.assetsLiveData)
        fragment.itemCallback = mediaAdapter
    }

    open fun handleMenuItem(item: MenuItem): Boolean {
        // Matches on title, not id, so it follows whichever label the selected-count subscription
        // set last; unmatched items return false so other handlers can take them.
        when {
            item.title == "全选" -> {
                photosAnalyticHelper.logPreview("clickAll")
                mediaAdapter.selectAll()
                return true
            }
            item.title == "取消全选" -> {
                mediaAdapter.deselectAll()
                return true
            }
            else -> return false
        }

    }

    open fun setMosaicData(mosaicData: AssetQuery2) {
        DebugLogger.log("mediaAdapter.setData:" + mosaicData.assets.size)
        val adapter = mediaAdapter
        // Checks it is on the main thread before pushing the query to the adapter's subject.
        ThreadUtils.assertMainThread()
        adapter.mosaicSubject.onNext(mosaicData)
    }

    fun setOrderStrategy(orderStrategy: AssetQuery2.SortType) {
        // Changes the builder's sort, then reloads with a reason string that names the new
        // strategy.
        photosVm.mosaicDataBuilder.sortBy(orderStrategy)
        photosVm.requestReload("strategy: $orderStrategy")
    }

    fun setViewBy(viewBy: AssetQuery2.GroupType) {
        // Same pattern as setOrderStrategy, but for the grouping.
        photosVm.mosaicDataBuilder.groupType = viewBy
        photosVm.requestReload("viewBy: $viewBy")
    }

    companion object {
        // Shared by all photo pages: the "browse" event is reported once per process.
        var totalScrollDistance = 0
        /**
         * Set once the total scroll passes two thirds of the screen height, and never reset here.
         */
        var browseLogged = false
    }
}
