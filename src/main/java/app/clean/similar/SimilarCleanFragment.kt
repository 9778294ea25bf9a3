/*
 * Shows groups of similar photos as cards, lets the user choose which to delete, and sends each
 * deletion through a recycle view model with confirmation and permission dialogs. In
 * onActivityCreated, the similar-asset stream is combined with clean-record changes, debounced,
 * scored, filtered and built into card items on the io scheduler. Back on the main thread, each
 * card gets a preview callback and the new list is diffed into the shared card delegate. Each
 * card's selection events then refresh the menu title and the delete count on the bottom bar. As
 * the selector for the preview screen, the fragment reads and writes the checked states of
 * whichever card last opened a preview.
 */
package app.clean.similar

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.action.CancelDialogClick
import app.album.action.ConfirmDeleteClick
import app.album.action.RecycleDialogHelper
import app.album.ui.AssetPickFragment
import app.cache2.showDeletePermissionDialog
import app.events.Monitor
import app.asset.query.SectionType
import app.photo.viewmodel.AssetSelector
import app.photo.viewmodel.RecycleViewModel
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.preview.detail.BoundsProvider
import app.space.ui.AssetAuthorityViewModel
import app.space.ui2.AbsFragment
import app.util3.Logger2
import io.reactivex.schedulers.Schedulers as EpSchedulers
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.transmission.TransmissionBottomView
import cn.lorriren.presentation.ui.mediaAction.DeleteConfirmDialogView
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import tc.lorriren.R
import java.util.concurrent.TimeUnit

class SimilarCleanFragment : AbsFragment(), BoundsProvider<AssetEntry>, AssetSelector {

    /**
     * Obtained from the same provider in both onCreate and onActivityCreated.
     */
    lateinit var viewModel: SimilarCleanViewModel
    /**
     * Created in onAttach, so it exists before onActivityCreated attaches its observers.
     */
    lateinit var recycleVm: RecycleViewModel
    lateinit var authorityViewModel: AssetAuthorityViewModel
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: SimilarAdapter
    lateinit var bottomView: TransmissionBottomView
    /**
     * Assigned in onCreateOptionsMenu; onSimilarDataChanged and refreshMenuAndBar both read it, so
     * the menu must be built before the first data or selection event arrives.
     */
    lateinit var menuItem: MenuItem
    /**
     * False only before the first menu build; later builds pick the title from
     * cardDelegate.isAllSelected(), and the first build does not.
     */
    var cancelSelectShown = false
    lateinit var cardDelegate: SimilarCleanDelegate
    /**
     * The card that last opened a preview; while null, isSelected returns false and setSelected
     * does nothing.
     */
    var coverDelegate: CoverDelegate? = null

    var previewView: View? = null
    /**
     * Holds only the per-card selection subscriptions, kept apart from disposables so they can be
     * cleared on every data change.
     */
    val selectDisposables = CompositeDisposable()

    // true fades the bottom view in, false fades it out
    val bottomViewSubject = io.reactivex.subjects.PublishSubject.create<Boolean>()

    /**
     * Gives the preview the screen rectangle of the thumbnail that opened it. If no thumbnail has
     * been recorded, it returns a 1x1 rect at the screen centre; on a 1080x1920 screen that is
     * (540, 960, 541, 961). A null entry gives null.
     */
    override fun getBounds(assetEntry: AssetEntry?): Rect? {
        if (assetEntry == null) return null
        if (previewView == null) {
            val rect = Rect()
            val screenWidth = CommonUtils.getScreenWidth()
            val screenHeight = CommonUtils.getScreenHeight()

            rect.left = screenWidth / 2
            rect.right = rect.left + 1
            rect.top = screenHeight / 2
            rect.bottom = rect.top + 1
            return rect
        }
        // getLocationOnScreen fills the array with the view's top-left x and y, and width and
        // height are added to these.
        val location = IntArray(2)
        previewView!!.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        return Rect(left, top, previewView!!.width + left, top + previewView!!.height)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, spaceStore).get(SimilarCleanViewModel::class.java)
        authorityViewModel = ViewModelProvider(this, spaceStore).get(AssetAuthorityViewModel::class.java)

