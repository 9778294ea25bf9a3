package app.dorneren

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ep5.ui.dorneren.bottomview.DorneRenBottomView
import cn.lorriren.lite.ep5.ui.dorneren.view.DorneRenGuideMask
import cn.lorriren.lite.ep5.ui.dorneren.view.DorneRenProgress
import cn.lorriren.lite.ep5.ui.dorneren.view.DorneRenStarCollection
import cn.lorriren.lite.ep5.ui.dorneren.view.DorneRenToolBarWaitDelete
import cn.lorriren.lite.ep5.ui.dorneren.view.viewpager.DorneRenBigImgView
import cn.lorriren.lite.ep5.ui.dorneren.view.viewpager.DorneRenPager
import cn.lorriren.standard.ui.widget.QuickPopWindow
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import app.album.list.AddToAlbumPresenter
import app.album.list.MediaAlbumErrorConsumer
import app.arrange.AlbumHelper
import app.activity.FragmentTracker
import app.domain.DomainComponents
import app.events.Monitor
import app.dorneren.album.AlbumAdapter
import app.dorneren.album.AlbumDelegate
import app.dorneren.pager.DorneRenPagerAdapter
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.preview.album.AddToAlbumHelper
import app.preview.component.PreviewSource
import app.preview.component.PreviewSourceTypes
import app.preview.detail.BoundsProvider
import app.preview.scene.PlayableScene
import app.preview.upload.LocalOnlyUploader
import app.space.ui2.BasePageFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils
import app.util.executor.ExecutorHolder
import app.util3.Logger2
import app.util3.Permissions
import app.util3.rx.EpSchedulers
import app.util3.trace.Tracer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import org.json.JSONObject
import tc.lorriren.R

/**
 * Fast-arrange page: a pager shows the remaining assets one at a time, and each can be added to an
 * album or moved to pending delete, with undo. It acts as BoundsProvider so the preview can start
 * from the current pager view.
 */
class DorneRenFragment : BasePageFragment(), BoundsProvider<AssetEntry> {

    private var bigImgPager: DorneRenPager? = null
    private var fakeBigImgView: DorneRenBigImgView? = null
    private lateinit var pagerAdapter: DorneRenPagerAdapter

    private lateinit var viewModel: DorneRenDataSource
    private lateinit var albumViewModel: AddToAlbumPresenter

    private var progressView: DorneRenProgress? = null
    private var starCollection: DorneRenStarCollection? = null

    private var bottomView: DorneRenBottomView? = null
    private lateinit var bottomDelegate: AlbumDelegate

    private var arrangeState = ArrangeState()

    private val deleteToolBar: DorneRenToolBarWaitDelete?
        get() = toolbarLayout?.findViewById<DorneRenToolBarWaitDelete>(R.id.ll_wait_delete)

    // 展示图优先
    private val currentAssetEntry: AssetEntry?
        get() {
            // Prefers the asset the current pager view is showing. Falls back to the list entry at
            // the current position, and is null when there is no pager or the position is out of
            // range.
            val view = bigImgPager?.currentView
            var res: AssetEntry? = view?.assetEntry
            if (res == null) {
                val pos = currentPosition
                if (pos != null) {
                    res = getEntry(pos)
                }
            }
            return res
        }

    val currentPosition: Int?
        get() = bigImgPager?.currentItem

    // 刷新整理进度
    fun refreshProgress() {
        val arranged = arrangeState.addedCount.toInt()
        val unArranged = arrangeState.remainingCount.toInt()
        val progress = progressView
        if (progress != null) {
            val arrangedText = progress.context.getString(R.string.fast_arrange_progress_arranged, arranged)
            val unArrangedText = progress.context.getString(R.string.fast_arrange_progress_unArranged, unArranged)
            progress.arrangedView.text = progress.formatCount(arranged, arrangedText)
            progress.unArrangedView.text = progress.formatCount(unArranged, unArrangedText)
            val total = unArranged + arranged
            // Integer percentage, e.g. 3 arranged and 9 remaining gives 3 * 100 / 12 = 25. A zero
            // total shows 0 instead of dividing by zero.
            progress.progressBar.progress = if (total != 0) arranged * 100 / total else 0
            progress.postInvalidate()
        }
    }

    private val undoView: LinearLayout?
        get() = toolbarLayout?.findViewById<LinearLayout>(R.id.ll_undo)

