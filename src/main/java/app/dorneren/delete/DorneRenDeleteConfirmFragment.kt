/*
 * Shows the pending-delete photos as a grid that opens in edit mode with everything selected. A
 * bottom bar shows the checked count and an all-checked flag, refreshed whenever editing toggles
 * or the selection size changes. Taps forwarded by the PickDelegate open the asset detail, where
 * this fragment serves as the selector. A true value on any of four result streams from recycleVm
 * ends edit mode.
 */
package app.dorneren.delete

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.album.list.AddToAlbumPresenter
import app.album.ui.AssetPickFragment
import app.asset.query.MosaicAdapter
import app.asset.query.MosaicContext
import app.asset.query.SectionType
import app.moment.holder.CommonPhotosFragment
import app.photo.viewmodel.AssetSelector
import app.photo.viewmodel.PhotosViewModel
import app.preview.detail.PreviewFragment
import app.util.executor.ExecutorHolder
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ep5.ui.dorneren.deleteconfirm.DorneRenDeleteConfirmBottomView
import tc.lorriren.R
import ui.pick.grid.PickDelegate
import ui.pick.grid.PickPreviewAdapter
import io.reactivex.subjects.PublishSubject

/**
 * 快速整理删除确认界面
 */
class DorneRenDeleteConfirmFragment : CommonPhotosFragment(), AssetSelector {
    /**
     * Guards the one-time start-edit-and-select-all, so later dataSubject emissions leave the
     * current selection alone.
     */
    private var initialized = false
    override fun getMosaicContext(): MosaicContext = SectionType.dorneRen

    override fun getContentLayoutId(): Int = R.layout.fast_arrange_delete_confirm_fragment

    override fun createPhotosVm(): PhotosViewModel {
        // Resolved through spaceStore for this fragment; the model's query is the 70005 tag, so
        // the grid lists pending-delete assets.
        return ViewModelProvider(this, spaceStore)[DorneRenDeleteViewModel::class.java]
    }

    var selectionAdapter: PickDelegate? = null
    /**
     * Handed to the PickDelegate as its selectCallback; each emitted item opens the asset detail
     * on the main thread.
     */
    val itemSelectSubject = PublishSubject.create<MosaicAdapter.Item>()
    lateinit var bottomView: DorneRenDeleteConfirmBottomView

    override fun getBottomMenuRes(): Int = 0

    private fun refreshSelectionCount() {
        val count = mediaAdapter.checkedAssetItems.size
        val countAll = mediaAdapter.getData().size
        // Example: 3 of 5 checked gives (3, false), 5 of 5 gives (5, true), and empty data gives
        // (0, true).
        bottomView.updateState(count, count == countAll)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // bottomView is lateinit, so the updateState call after this block needs the view to
        // exist.
        val view = view
        if (view != null) {
            bottomView = view.findViewById(R.id.bottom_view)
            // One observer serves all four result streams; a true result ends edit mode.
            val resultObserver =
                Observer { allDeleted: Boolean ->
                    if (allDeleted) {
                        mediaAdapter.stopEdit()
                    }
                }

            // If the delegate is not a PickDelegate, taps are never forwarded to
            // itemSelectSubject.
            selectionAdapter = mediaAdapter.delegate as? PickDelegate
            if (selectionAdapter != null) {
                selectionAdapter!!.selectCallback = itemSelectSubject
            }

            disposables.add(
                itemSelectSubject
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe {
                        openAssetDetail(it)
                    }
            )

            recycleVm.deleteLocalResult.observe(viewLifecycleOwner, resultObserver)
            recycleVm.deleteMixedResult.observe(viewLifecycleOwner, resultObserver)
            recycleVm.restoreResult.observe(viewLifecycleOwner, resultObserver)
            recycleVm.deleteCloudResult.observe(viewLifecycleOwner, resultObserver)

            bottomView.setOnButtonClick(DeleteConfirmClickListener(this))

            emptyViewHelper.setMessage2("没有待删除的照片")

            mediaAdapter.dataSubject.observe(
                viewLifecycleOwner
            ) {
                // Edit mode starts before selectAll, the same order setSelected keeps before
                // selecting.
                if (!initialized) {
                    mediaAdapter.startEdit(-1)
                    mediaAdapter.selectAll()
                    initialized = true
                }
            }

            val adapter = mediaAdapter
            if (adapter is PickPreviewAdapter) {
                adapter.setBackupVisible(false)
            }
        }

        bottomView.updateState(0, false)

        // distinctUntilChanged skips repeated editing values; entering edit recounts, leaving it
        // resets the bar to (0, false), and the subscriber ignores values and only logs errors.
        disposables.add(
            mediaAdapter.editingSubject.distinctUntilChanged()
                .subscribeOn(ExecutorHolder.getExecutor())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext {
                    if (it) {
                        refreshSelectionCount()
                    } else {
                        bottomView.updateState(0, false)
                    }
                }
                .subscribe({ ignoreResult(it) }, { logLoadError(it) })
        )

        disposables.add(
            mediaAdapter.observeSelectedCount()
                .subscribeOn(ExecutorHolder.getExecutor())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext {
                    // The emitted count is unused; refreshSelectionCount reads both the checked
                    // count and the total from the adapter.
                    refreshSelectionCount()
                }
                .subscribe({ ignoreCount(it) }, { logCountError(it) })
        )
    }

