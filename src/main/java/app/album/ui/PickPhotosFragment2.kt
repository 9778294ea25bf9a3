/*
 * Lets the user pick assets from a photo grid and reports the picks to its activity.
 * createPhotosVm builds a view model whose query is narrowed by the "pick_mode" argument.
 * onActivityCreated reads the other arguments, seeds a preselection from the TransferCache entry
 * keyed by source_from, and wires two Rx chains. One chain diffs the adapter's checked items
 * against the last snapshot, applies the result to selectedAssets and re-checks the max-count
 * limit. The other runs once on the first item count: it reselects selectedAssets, scrolls to the
 * first selected item and then reveals the grid.
 */
package app.album.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.asset.query.AssetQuery2
import app.asset.query.MosaicAdapter
import app.asset.query.MosaicContext
import app.cache2.TransferCache
import app.events.Monitor
import app.photo.viewmodel.AbstractPhotosFragment
import app.photo.viewmodel.AssetSelector
import app.photo.viewmodel.PhotosViewModel
import app.preview.detail.PreviewFragment
import app.res2.DrawableIds
import app.res2.StringResources
import app.space.ui2.SpaceViewModelFactory
import app.monitor2.DebugLogger
import app.util.executor.ExecutorHolder
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import app.util2.z_2
import ui.pick.grid.PickDelegate
import ui.pick.grid.PickPreviewAdapter
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.CopyOnWriteArrayList

