/*
 * Shows assets for a cleanup screen that is always in selection mode, and deletes the chosen ones
 * through recycleVm. onActivityCreated wires everything: it hides the grid until a load is
 * reported, reapplies pending selections and scrolls, mirrors the selected count into a bottom
 * bar, and routes taps to the detail view. Selection changes are diffed against the last checked
 * snapshot on a background executor and folded into pendingAssets on the main thread, so later
 * loads can reselect them. onActivityCreated must run before startMultiSelect or stopMultiSelect,
 * which use the late-initialised views.
 */
package others.clean.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.album.action.CancelDialogClick
import app.album.action.ConfirmDeleteClick
import app.album.action.RecycleDialogHelper
import app.preview.detail.PreviewFragment
import app.asset.query.AssetQuery2
import app.asset.query.MosaicAdapter
import app.asset.query.MosaicContext
import app.asset.query.SectionType
import app.events.Monitor
import app.monitor2.DebugLogger
import app.moment.holder.TypePhotoFragment
import app.photo.viewmodel.AssetSelector
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.util.executor.ExecutorHolder
import app.util2.ToastUtils
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.transmission.TransmissionBottomView
import cn.lorriren.presentation.ui.mediaAction.DeleteConfirmDialogView
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList
import tc.lorriren.R
import app.album.ui.AssetPickFragment
import ui.pick.grid.PickDelegate
import ui.pick.grid.PickPreviewAdapter

class OthersCleanFragment : TypePhotoFragment(), AssetSelector {
    /**
     * Carries items tapped through the PickDelegate; it is subscribed on the main thread to open
     * the detail view.
     */
    private val itemSubject = PublishSubject.create<MosaicAdapter.Item>()
    private var selectionHelper: PickDelegate? = null
    /**
     * Assets selected across reloads, grown and shrunk by updateAssetSelection on the main thread
     * and read on the executor thread when each load reselects them, hence the copy-on-write list.
     */
    private val pendingAssets = CopyOnWriteArrayList<AssetEntry>()
    /**
     * Snapshot of the adapter's checked items after the last diff; computeSelectionDiff compares
     * the current checked items against it.
     */
    private var checkedAssets: List<AssetEntry> = mutableListOf()

    private lateinit var bottomView: TransmissionBottomView
    private lateinit var rootView: LinearLayout

    override fun getMosaicContext(): MosaicContext = SectionType.othersClean

    /**
     * Shows the bottom bar while selecting, which needs rootView and bottomView from
     * onActivityCreated.
     */
    override fun startMultiSelect() {
        super.startMultiSelect()
        rootView.addView(bottomView)
    }

    /**
     * Resets the bar to unchecked with a zero count before detaching it, so the next
     * startMultiSelect shows a fresh state.
     */
    override fun stopMultiSelect() {
        super.stopMultiSelect()
        bottomView.setTotalCheck(false)
        bottomView.updateCancelText(0, R.string.transmission_bottom_view_delete)
        rootView.removeView(bottomView)
    }