    /**
     * Always reports selection mode, and exitSelectionMode does nothing, so selection cannot be
     * ended through the AssetSelector interface.
     */
    override fun isSelectionMode(): Boolean {
        return true
    }

    override fun exitSelectionMode() {
    }

    override fun isSelected(assetEntry: AssetEntry): Boolean {
        return mediaAdapter.isAssetSelected(assetEntry.id)
    }

    override fun isSelectable(assetEntry: AssetEntry): Boolean {
        return true
    }

    override fun setSelected(assetEntry: AssetEntry, selected: Boolean) {
        // Selecting while not editing starts edit mode first; deselecting never starts it.
        if (selected && !mediaAdapter.editing) {
            mediaAdapter.startEdit(-1)
        }
        mediaAdapter.selectAsset(assetEntry.id, selected, true)
    }

    override fun bindDetailFragment(preview: PreviewFragment, assetEntry: AssetEntry) {
        super.bindDetailFragment(preview, assetEntry)
        // Only an AssetPickFragment preview gets this fragment as its selector.
        if (preview is AssetPickFragment) {
            preview.selector = this
        }
    }

    override fun shouldExitOnEmpty(): Boolean {
        // Returns false, so the empty case does not request exit; the empty message is set in
        // onActivityCreated.
        return false
    }

    /**
     * Passes the checked assets to DeleteListCallback, which recovers them and ends editing.
     */
    private fun confirmDelete() {
        runWithCheckedAssets(
            DeleteListCallback(this)
        )
    }

    companion object {
        /**
         * Accessors that let DeleteListCallback and DeleteConfirmClickListener reach the
         * fragment's album presenter and media adapter.
         */
        fun modelOf(fragment: DorneRenDeleteConfirmFragment): AddToAlbumPresenter {
            return fragment.addMediasToAlbumViewModel
        }

        fun viewModelOf(fragment: DorneRenDeleteConfirmFragment): MosaicAdapter {
            return fragment.mediaAdapter
        }

        private fun logLoadError(throwable: Throwable) {
            Logger2.errorReport(
                "DorneRenDeleteConfirmFragment",
                throwable
            )
        }

        private fun logCountError(throwable: Throwable) {
            Logger2.errorReport(
                "DorneRenDeleteConfirmFragment",
                throwable
            )
        }

        /**
         * Public entry to the private confirmDelete, used by DeleteConfirmClickListener.onRecover.
         */
        fun onConfirmDelete(fragment: DorneRenDeleteConfirmFragment) {
            fragment.confirmDelete()
        }

        private fun ignoreResult(aBoolean: Boolean) {
        }

        private fun ignoreCount(integer: Int) {
        }
    }
}