        // Each SelectParams emission opens the dialog that matches its selectType.
        recycleVm.loadSelectParams().observe(viewLifecycleOwner, Observer { handleSelectParams(it) })
        // One observer serves all four delete outcomes, so every kind of delete ends in the same
        // success or failure toast.
        val deleteResultObserver = Observer<Boolean> { showDeleteResultToast(it) }
        recycleVm.deleteForeverResult.observe(viewLifecycleOwner, deleteResultObserver)
        recycleVm.deleteLocalResult.observe(viewLifecycleOwner, deleteResultObserver)
        recycleVm.deleteCloudResult.observe(viewLifecycleOwner, deleteResultObserver)
        recycleVm.deleteMixedResult.observe(viewLifecycleOwner, deleteResultObserver)

        view?.run {
            emptyViewHelper.setMessage2(getString(R.string.clean_tools_no_asset_clean))
            emptyViewHelper.setImage2(R.drawable.ic_no_data)

            recyclerView = findViewById(R.id.recycler)
            // The delegate owns the card list and its cover delegates; its callback is built
            // around this fragment.
            cardDelegate = SimilarCleanDelegate().apply {
                callback = CleanCallback(this@SimilarCleanFragment)
            }
            adapter =
                SimilarAdapter(
                    cardDelegate
                )
            recyclerView.adapter = adapter

            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.addItemDecoration(PageSpacingDecoration(this@SimilarCleanFragment))
            recyclerView.addOnScrollListener(ScrollStateListener(this@SimilarCleanFragment))

            bottomView = findViewById(R.id.bottom_view)
            bottomView.setCheckBoxVisible(false)
            bottomView.setOnDialogItemClick(TransmissionActionListener(this@SimilarCleanFragment))
        }