    override fun hasVisibleChild(): Boolean {
        val defaultSharedPreference = SettingsStore.getInstance()
        val activity = requireActivity()
        // Any failure while checking permissions counts as no permission, so the pending-delete
        // count is 0 and the first-delete prompt is skipped.
        val hasPermission =
            try {
                Permissions.PERMISSION.all {
                    ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_DENIED
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        val deleteCount = if (hasPermission) viewModel.waitDeleteCount().value else 0
        // The prompt appears at most once: the flag is set right after the dialog is shown.
        // Returning true reports a visible child, and it does so even when no context was
        // available to show the dialog.
        if (!defaultSharedPreference.configCache.get(SettingKey.HAS_FAST_ARRANGE_FIRST_DELETE)) {
            if (deleteCount > 0) {
                val context1 = context
                if (context1 != null) {
                    StandardDialog.Builder(context1)
                        .setTitle("待删除照片处理")
                        .setMessage("你已经整理了 $deleteCount 张待删除的照片，是否立刻删除？")
                        .setButtonType(1)
                        .setPositiveButton("去删除") { _, _ ->
                            SpaceNavigatorProxy.delegate?.onSpaceDelete(this@DorneRenFragment)
                        }.setNegativeButton("以后再说", LaterDialogCallback)
                        .create().show()
                    defaultSharedPreference.configCache.put(SettingKey.HAS_FAST_ARRANGE_FIRST_DELETE, true)
                }
                return true
            }
        }
        return CommonUtils.hasVisibleFragments(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactory()).get(DorneRenDataSource::class.java)
        albumViewModel = ViewModelProvider(this, viewModelFactory()).get(AddToAlbumPresenter::class.java)

        progressView = view?.findViewById(R.id.ll_progress)
        starCollection = view?.findViewById(R.id.ll_collection)
        val assetEntries: List<AssetEntry> = viewModel.assets()
        val addedCount = viewModel.arrangedCount()
        // Remaining count starts as the size of the loaded list, and the arranged count comes from
        // the data source.
        arrangeState.setAssets(assetEntries.toMutableList())
        arrangeState.addedCount = addedCount
        arrangeState.remainingCount = assetEntries.size
        refreshProgress()

        bottomDelegate = AlbumDelegate()
        val albumListener = BottomAlbumListener(this)
        bottomDelegate.listener = albumListener

        val bottom: DorneRenBottomView = requireView().findViewById(R.id.bottomRV)
        bottomView = bottom
        val delegate = bottomDelegate
        bottom.setupRecyclerView(bottom.createLayoutManager())
        bottom.recyclerView.adapter = AlbumAdapter(delegate)

        starCollection?.setOnCheckStar(StarCheckListener(this))

        undoView?.setOnClickListener {
            // Undo is ignored while the pager is animating, so the restored entry cannot race a
            // running page change.
            if (bigImgPager?.isAnimating != true) {
                val state = arrangeState
                val undoCallback: (AssetEntry, Long, ActionType) -> Unit = { entry, albumId, actionType ->
                    fakeBigImgView?.showAsset(entry)
                    if (actionType == ActionType.AddToAlbum) {
                        // Album removal needs an attached context. The completion runs only when
                        // removal reports true, and the undo is reported either way.
                        if (context != null) {
                            val entries = listOf(entry)
                            val completeAction: () -> Unit = UndoAlbumCompleteAction(this, entry)
                            val editAlbumAssets = DomainComponents.of(albumViewModel.spaceContext).editAlbumAssets()
                            val localIds = entries.map { it.asset.localId }
                            editAlbumAssets.removeAssets(albumId, localIds)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ removed -> if (removed) completeAction() }, MediaAlbumErrorConsumer)
                        }
                        CommonUtils.reportUndo("toAlbum")
                    }
                    if (actionType == ActionType.AddToDeleteConfirm) {
                        // Reverses a move to delete: cancels the pending delete, lowers the count
                        // and puts the entry back at the current position.
                        albumViewModel.cancelDelete(listOf(entry))
                        arrangeState.updateCount(false)
                        refreshProgress()
                        addEntry(entry)
                        CommonUtils.reportUndo("toDelete")
                    }
                }
                // Undo is last-in, first-out. An empty stack only re-notifies, which keeps the
                // button disabled.
                if (state.actionStack.isEmpty()) {
                    state.notifyActionStack()
                } else {
                    val lastAction = state.actionStack.last()
                    undoCallback(lastAction.entry, lastAction.albumId, lastAction.type)
                    state.actionStack.remove(lastAction)
                    state.notifyActionStack()
                }
            }
        }

        deleteToolBar?.setOnClickListener {
            val object1 = JSONObject()
            Monitor.onEvent("photoSort_toDelete_enter", object1)
            SpaceNavigatorProxy.delegate?.onSpaceDelete(this@DorneRenFragment)
        }
        emptyViewHelper.setImage(R.drawable.ic_fast_arrange_empty_view)
        emptyViewHelper.setMessage("全部照片都已整理完啦！")

        emptyViewHelper.setButtonVisible(true)
        emptyViewHelper.setButton("重新整理", ResetArrangeAction(this))

        val cache = SettingsStore.getInstance()
        // The guide appears until it is completed. The flag is written only after advanceGuide
        // finishes and the popup is dismissed.
        if (!cache.configCache.get(SettingKey.COMPLETE_FAST_ARRANGE_GUIDE)) {
            val function: () -> Unit = GuideCompleteAction(cache)
            context?.let {
                val viewMask = DorneRenGuideMask(it)
                val pop = QuickPopWindow.Builder(it)
                        .contentView(viewMask)
                        .windowMode(2)
                        .build()
                pop.showCenter()
                viewMask.setOnClickListener { _ ->
                    viewMask.advanceGuide {
                        pop.dismiss()
                        function.invoke()
                    }
                }
            }
        }

        disposables.add(AlbumHelper.subscribeAlbums(viewModel.spaceContext)
            .subscribeOn(EpSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { albums ->
                val albumDelegate = bottomDelegate
                // The diff must run against the old data before it is replaced. Dispatching
                // afterwards lets the adapter read the new list while applying updates.
                val diffResult = DiffUtil.calculateDiff(AlbumDelegate.DiffCallback(albums, albumDelegate.data))
                albumDelegate.data = albums
                diffResult.dispatchUpdatesTo(albumDelegate.listCallback)
            }
            .subscribe({ }, { throwable -> Logger2.errorReport("DorneRenFragment", throwable) }))

        disposables.add(viewModel.waitDeleteCount()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { count -> deleteToolBar?.setData(count) }
            .subscribe({ }, { t -> Logger2.errorReport("DorneRenFragment", t) }))

        disposables.add(viewModel.observeCollection()
            .subscribeOn(EpSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _ ->
                    val entry = currentAssetEntry
                    if (entry != null) {
                        val stars = starCollection
                        if (stars != null) {
                            val ids = viewModel.collectedIds
                            // A null or empty id set means the current asset is not starred.
                            stars.setStarStatus(if (!ids.isNullOrEmpty()) ids.contains(entry.asset.localId) else false)
                        }
                    }
                },
                { t -> Logger2.errorReport("DorneRenFragment", t) }
        ))

        // distinctUntilChanged restyles the undo button only when the stack's emptiness flips.
        disposables.add(arrangeState.actionStackSubject.distinctUntilChanged()
            .subscribeOn(EpSchedulers.io())
            .subscribeOn(EpSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { stackEmpty ->
                val undoIcon = undoView?.findViewById<ImageView>(R.id.ig_undo)
                val undoText = undoView?.findViewById<TextView>(R.id.tv_undo)
                if (stackEmpty) {
                    undoView?.isEnabled = false
                    undoIcon?.clearColorFilter()
                    // Multiplying by black zeroes the icon's colour and adding gray leaves a flat
                    // gray, so it reads as disabled.
                    undoIcon?.setColorFilter(LightingColorFilter(Color.BLACK, Color.GRAY))
                    undoText?.setTextColor(Color.GRAY)
                } else {
                    undoView?.isEnabled = true
                    undoIcon?.clearColorFilter()
                    undoText?.setTextColor(Color.BLACK)
                }
            }
            .subscribe({ }, { t -> Logger2.errorReport("DorneRenFragment", t) }))

        fakeBigImgView = view?.findViewById<DorneRenBigImgView>(R.id.fake_bigView)
        bigImgPager = view?.findViewById(R.id.big_view)

        // An empty list shows the empty view and sets the last position to Int.MIN_VALUE; every
        // place where the list ends up empty does the same.
        if (arrangeState.assetEntries.size <= 0) {
            emptyViewHelper.show()
            bigImgPager?.setLastPosition(Int.MIN_VALUE)
        } else {
            pagerAdapter = DorneRenPagerAdapter(this, PreviewSource.LIB)
            bigImgPager?.let {
                it.setClickListener { view -> onBigImageClick(view) }
            }
            pagerAdapter.assetEntries = arrangeState.assetEntries
            pagerAdapter.notifyDataSetChanged()
            bigImgPager?.setAdapter(pagerAdapter)

            pagerAdapter.notifyDataSetChanged()
            emptyViewHelper.hide()
        }

        bigImgPager?.setOnCurrentViewChangeListener(CurrentViewChangeListener(this))
        // The slide-up gesture needs the delete toolbar as its target. Without it the page shows a
        // toast and closes the activity.
        deleteToolBar?.let { it1 ->
            bigImgPager?.setPagerSliUpTargetViewGetter(SlideUpTargetGetter(it1))
        } ?: run {
            activity?.let {
                CommonUtils.showToast(context, "没有slidup targetview")
                it.finish()
            }
        }
    }

    /**
     * Every pager child leaves preview state on pause, but on resume only the current view is
     * turned back on.
     */
    override fun onPause() {
        super.onPause()
        val count = bigImgPager?.childCount ?: 0
        if (count <= 0) {
            return
        }
        for (n in 0 until count) {
            val itemView = bigImgPager?.getChildAt(n)
            if (itemView is DorneRenBigImgView) {
                itemView.setPreviewState(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val view = bigImgPager?.currentView
        view?.setPreviewState(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The custom toolbar must be in place before onActivityCreated, because the undo and
        // delete-toolbar lookups search toolbarLayout.
        toolbarHelper.setCustomLayout(R.layout.layout_toolbar_fast_arrange, false)
    }

    /**
     * A null entry gives null. With no content view, a 1x1 rect at the screen centre is used, e.g.
     * 1080x2340 gives (540, 1170, 541, 1171).
     */
    override fun getBounds(assetEntry: AssetEntry?): Rect? {
        var rect: Rect? = null
        if (assetEntry != null) {
            val view = bigImgPager?.currentView?.currentScene?.contentView
            if (view == null) {
                // 没有可用视图时取屏幕中心
                rect = Rect()
                val screenWidth = CommonUtils.getScreenWidth()
                val screenHeight = CommonUtils.getScreenHeight()
                rect.left = screenWidth / 2
                rect.right = rect.left + 1
                rect.top = screenHeight / 2
                rect.bottom = rect.top + 1
            } else {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
            }
        }
        return rect
    }

    private fun onBigImageClick(view: View) {
        val entry = currentAssetEntry
        if (entry != null) {
            // The preview receives only this one entry. A playing scene is paused so it does not
            // keep playing behind the preview.
            val preview = CommonUtils.previewComponent.createPreview(PreviewSourceTypes.FAST_ARRANGE, spaceContext)
            preview.setAssetId(entry.id)
            preview.assetEntries = listOf(entry)
            preview.boundsProvider = this
            CommonUtils.showFragment(activity, preview, preview.tag)
            val scene = bigImgPager?.currentView?.currentScene
            if (scene is PlayableScene) {
                scene.pause()
            }
        }
    }

    fun addEntry(e: AssetEntry) {
        val pos = currentPosition
        if (pos != null) {
            // Inserting at the current position shows the restored entry in place. While the empty
            // view is visible it is appended instead. With no pager the list is unchanged, but the
            // reload still runs.
            val assets: MutableList<AssetEntry> = arrangeState.assetEntries.toMutableList()
            if (emptyViewHelper.emptyView.visibility == View.VISIBLE) {
                assets.add(e)
            } else {
                assets.add(pos, e)
            }
            arrangeState.setAssets(assets)
        }
        fakeBigImgView?.setVisibility(View.VISIBLE)
        // The fake view covers the pager for 100 ms while the adapter is rebuilt.
        fakeBigImgView?.postDelayed({ fakeBigImgView?.setVisibility(View.INVISIBLE) }, 100)
        reloadAssetEntries(arrangeState.assetEntries, e, true)
    }

    /**
     * 移除数据
     *
     * @param e 被移除数据
     */
    fun removeEntry(e: AssetEntry) {
        // minus drops only the first equal entry. The list is updated even if there is no pager
        // and the method returns early.
        arrangeState.setAssets(arrangeState.assetEntries.minus(e))

        val pos = currentPosition ?: return

        // The entry that slides into the current index becomes the new target. If the index is now
        // past the end, the empty view is shown.
        val next = getEntry(pos)

        if (next != null) {
            reloadAssetEntries(arrangeState.assetEntries, next, false)
        } else {
            emptyViewHelper.show()
            bigImgPager?.setLastPosition(Int.MIN_VALUE)
        }
    }

    private fun getEntry(pos: Int): AssetEntry? {
        return if (arrangeState.assetEntries.size > pos && pos >= 0) {
            arrangeState.assetEntries[pos]
        } else {
            null
        }
    }

    fun addToAlbum(assetEntry: AssetEntry) {
        val context1 = context
        if (context1 != null) {
            val presenter = albumViewModel
            val entries = listOf(assetEntry)
            // The arranged count rises only when pickAlbum runs this action.
            val completeAction = Action {
                arrangeState.updateCount(true)
                refreshProgress()
            }
            AddToAlbumHelper.pickAlbum(presenter.spaceContext, completeAction, entries)
        }
    }

    fun moveToDeleteConfirm(assetEntry: AssetEntry) {
        // The delete branch of undo never reads albumId. The record is pushed before the entry
        // leaves the list.
        arrangeState.actionStack.add(ArrangeAction(assetEntry, 70005L, ActionType.AddToDeleteConfirm))
        arrangeState.notifyActionStack()
        arrangeState.updateCount(true)
        refreshProgress()
        removeEntry(assetEntry)
    }

    fun onAddedToAlbum(assetEntry: AssetEntry) {
        reportAlbumAdded(listOf(assetEntry))
    }

    private fun reportAlbumAdded(items: List<AssetEntry>) {
        val localOnlyNum = LocalOnlyUploader.countLocalOnly(items)

        // Local-only items are uploaded only when deepMgr is enabled. The stat is always logged.
        if (ExecutorHolder.getInstance().deepMgr.isEnabled() && localOnlyNum > 0) {
            context?.let {
                LocalOnlyUploader.upload(it, items, 3, view, true)
            }
        }
        Monitor.logStat("album_add", FragmentTracker.currentName(), localOnlyNum, items.size, FragmentTracker.previousName())
    }

    /**
     * Synchronized on the fragment. Every reload builds a fresh adapter and sets it on the pager.
     */
    fun reloadAssetEntries(assetEntries: List<AssetEntry>, entry: AssetEntry?, smoothScroll: Boolean) = synchronized(this) {
        Tracer.trace("onReloadAssetEntries")
        pagerAdapter = DorneRenPagerAdapter(this, PreviewSource.LIB)
        bigImgPager?.let {
            it.setClickListener { view -> onBigImageClick(view) }
        }
        bigImgPager?.setAdapter(pagerAdapter)
        if (!CommonUtils.isCollectionEmpty(assetEntries)) {
            // Read before the new list is handed to the adapter.
            val assetEntry = currentAssetEntry
            pagerAdapter.assetEntries = assetEntries
            pagerAdapter.notifyDataSetChanged()
            var currentItem = bigImgPager?.currentItem ?: 0
            var pos = currentItem
            if (!(entry == null && assetEntry == null)) {
                // The passed entry wins over the current one. indexOf uses equality first, then
                // any entry with the same asset is accepted.
                val target = entry ?: assetEntry!!
                pos = assetEntries.indexOf(target)
                if (pos < 0) {
                    // 找不到同一对象时按 asset 匹配
                    var i = 0
                    val len = assetEntries.size - 1
                    while (i <= len) {
                        if (assetEntries[i]?.asset == target.asset) {
                            pos = i
                            break
                        }
                        i++
                    }
                }
            }
            if (pos < 0 || pos >= assetEntries.size) {
                Logger2.errorMsg("DorneRenFragment", "invalid pos: $pos")
                // An unmatched target falls back to the current item, clamped to the last index,
                // e.g. item 7 with 5 entries becomes 4.
                if (currentItem > assetEntries.size - 1) {
                    currentItem = assetEntries.size - 1
                }
                Logger2.debug("DorneRenFragment", "reset pos: $currentItem")
                pos = currentItem
            }
            bigImgPager?.setCurrentItem(pos, smoothScroll)
            Logger2.debug("DorneRenFragment", "setCurrentItem: $pos")
            bigImgPager?.let {
                it.currentView?.setPreviewState(true)
            }
            Logger2.debug("DorneRenFragment", "onReloadAssetEntries: " + assetEntries.size)
            emptyViewHelper.hide()
        } else {
            emptyViewHelper.show()
            bigImgPager?.setLastPosition(Int.MIN_VALUE)
        }
    }
}