    override fun putFragmentExtras() {
        // Only screenshot views with existing arguments get the extra; otherwise arguments stay
        // untouched.
        if (isScreenShot) {
            if (this.arguments != null) {
                arguments?.putInt("key_fragment_extra", 10017)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val root = this.view ?: return

        rootView = root.findViewById<LinearLayout>(R.id.others_clean) ?: return

        // Any of the four recycle results that is true ends editing; a false result leaves the
        // selection in place.
        recycleVm.deleteLocalResult.observe(viewLifecycleOwner,
            Observer<Boolean> { this.stopEditOnSuccess(it) })
        recycleVm.restoreResult.observe(viewLifecycleOwner,
            Observer<Boolean> { this.stopEditOnSuccess(it) })
        recycleVm.deleteMixedResult.observe(viewLifecycleOwner,
            Observer<Boolean> { this.stopEditOnSuccess(it) })
        recycleVm.deleteCloudResult.observe(viewLifecycleOwner,
            Observer<Boolean> { this.stopEditOnSuccess(it) })
        // Kept invisible until a counted load arrives, then revealed 300 ms later by
        // showRecyclerDelayed.
        mosaicView.visibility = View.INVISIBLE
        disposables.add(mediaAdapter.observeSelectedCount()
            .observeOn(ExecutorHolder.getExecutor())
            .map<Pair<List<AssetEntry>, List<AssetEntry>>> {
                // Runs off the main thread; for example a snapshot of [A, B] and current items [B,
                // C] give added [C] and removed [A].
                computeSelectionDiff(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateAssetSelection(it)
            })

        // The first emitted count is skipped, so only later loads drive this chain: it reselects
        // pendingAssets on the executor, notifies and scrolls on the main thread, then schedules
        // the reveal.
        disposables.add(mediaAdapter.itemCountSubject.skip(1)
            .doOnNext { DebugLogger.info("mediaAdapter.onLoadFinished()") }
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(ExecutorHolder.getExecutor())
            .doOnNext { mediaAdapter.selectAssets(pendingAssets, true, false) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                DebugLogger.info("mediaAdapter.notifyDataSetChangeByHandler()")
                mediaAdapter.scheduleNotify()
            }
            .doOnNext {
                // Scroll to the first pre-selected asset, otherwise back to the top.
                if (mediaAdapter.itemCount > 0) {
                    var needScrollToPos: Int? = null
                    val delegate = this.selectionHelper
                    if (pendingAssets.isNotEmpty()) {
                        needScrollToPos = mediaAdapter.minSelectedPosition
                    }
                    // Falls back when nothing is pending or minSelectedPosition is negative: the
                    // first data entry the delegate marks selected, located by its id.
                    if (needScrollToPos == null || needScrollToPos < 0) {
                        if (delegate != null && delegate.selectedEntries.isNotEmpty()) {
                            val entry = (mediaAdapter.getData().firstOrNull { delegate.isSelected(it) })
                            if (entry != null) {
                                needScrollToPos = mediaAdapter.indexOfAsset(entry.id)
                            }
                        }
                    }
                    // A missing or negative position scrolls to the top instead.
                    if (needScrollToPos != null && needScrollToPos >= 0) {
                        mosaicView.scrollToPosition(needScrollToPos)
                    } else {
                        mosaicView.scrollToPosition(0)
                    }
                }
            }
            .doOnNext { DebugLogger.info("mediaAdapter.scrollLToPos") }
            .doOnNext {
                showRecyclerDelayed(it)
            }
            .subscribe { ignoreInteger(it) })

        // If the adapter's delegate is not a PickDelegate, selectionHelper stays null and no taps
        // reach itemSubject.
        this.selectionHelper = (mediaAdapter.delegate as? PickDelegate)
            ?.apply { selectCallback = itemSubject }
        disposables.add(itemSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onItemClicked(it) }))
        bottomView = root.findViewById<TransmissionBottomView>(R.id.bottom_view) ?: return
        // The bar's count and its all-checked state follow every change in the selected count.
        disposables.add(mediaAdapter.observeSelectedCount()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { updateBottomCount(it) }
            .subscribe())
        // Each new query result resets the bar's count text to zero.
        mediaAdapter.dataSubject.observe(viewLifecycleOwner) {
            showDeleteButton(it)
        }
        bottomView.setOnDialogItemClick(object : TransmissionBottomView.DialogItemClickListener {
            override fun onCheckedChanged(check: Boolean) {
                Logger2.debug("OneKeyBackUpFragment", "checkAll")
                if (check) {
                    // startEdit(-1) puts the adapter in edit mode before the bulk select or clear.
                    mediaAdapter.startEdit(-1)
                    mediaAdapter.selectAll()
                } else {
                    mediaAdapter.startEdit(-1)
                    mediaAdapter.deselectAll()
                }
            }

            // The bar's cancel text carries the delete label, and this callback deletes the
            // checked assets through reloadMedia.
            override fun onCancel() {
                reloadMedia()
            }
        })
        emptyViewHelper.setMessage2(getString(R.string.clean_tools_no_asset_clean))
        emptyViewHelper.setImage2(R.drawable.ic_no_data)
        emptyViewHelper.setVisible(true)
        // The bar starts detached; startMultiSelect adds it back.
        rootView.removeView(bottomView)
        (mediaAdapter as? PickPreviewAdapter)?.setBackupVisible(false)
    }

    /**
     * Does not call super: it only disposes the photos view model subscription and logs under a
     * tag made of the class name, an underscore and the space id.
     */
    @SuppressLint("MissingSuperCall")
    override fun unSubscribeWhenInvisible() {
        val tag =
            java.lang.StringBuilder().append(OthersCleanFragment::class.java.simpleName)
                .append("_")
                .append(spaceContext.id)
                .toString()
        photosVm.subscription?.dispose()
        Logger2.verbose(tag, "unSubscribeWhenInvisible")
    }

    private fun updateBottomCount(it: Int) {
        // All-checked when the selected count equals the data size, e.g. 5 of 5; with no data and
        // zero selected it also reads as all checked.
        bottomView.setTotalCheck(mediaAdapter.getData().size == it)
        bottomView.updateCancelText(it, R.string.transmission_bottom_view_delete)
    }

    override fun getContentLayoutId(): Int = R.layout.others_clean_fragment

    override fun createPhotosVm(): OthersCleanViewModel {
        vm = ViewModelProvider(this, spaceStore)[OthersCleanViewModel::class.java]
        // The first matching flag wins, so a video view ignores the gif, screenshot, recycler,
        // location, path and cloud path settings; if none match, no filter is set.
        when {
            isVideo -> {
                vm.enableVideoFilter()
            }
            isGif -> {
                vm.enableGifFilter()
            }
            isScreenShot -> {
                vm.enableScreenshotFilter()
            }
            isRecycler -> {
                vm.trashOnly = true
                vm.cityTitleResult.value = "回收站"
            }
            locationIds != null -> {
                vm.setLocationIds(locationIds!!)
            }
            !TextUtils.isEmpty(path) -> {
                vm.setPath(path!!)
            }
            !TextUtils.isEmpty(cloudPath) -> {
                vm.setCloudPath(cloudPath!!)
            }
        }
        return vm as OthersCleanViewModel
    }

    override fun isSelectionMode(): Boolean = true

    override fun exitSelectionMode() {
    }

    /**
     * Answers with the adapter's current selection state for the asset's id.
     */
    override fun isSelectable(assetEntry: AssetEntry): Boolean {
        return mediaAdapter.isAssetSelected(assetEntry.id)
    }

    override fun setSelected(assetEntry: AssetEntry, selected: Boolean) {
        // Edit mode starts only when selecting into an adapter that is not editing; deselecting
        // never starts it.
        if (selected && !mediaAdapter.editing) {
            mediaAdapter.startEdit(-1)
        }
        mediaAdapter.selectAsset(assetEntry.id, selected, true)
    }

    override fun isSelected(assetEntry: AssetEntry): Boolean {
        // True when either the pick delegate or the adapter has the asset selected.
        return selectionHelper?.isSelected(assetEntry) == true || mediaAdapter.isAssetSelected(assetEntry.id)
    }

    override fun bindDetailFragment(fragment: PreviewFragment, assetEntry: AssetEntry) {
        super.bindDetailFragment(fragment, assetEntry)
        // Gives pick previews this fragment as their selector, so selections made there go through
        // setSelected and isSelected here.
        if (fragment is AssetPickFragment) {
            fragment.selector = this
        }
    }

    override fun performAction(action: Int, assetEntries: List<AssetEntry>) {
        // Action 1 asks for a delete option and passes its index on; 2 deletes local copies after
        // confirmation dialogs; 3 deletes from the cloud after a dialog; any other value does
        // nothing.
        if (action == 1) {
            context?.let { ctx ->
                RecycleDialogHelper.showDeleteOptionsDialog(ctx, assetEntries.size) {
                    handleDeleteChoice(ctx, assetEntries, it)
                }
            }
        } else if (action == 2) {
            context?.let { ctx ->
                val showDialog = Consumer<List<AssetEntry>> {
                    confirmMoveToTrash(ctx, assetEntries, it)
                }
                // When the session flag is false, the confirm dialog shows first and its positive
                // button hands the entries to showDialog; otherwise that step runs at once.
                if (!SettingsStore.getInstance().sessionCache.getBoolean(SettingKey.SHOW_DELETE_CONFIRM_DIALOG)) {
                    StandardDialog.Builder(ctx)
                        .setView(DeleteConfirmDialogView(ctx))
                        .setPositiveButton("我知道了", ConfirmDeleteClick(showDialog, assetEntries))
                        .setNegativeButton("取消", CancelDialogClick)
                        .create().show()
                    Monitor.logGroup24("show", "show")
                } else {
                    showDialog.accept(assetEntries)
                }
            }
        } else if (action == 3) {
            context?.let {
                RecycleDialogHelper.showCloudDeleteDialog(it, assetEntries) { list ->
                    deleteAssets(assetEntries, list)
                }
            }
        }
    }

    private fun handleDeleteChoice(
        ctx: Context, assets: List<AssetEntry>, choice: Int
    ) {
        // Maps 0, 1 and 2 to deleteMixed, deleteLocalNew and deleteCloud; any other choice is
        // ignored.
        when (choice) {
            0 -> recycleVm.deleteMixed(
                ctx, this@OthersCleanFragment, assets
            )

            1 -> recycleVm.deleteLocalNew(
                ctx, this@OthersCleanFragment, assets
            )

            2 -> recycleVm.deleteCloud(assets)
        }
    }

    private fun confirmMoveToTrash(
        ctx: Context, assets: List<AssetEntry>, list: List<AssetEntry>
    ) {
        // A further dialog must be answered before deleteLocalNew runs on the original assets.
        RecycleDialogHelper.showUnbackedDeleteDialog(ctx, assets) {
            deleteWithDialog(ctx, assets, it)
        }
    }

    private fun deleteWithDialog(ctx: Context, assets: List<AssetEntry>, it: List<AssetEntry>) {
        recycleVm.deleteLocalNew(ctx, this@OthersCleanFragment, assets)
    }

    private fun deleteAssets(assets: List<AssetEntry>, list: List<AssetEntry>) {
        recycleVm.deleteCloud(assets)
    }

    /**
     * Appends newly checked assets to pendingAssets and removes unchecked ones, then refreshes the
     * snapshot; e.g. pending [A] with diff ([C], [A]) becomes [C].
     */
    private fun updateAssetSelection(h1: Pair<List<AssetEntry>, List<AssetEntry>>) {
        h1.first.takeUnless { it.isEmpty() }?.let {
            val old = mutableListOf<AssetEntry>().also { it1 -> it1.addAll(pendingAssets) }
            with(old) { addAll(it) }
            pendingAssets.clear()
            pendingAssets.addAll(old.toList())
        }
        h1.second.takeUnless { it.isEmpty() }?.let {
            with(pendingAssets) {
                removeAll(it)
            }
        }
        checkedAssets = mediaAdapter.checkedAssetItems
    }

    // Returns the assets checked and unchecked since the last snapshot.
    private fun computeSelectionDiff(it: Int): Pair<List<AssetEntry>, List<AssetEntry>> {

        val current = mediaAdapter.checkedAssetItems
        val old = checkedAssets
        val added = LinkedHashSet(current)
        old.takeUnless { it.isEmpty() }?.let(added::removeAll)
        val removed = LinkedHashSet(old)
        current.takeUnless { it.isEmpty() }?.let(removed::removeAll)
        return Pair(added.toList(), removed.toList())
    }

    private fun onItemClicked(item: MosaicAdapter.Item) {
        openAssetDetail(item)
    }

    private fun showDeleteButton(it: AssetQuery2?) {
        bottomView.updateCancelText(0, R.string.transmission_bottom_view_delete)
    }

    private fun stopEditOnSuccess(result: Boolean) {
        if (result) {
            mediaAdapter.stopEdit()
        }
    }

    private fun reloadMedia() {
        deleteCheckedAssets()
    }

    /**
     * The emitted count is ignored; the grid appears 300 ms after the load.
     */
    private fun showRecyclerDelayed(integer: Int) {
        mosaicView.postDelayed({
            showRecyclerView()
        }, 300L)
    }

    private fun showRecyclerView() {
        mosaicView.visibility = View.VISIBLE
    }

    private fun ignoreInteger(integer: Int) {
    }

    /**
     * An empty list keeps the fragment open, showing the empty-state view set up in
     * onActivityCreated.
     */
    override fun shouldExitOnEmpty(): Boolean = false

    override fun getBottomMenuRes(): Int = 0

    private val showMaxPhotoAction = {
        ToastUtils.showToast(
            context,
            getString(R.string.pick_max_photo_selected_support, 100000)
        )
    }
}