open class PickPhotosFragment2 : AbstractPhotosFragment(),
    AssetSelector {

    override fun getMosaicContext(): MosaicContext {
        return MosaicContext.pick
    }

    /**
     * The pick mode has to be on the view model before it builds a query, because createAssetQuery
     * only narrows the query when a holder is present.
     */
    override fun createPhotosVm(): PhotosViewModel {
        val factory: SpaceViewModelFactory = getSpaceStore()
        pickPhotosViewModel = ViewModelProvider(this, factory)[PickPhotosViewModel::class.java]
        val pickModeStr = arguments?.getString("pick_mode", "")
        pickPhotosViewModel.setPickQueryFactory(
            PickModeHolder(
                JsonPolymorphic.fromJson(pickModeStr)
            )
        )
        pickPhotosViewModel.isPhotoLibFilterEnabled = true
        return pickPhotosViewModel
    }

    /**
     * Assigned only in createPhotosVm; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pickPhotosViewModel: PickPhotosViewModel

    /**
     * Key for the TransferCache registration: the Long from arguments, or the activity's local
     * class name when arguments are missing.
     */
    private var sourceFrom: Any? = null
    private var pickVHDelegate: PickDelegate? = null
    /**
     * True while the selection has reached maxCount; isSelectionMode reports its inverse and
     * exitSelectionMode shows the limit tip.
     */
    private var selectDisabled = false

    private var singleMode = false

    /**
     * Receives item clicks from the pick delegate; onActivityCreated turns each one into a detail
     * screen.
     */
    private val assetSubject: PublishSubject<MosaicAdapter.Item> = PublishSubject.create()
    /**
     * The adapter's checked items as of the last selection-count event, used as the baseline for
     * the next diff.
     */
    private var checkedAssets: List<AssetEntry> = arrayListOf()
    /**
     * Copy-on-write because the executor thread reads it at selectAssets while the main thread
     * changes it.
     */
    val selectedAssets = CopyOnWriteArrayList<AssetEntry>()


    /**
     * Ignored in single mode; the loading flag set here is cleared again by stopMultiSelect.
     */
    override fun startMultiSelect() {
        if (singleMode) {
            return
        }
        photosVm.loading = true
    }

    override fun stopMultiSelect() {
        val vm = photosVm
        vm.loading = false
        // A reload is requested only if the view model already finished loading.
        if (vm.ready) {
            vm.requestReload("data has changed when editing")
        }
    }


    override fun getBottomMenuRes(): Int = 0

    /**
     * Rebuilds the list as old plus new and then keeps only distinct entries by equals, first
     * occurrence first. For example, [A, B] plus [B, C] gives [A, B, C].
     */
    open fun addSelectedAssets(assets: List<AssetEntry>?) {
        if (!z_2.b(assets)) {
            val assetEntries =
                ArrayList<AssetEntry>(selectedAssets)
            assetEntries.addAll(assets!!)
            selectedAssets.clear()
            selectedAssets.addAll(assetEntries.distinct())
        }
    }

    open fun removeAssets(assets: List<AssetEntry>?) {
        if (!z_2.b(assets)) {
            selectedAssets.removeAll(assets!!)
        }
    }

    /**
     * Only a PickPreviewAdapter is touched, and only when the flag actually changes, so repeated
     * calls with the same value schedule no redraw.
     */
    fun setSelectDisabled(disabled: Boolean) {
        selectDisabled = disabled
        if (mediaAdapter is PickPreviewAdapter) {
            val previewAdapter = mediaAdapter as PickPreviewAdapter
            if (previewAdapter.unselectableWhenFull != disabled) {
                previewAdapter.unselectableWhenFull = disabled
                val delegate = previewAdapter.delegate
                if (delegate is PickDelegate) {
                    delegate.pickModeEnabled = disabled
                }

                previewAdapter.scheduleNotify()
            }
        }
    }

    override fun isSelectable(assetEntry: AssetEntry): Boolean {
        return mediaAdapter.isAssetSelected(assetEntry.id)
    }

    /**
     * With this fragment as its selector, an AssetPickFragment routes its toggles through
     * setSelected and isSelected here. If the fragment has no arguments, the single-pick flag is
     * not stored.
     */
    override fun bindDetailFragment(fragment: PreviewFragment, assetEntry: AssetEntry) {
        super.bindDetailFragment(fragment, assetEntry)
        if (fragment is AssetPickFragment) {
            fragment.selector = this
            val arguments = fragment.getArguments()
            arguments?.putBoolean("isSinglePick", singleMode)
            fragment.setArguments(arguments)
        }
    }

    override fun setMosaicData(mosaicData: AssetQuery2) {
        super.setMosaicData(mosaicData)
        if (mosaicData.isAssetsEmpty) {
            emptyViewHelper.showNow()
        } else {
            emptyViewHelper.hideNow()
        }
    }

    /**
     * Hook called from onActivityCreated once a transferred list has been applied; subclasses
     * override it to react.
     */
    open fun onSelectionUpdated(assets: List<AssetEntry>) {
    }

    /**
     * Sends the count first and then the list. Callers pass notify = false to skip the limit
     * re-check.
     */
    fun notifyPickContainer(assets: List<AssetEntry>, notify: Boolean) {
        if (activity is AssetListListener) {
            (activity as AssetListListener).onSelectionChanged(assets.size)
            (activity as AssetListListener).onAssetsSelected(assets)
        }
        if (notify) {
            updateDisableSelectStatus()
        }
    }

    /**
     * The default is evaluated at each call. With maxCount 9 and 9 selected it gives true; a
     * maxCount of 0 or below never disables selection.
     */
    private fun updateDisableSelectStatus(isReachMaxCount: Boolean = maxCount > 0 && selectedAssets.size >= maxCount) {
        setSelectDisabled(isReachMaxCount)
    }


    /**
     * Stays at MAX_VALUE unless "max_count" is supplied, so the limit is then practically never
     * reached.
     */
    private var maxCount = Integer.MAX_VALUE
    fun setMosaicSpan(span: Int) {
        if (!singleMode) {
            mosaicView.setSpanCount(span)
        }
    }

    override fun setSelected(assetEntry: AssetEntry, isSelected: Boolean) {
        appendSelectItem(assetEntry, isSelected)
    }

    /**
     * Covers both the delegate's preselected entries (set from a non-empty-only transfer) and the
     * adapter's own selection.
     */
    override fun isSelected(assetEntry: AssetEntry): Boolean {
        return pickVHDelegate?.isSelected(assetEntry) == true || mediaAdapter.isAssetSelected(assetEntry.id)
    }

    override fun isSelectionMode(): Boolean {
        return !selectDisabled
    }

    override fun exitSelectionMode() {
        if (selectDisabled) {
            showMaxTip()
        }
    }

    /**
     * A lambda, so the message uses maxCount as it is when the tip is shown.
     */
    private val showMaxTip: () -> Unit =
        {
            z_2.a(
                context,
                getString(StringResources.pick_max_photo_selected_support, maxCount)
            )
        }

    override fun shouldExitOnEmpty(): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Kept hidden until the first-load chain has scrolled; it is shown 300 ms later.
        mosaicView.setVisibility(View.INVISIBLE)
        // Each selection-count change diffs on the executor. For example, old [A, B] and new [B,
        // C] give added [C] and removed [A]; the LinkedHashSets keep the adapter order.
        disposables.add(mediaAdapter.observeSelectedCount().observeOn(ExecutorHolder.getExecutor()).map { _ ->
            val newAssets =
                mediaAdapter.checkedAssetItems
            val oldAssets: List<AssetEntry> = checkedAssets
            val added: MutableSet<AssetEntry> =
                LinkedHashSet(newAssets)
            if (oldAssets.isNotEmpty()) {
                added.removeAll(oldAssets)
            }
            val removed: MutableSet<AssetEntry> =
                LinkedHashSet(oldAssets)
            if (!newAssets.isEmpty()) {
                removed.removeAll(newAssets)
            }
            Pair<List<AssetEntry>, List<AssetEntry>>(added.toList(), removed.toList())
        }.observeOn(AndroidSchedulers.mainThread()).subscribe { it ->
            if (!it.first.isEmpty()) {
                addSelectedAssets(it.first)
            }
            if (!it.second.isEmpty()) {
                removeAssets(it.second)
            }
            // The snapshot is taken only after the diff is applied, so the next event compares
            // against the state just reported.
            notifyPickContainer(selectedAssets, true)
            checkedAssets = mediaAdapter.checkedAssetItems
        })
        // take(1) runs this setup only for the first item count after load.
        disposables.add(mediaAdapter.itemCountSubject.take(1L).doOnNext {
                DebugLogger.log("mediaAdapter.onLoadFinished()")
            }.observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                if (!singleMode) {
                    mediaAdapter.startEdit(-1)
                }
            }.observeOn(ExecutorHolder.getExecutor()).doOnNext {
                mediaAdapter.selectAssets(selectedAssets, true, false)
            }.doOnNext {
                updateDisableSelectStatus()
            }.observeOn(AndroidSchedulers.mainThread()).doOnNext {
                DebugLogger.log("mediaAdapter.notifyDataSetChangeByHandler()")
                mediaAdapter.scheduleNotify()
            }.doOnNext {
                // Scroll target is the adapter's lowest selected position, else the first asset in
                // data order that the delegate marks selected, else the top.
                if (mediaAdapter.getItemCount() > 0) {
                    var position: Int? = null
                    val delegate = pickVHDelegate as PickDelegate
                    if (selectedAssets.isNotEmpty()) {
                        position = mediaAdapter.getMinSelectedPosition()
                    }
                    if (position == null || position < 0) {
                        if (delegate.selectedEntries?.isNotEmpty() == true) {
                            outer@for (asset in mediaAdapter.getData()) {
                                if (delegate.isSelected(asset)) {
                                    position = mediaAdapter.indexOfAsset(asset.id)
                                    break@outer
                                }
                            }
                        }
                    }
                    if (position != null && position >= 0) {
                        mosaicView.scrollToPosition(position)
                    } else {
                        mosaicView.scrollToPosition(0)
                    }
                }
            }.doOnNext {
                DebugLogger.log("mediaAdapter.scrollLToPos")
            }.doOnNext {
                mosaicView.postDelayed(Runnable { mosaicView.setVisibility(View.VISIBLE) }, 300L)
            }.subscribe { })
        // Captured after the chains are subscribed; the first-load chain reads it later,
        // asynchronously.
        pickVHDelegate = mediaAdapter.delegate as PickDelegate?
        pickVHDelegate?.selectCallback = assetSubject
        pickVHDelegate?.disabledState = MosaicAdapter.ItemClickListener { _, _ -> }
        disposables.add(assetSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { item -> openAssetDetail(item) })

        sourceFrom = arguments?.getLong("source_from", 0L)
        // Falls back to MAX_VALUE both when the key is missing and when there are no arguments.
        maxCount = arguments?.getInt("max_count", Integer.MAX_VALUE) ?: Integer.MAX_VALUE
        arguments?.getInt("min_count", 0)
        JsonPolymorphic.fromJson(arguments?.getString("pick_mode"))
        singleMode = arguments?.getBoolean("single_mode", false) ?: false

        // Only reached when arguments are missing.
        if (sourceFrom == null) {
            Logger2.errorMsg("PickPhotosFragment", "empty sourceFromTag, use default name, callback may be covered by other pick invoker")
            Monitor.logMonitor("PickPhotosFragment", "empty sourceFromTag, use default name, callback may be covered by other pick invoker")
            sourceFrom = requireActivity().getLocalClassName()
        }
        val fromActivity: FragmentActivity? = activity
        if (fromActivity != null) {
            // A transfer that is an AssetListCallback supplies the list to preselect.
            val transfer: TransferCache.Transfer<List<AssetEntry>>? = TransferCache.getInstance().register(sourceFrom, fromActivity)
            val listCallback: AssetListCallback? =
                if (transfer is AssetListCallback) transfer as AssetListCallback? else null
            val list = listCallback?.assetList
            // When no callback is present, empty is allowed. If empty is allowed, the list goes
            // into selectedAssets; otherwise it is kept only as the delegate's selected entries,
            // which isSelected and the scroll logic consult.
            val canBeEmpty = listCallback?.allowsEmpty() ?: true
            if (list != null) {
                if (canBeEmpty) {
                    selectedAssets.addAll(list)
                } else {
                    pickVHDelegate?.selectedEntries = HashSet(list)
                }
                onSelectionUpdated(selectedAssets)
            }
            // The initial report skips the limit check, which the first-load chain does after
            // reselecting.
            notifyPickContainer(selectedAssets, false)
        }

        if (singleMode) {
            // In single mode, selecting an asset item hands the activity a one-element list
            // through onAssetsLoaded.
            mediaAdapter.setSelectionListener { item, _ ->
                if (item is MosaicAdapter.AssetItem && activity is AssetListListener) {
                    (activity as AssetListListener).onAssetsLoaded(
                        arrayListOf(
                            (item as MosaicAdapter.AssetItem).asset
                        )
                    )
                }
            }
        }

        emptyViewHelper.setImage2(DrawableIds.ic_no_data)
        emptyViewHelper.setMessage2("没有发现照片，去拍几张吧～")
        emptyViewHelper.setVisible(false)
        if (mediaAdapter is PickPreviewAdapter) {
            (mediaAdapter as PickPreviewAdapter).setBackupVisible(false)
        }
    }

    /**
     * @description 追加选中的item
     */
    fun appendSelectItem(assetEntry: AssetEntry, selector: Boolean, autoDisable: Boolean = true) {
        // The change is made on the adapter; the selection-count chain then brings selectedAssets
        // in line.
        mediaAdapter.selectAsset(assetEntry.id, selector, autoDisable)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            pickMode: JsonPolymorphic,
            minCount: Int,
            maxCount: Int,
            sourceFrom: Long,
            singleMode: Boolean
        ): PickPhotosFragment2 {
            // The keys written here must match those read in createPhotosVm and onActivityCreated.
            val args = Bundle()
            args.putString("pick_mode", pickMode.toJson())
            args.putInt("max_count", maxCount)
            args.putInt("min_count", minCount)
            args.putLong("source_from", sourceFrom)
            args.putBoolean("single_mode", singleMode)
            val fragment = PickPhotosFragment2()
            fragment.setArguments(args)
            return fragment
        }
    }
}