        // combineLatest re-emits the latest similars whenever either source emits, so a
        // clean-record change re-runs the pipeline on the current list; the record value itself is
        // dropped. Debounce then waits 500 ms without a new emission before passing the latest one
        // on.
        disposables.add(
            Observable.combineLatest(
                viewModel.spaceSimilarSource.observeSimilars(),
                viewModel.cleanRecordStore.recordStore.recordChange().toObservable(),
                BiFunction { similars, _ -> similars }
            )
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(EpSchedulers.io())
                .doOnNext {
                    // Quality scores are loaded for the full list before filterUnreserved drops
                    // entries from it.
                    viewModel.loadQualityScores(it)
                }.map { assetEntries ->
                    viewModel.filterUnreserved(assetEntries)
                }.map { similars ->
                    viewModel.buildSimilarItems(similars)
                }
                .subscribeOn(EpSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { newData -> bindPreviewCallbacks(newData) }
                .doOnNext { items ->
                    onSimilarDataChanged(
                        items
                    )
                }
                .subscribe({ ignoreList(
                    it
                ) }) { logCombineError(it) })

        // distinctUntilChanged drops repeats and debounce keeps only the last value after one
        // quiet second, so true, false, true within a second gives one fade-in.
        disposables.add(bottomViewSubject.distinctUntilChanged()
            .debounce(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { show -> animateBottomView(show) }
            .subscribe({ ignoreBooleanResult(it) }) { logBottomViewError(it) })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // registerLauncher is given this fragment as soon as it is attached.
        recycleVm = ViewModelProvider(this, spaceStore).get(RecycleViewModel::class.java)
        recycleVm.registerLauncher(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, spaceStore).get(SimilarCleanViewModel::class.java)
        setHasOptionsMenu(true)
    }

    /**
     * The menu is cleared, so it holds exactly one always-shown item. On later builds, the item
     * reads deselect-all when every card is selected and smart select otherwise.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        menuItem = if (!cancelSelectShown) {
            menu.add("取消全选")
        } else if (cardDelegate.isAllSelected()) {
            menu.add("取消全选")
        } else {
            menu.add("智能选择")
        }
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        cancelSelectShown = true
    }

    /**
     * The current title decides the toggle: deselect-all clears every card and switches the title
     * to smart select, and any other title selects all and switches it back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.title == "取消全选") {
            item.title = "智能选择"
            cardDelegate.setAllSelected(false)
        } else {
            item.title = "取消全选"
            cardDelegate.setAllSelected(true)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun exitSelectionMode() {
    }

    /**
     * Looks the entry up in the last previewed card; an entry that is absent, or no card at all,
     * counts as unselected.
     */
    override fun isSelected(assetEntry: AssetEntry): Boolean {
        if (coverDelegate != null) {
            val selectedState = coverDelegate!!.checkedStates[assetEntry]
            if (selectedState != null) {
                return selectedState
            }
        }
        return false
    }

    override fun getContentLayoutId(): Int {
        return R.layout.similar_clean_fragment
    }

    /**
     * Stores the new state, then checks every entry except assetEntries[0] of that card. With
     * entries A, B, C, where B and C are true and A is false, allSelected is true. The result goes
     * out on both subjects; selectionEvents drives refreshMenuAndBar.
     */
    override fun setSelected(assetEntry: AssetEntry, boolean: Boolean) {
        if (coverDelegate != null) {
            coverDelegate!!.checkedStates[assetEntry] = boolean
            val selectedStates = coverDelegate!!.checkedStates
            val selectedStatesExceptMaster =
                selectedStates.filterKeys { assetEntry2 -> assetEntry2 != coverDelegate!!.assetEntries[0] }
            val allSelected = !selectedStatesExceptMaster.containsValue(false)
            coverDelegate!!.selectedStateSubject.onNext(allSelected)
            coverDelegate!!.selectionEvents.onNext(allSelected)
        }
    }

    /**
     * The preview screen always treats itself as selecting, and it may select every entry.
     */
    override fun isSelectionMode(): Boolean {
        return true
    }

    override fun isSelectable(assetEntry: AssetEntry): Boolean {
        return true
    }

    /**
     * Each card gets a callback that runs when one of its thumbnails is tapped. It records the
     * tapped view and card for getBounds, isSelected and setSelected. It then builds a
     * similarClean loader with the card's entries and the tapped id, and shows it.
     */
    fun bindPreviewCallbacks(data: List<SimilarCleanDelegate.SimilarDelegateData>) {
        for (item in data) {
            val holder = item.delegate
            val previewCallback = object : CoverDelegate.PreviewCallback {
                override fun onPreview(curAssetEntry: AssetEntry, targetView: View) {
                    previewView = targetView
                    coverDelegate = item.delegate
                    val assetEntries = item.similar.assetEntries

                    val component = CommonUtils.getComponent()
                    val type = SectionType.similarClean
                    // ensureSpaceContext runs before spaceContext is handed to createLoader.
                    ensureSpaceContext()
                    val sourceBuilder = component.createLoader(type, spaceContext)
                    sourceBuilder.setEntryId(curAssetEntry.id)
                    sourceBuilder.assetEntries = assetEntries
                    sourceBuilder.itemCallback = this@SimilarCleanFragment
                    // Only an AssetPickFragment is given this fragment as selector, and it routes
                    // selection through isSelected and setSelected.
                    if (sourceBuilder is AssetPickFragment) {
                        sourceBuilder.selector = this@SimilarCleanFragment
                    }
                    CommonUtils.showFragment(activity, sourceBuilder, sourceBuilder.tag)
                }
            }
            holder!!.gotoPreviewCallback = previewCallback
        }
    }

    private fun ignoreBooleanResult(result: Boolean) {}

    private fun logBottomViewError(it: Throwable) {
        Logger2.errorReport("SimilarCleanFragment", it)
    }

    /**
     * Fades from 0 to 1 to show the bar, or from 1 to 0 to hide it, over 500 ms. The listener is
     * given the same target state.
     */
    private fun animateBottomView(data: Boolean) {
        val alpha = if (data) AlphaAnimation(0.0f, 1.0f)
        else AlphaAnimation(1.0f, 0.0f)
        alpha.setAnimationListener(BottomViewAnimationListener(this, data))
        bottomView.animation = alpha
        bottomView.animation.duration = 500
        bottomView.startAnimation(bottomView.animation)
    }

    private fun showDeleteResultToast(it: Boolean) {
        if (it) {
            CommonUtils.showToast(context, "删除成功")
        } else {
            CommonUtils.showToast(context, "删除失败")
        }
    }

    /**
     * Only mode 3 in a shared space shows the delete dialog, whose confirm deletes from the cloud.
     * Every other mode, and mode 3 outside a shared space, throws IllegalArgumentException naming
     * the mode and space context.
     */
    fun handleSelectMode(mode: Int, assetEntries: List<AssetEntry>) {
        if (mode == 3) {
            ensureSpaceContext()
            if (spaceContext.isSharedSpace) {
                if (mode != 3) {
                    ensureSpaceContext()
                    throw IllegalArgumentException("invalidate state, mode: $mode, spaceContext: $spaceContext")
                }
                context?.let {
                    RecycleDialogHelper.showDeleteDialog(it, assetEntries) {
                        recycleVm.deleteCloud(assetEntries)
                    }
                }
                return
            }
        }
        ensureSpaceContext()
        throw IllegalArgumentException("invalidate state, mode: $mode, spaceContext: $spaceContext")
    }

    /**
     * Does nothing while the fragment is detached and context is null; DeleteConfirmLambda gets
     * this fragment and the same entries.
     */
    fun showPermissionDialog(assetEntries: List<AssetEntry>, mode: Int, probe: Int) {
        context?.let {
            showDeletePermissionDialog(
                it, assetEntries,
                mode, probe, DeleteConfirmLambda(this, assetEntries)
            )
        }
    }

    /**
     * selectType 1 asks which copies to delete, 2 warns before a local delete, and 3 confirms a
     * cloud delete. Any other type is ignored, and all three need an attached context.
     */
    private fun handleSelectParams(params: RecycleViewModel.SelectParams) {
        val selectType = params.selectType
        val assetEntries = params.assetEntries
        when (selectType) {
            1 -> {
                context?.let { ctx ->
                    RecycleDialogHelper.showDeleteOptionsDialog(ctx, assetEntries.size) { option ->
                        onDeleteOptionSelected(ctx, assetEntries, option)
                    }
                }
            }
            2 -> {
                context?.let { ctx ->
                    val onConfirmed = Consumer<List<AssetEntry>> {
                        RecycleDialogHelper.showUnbackedDeleteDialog(ctx, assetEntries) {
                            onDeleteOptionSelected(ctx, assetEntries, 1)
                        }
                    }
                    // The explanation dialog appears only while the preference marks it as not yet
                    // shown; otherwise the confirm step runs at once.
                    if (!SettingsStore.getInstance().preferences.isDialogShowed(SettingKey.SHOW_DELETE_CONFIRM_DIALOG)) {
                        StandardDialog.Builder(ctx)
                            .setView(DeleteConfirmDialogView(ctx))
                            .setPositiveButton("我知道了", ConfirmDeleteClick(onConfirmed, assetEntries))
                            .setNegativeButton("取消", CancelDialogClick)
                            .create()
                            .show()
                        // Records that the explanation dialog was shown.
                        Monitor.logGroup24("show", "show")
                    } else {
                        onConfirmed.accept(assetEntries)
                    }
                }
            }
            3 -> {
                context?.let { ctx ->
                    RecycleDialogHelper.showCloudDeleteDialog(ctx, assetEntries) {
                        recycleVm.deleteCloud(assetEntries)
                    }
                }
            }
        }
    }

    private fun onDeleteOptionSelected(context: Context, assetEntries: List<AssetEntry>, option: Int?) {
        // As the options dialog lists them: 0 deletes both, 1 deletes locally, 2 deletes from the cloud; null or any other value
        // does nothing.
        when (option) {
            0 -> recycleVm.deleteMixed(context, this, assetEntries)
            1 -> recycleVm.deleteLocalNew(context, this, assetEntries)
            2 -> recycleVm.deleteCloud(assetEntries)
        }
    }

    /**
     * Outside a shared space the entries go straight to publishAssetEntries; in a shared space,
     * delete permission is validated first with CoverIndexLambda as the callback.
     */
    fun checkAuthorityAndDelete(assets: List<AssetEntry>) {
        ensureSpaceContext()
        if (!spaceContext.isSharedSpace) {
            recycleVm.publishAssetEntries(assets)
        } else {
            authorityViewModel.validateDeletePermission(
                assets,
                CoverIndexLambda(this, assets)
            )
        }
    }

    /**
     * An empty list shows the empty view and hides the menu item; any data hides the empty view
     * and shows the item.
     */
    private fun onSimilarDataChanged(items: List<SimilarCleanDelegate.SimilarDelegateData>) {
        if (items.isNullOrEmpty()) {
            emptyViewHelper.showNow()
            menuItem.isVisible = false
        } else {
            emptyViewHelper.hideNow()
            menuItem.isVisible = true
        }

        // The diff compares the new items with the old list before cardDelegate.items is replaced.
        // Dispatching it afterwards rebinds only changed cards; replacing the list first would
        // leave nothing old to compare against.
        val diffResult = DiffUtil.calculateDiff(
            SimilarCleanDelegate.DiffCallback(
                items,
                cardDelegate.items
            )
        )
        cardDelegate.items = items
        diffResult.dispatchUpdatesTo(cardDelegate.recyclerHelper!!)

        // The cover delegates may now be a different set, so the subscriptions to the old cards
        // are dropped before new ones are added.
        selectDisposables.clear()
        // The delete count is refreshed at once, without waiting for a selection event.
        bottomView.updateCancelText(
            cardDelegate.getSelectedCount(),
            R.string.transmission_bottom_view_delete
        )
        val selectEvents =
            cardDelegate.coverDelegates.map { coverViewDelegate -> coverViewDelegate.selectionEvents }
        for (selectEvent in selectEvents) {
            selectEvent
                .subscribeOn(
                    EpSchedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
                .doOnNext { refreshMenuAndBar(it) }
                .subscribe({ ignoreBoolean(
                    it
                ) }) { logCleanError(it) }
                .run {
                    selectDisposables.add(this)
                }
        }
    }

    private fun logCleanError(it: Throwable) {
        Logger2.errorReport("SimilarCleanFragment", it)
    }

    /**
     * Ignores its argument and recomputes the count and title from cardDelegate, so it is correct
     * whichever card emitted.
     */
    private fun refreshMenuAndBar(it: Boolean) {
        bottomView.updateCancelText(
            cardDelegate.getSelectedCount(),
            R.string.transmission_bottom_view_delete
        )
        if (cardDelegate.isAllSelected()) {
            menuItem.title = "取消全选"
        } else {
            menuItem.title = "智能选择"
        }
    }

    private fun ignoreBoolean(isAllSelected: Boolean) {}

    private fun logCombineError(it: Throwable) {
        Logger2.errorReport("SimilarCleanFragment", it)
    }

    private fun ignoreList(list: List<SimilarCleanDelegate.SimilarDelegateData>) {}

    /**
     * Runs the combined delete with this fragment passed to the recycle view model.
     */
    fun deleteMixedAssets(context: Context, assetEntries: List<AssetEntry>) {
        recycleVm.deleteMixed(context, this, assetEntries)
    }
}
