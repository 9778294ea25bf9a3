/*
 * A photo-sorting screen that shows assets not yet in any album, one at a time, in a swipeable
 * big-image pager. The user can add the current asset to an album, star it, or send it to a
 * delete-confirm list, and the screen shows progress counts and an undo button. onActivityCreated
 * loads the list into arrangeState and wires every listener and stream, so it must run before
 * anything that touches the lateinit fields. Each add or remove rebuilds the list in arrangeState
 * and then calls reloadAssetEntries, which replaces the pager adapter and picks the position to
 * show. arrangeState also keeps the stack of undoable operations and an emptiness stream that
 * drives how the undo button looks.
 */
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
import app.activity.FragmentTracker
import app.events.Monitor
import app.dorneren.album.AlbumAdapter
import app.dorneren.album.AlbumDelegate
import app.dorneren.pager.DorneRenPagerAdapter
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.asset.query.MosaicContext
import app.asset.query.SectionType
import app.preview.detail.PreviewFragment
import app.preview.detail.BoundsProvider
import app.preview.scene.PlayableScene
import app.reminder.bubble.BubbleManager
import app.space.ui2.BasePageFragment
import app.space.album.AlbumSorter as AlbumHelper
import app.space.di.ServiceLocator
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils
import app.util3.Logger2
import app.util3.Permissions
import io.reactivex.schedulers.Schedulers as EpSchedulers
import app.monitor2.DebugLogger as Tracer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import org.json.JSONObject
import tc.lorriren.R

class DorneRenFragment : BasePageFragment(), BoundsProvider<AssetEntry> {

    /**
     * Pager of big images; nullable because it is only looked up from the view in
     * onActivityCreated.
     */
    var bigImgPager: DorneRenPager? = null
    /**
     * Overlay image: undo shows the restored asset on it, and addEntry makes it visible for 100 ms
     * to cover the pager reload.
     */
    var fakeBigImgView: DorneRenBigImgView? = null
    /**
     * Set only when the first load has assets or in reloadAssetEntries, and replaced with a fresh
     * adapter on every reload.
     */
    private lateinit var pagerAdapter: DorneRenPagerAdapter

    lateinit var viewModel: DorneRenDataSource
    lateinit var albumViewModel: AddToAlbumPresenter

    private var progressView: DorneRenProgress? = null
    private var starCollection: DorneRenStarCollection? = null

    private var bottomView: DorneRenBottomView? = null
    private lateinit var bottomDelegate: AlbumDelegate

    /**
     * State shared by every sorting action: the asset list, the added and remaining counts, the
     * undo stack pendingOperations and the emptyState stream.
     */
    var arrangeState = ArrangeState()

    /**
     * Looked up again on each access, so it stays null until onViewCreated has inflated the
     * toolbar stub.
     */
    private val deleteToolBar: DorneRenToolBarWaitDelete?
        get() = toolbarLayout?.findViewById<DorneRenToolBarWaitDelete>(R.id.ll_wait_delete)

    // 展示图优先
    val currentAssetEntry: AssetEntry?
        get() {
            val view = bigImgPager?.currentView
            var res: AssetEntry? = view?.assetEntry
            // Falls back to the list entry at the pager index when the current view has no entry;
            // getEntry gives null for an index out of range.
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
        // Both counters are narrowed to Int before the text and the percentage are worked out.
        val arranged = arrangeState.addedCount.toInt()
        val unArranged = arrangeState.remainingCount.toInt()
        val progress = progressView
        if (progress != null) {
            val arrangedText = progress.context.getString(R.string.fast_arrange_progress_arranged, arranged)
            val unArrangedText = progress.context.getString(R.string.fast_arrange_progress_unArranged, unArranged)
            progress.arrangedText.text = progress.buildProgressText(arranged, arrangedText)
            progress.unArrangedText.text = progress.buildProgressText(unArranged, unArrangedText)
            val total = unArranged + arranged
            // Integer percentage, for example 3 arranged and 7 left gives 3 * 100 / 10 = 30; a
            // total of 0 shows 0 instead of dividing by zero.
            progress.progressBar.progress = if (total != 0) arranged * 100 / total else 0
            progress.postInvalidate()
        }
    }

    private val undoView: LinearLayout?
        get() = toolbarLayout?.findViewById<LinearLayout>(R.id.ll_undo)

    /**
     * Returns true when it put up the one-time pending-delete dialog, and otherwise defers to
     * whether child fragments are visible.
     */
    override fun hasVisibleChild(): Boolean {
        val defaultSharedPreference = SettingsStore.getInstance()
        val activity = requireActivity()
        val hasPermission =
            try {
                // Counts as permitted only if no permission in the list is denied; any exception
                // while checking is treated as not permitted, and the delete count then becomes 0.
                Permissions.permissions.all {
                    ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_DENIED
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        // blockingFirst holds the calling thread until the count stream emits its first value.
        val deleteCount = if (hasPermission) viewModel.observeDeleteCount().blockingFirst() else 0
        if (!defaultSharedPreference.configCache.get(SettingKey.HAS_FAST_ARRANGE_FIRST_DELETE)) {
            if (deleteCount > 0) {
                val context1 = context
                if (context1 != null) {
                    StandardDialog.Builder(context1)
                        .setTitle("待删除照片处理")
                        .setMessage("你已经整理了 $deleteCount 张待删除的照片，是否立刻删除？")
                        .setButtonType(1)
                        .setPositiveButton("去删除") { _, _ ->
                            SpaceNavigatorProxy.delegate?.openDorneRenDeleteConfirm(this@DorneRenFragment)
                        }.setNegativeButton("以后再说", LaterDialogCallback)
                        .create().show()
                    // The flag is written only after the dialog is shown, so a null context leaves
                    // it unset and the dialog can come up on a later call.
                    defaultSharedPreference.configCache.put(SettingKey.HAS_FAST_ARRANGE_FIRST_DELETE, true)
                }
                // Returns true whenever there are pending deletes and the flag is unset, even if
                // no dialog could be shown.
                return true
            }
        }
        return CommonUtils.hasVisibleFragments(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view models must be created first, because loading the asset list just below reads
        // from viewModel.
        viewModel = ViewModelProvider(this, spaceStore).get(DorneRenDataSource::class.java)
        albumViewModel = ViewModelProvider(this, spaceStore).get(AddToAlbumPresenter::class.java)

        progressView = view?.findViewById(R.id.ll_progress)
        starCollection = view?.findViewById(R.id.ll_collection)
        // Remaining assets are the ones not in an album, and the added count comes from the
        // visible-asset count; both feed the progress bar at once.
        val assetEntries: List<AssetEntry> = viewModel.listAssetsNotInAlbum()
        val addedCount = viewModel.countVisibleAssets()
        arrangeState.setAssets(assetEntries.toMutableList())
        arrangeState.addedCount = addedCount
        arrangeState.remainingCount = assetEntries.size
        refreshProgress()

        bottomDelegate = AlbumDelegate()
        val albumListener = AlbumItemClickHandler(this)
        bottomDelegate.onAlbumClickListener = albumListener

        // requireView throws if the fragment has no view at this point.
        val bottom: DorneRenBottomView = requireView().findViewById(R.id.bottomRV)
        bottomView = bottom
        val delegate = bottomDelegate
        bottom.recyclerView.adapter = AlbumAdapter(delegate)

        starCollection?.setOnCheckStar(FavoriteCollectionListener(this))

        // Undo reverses the newest pending operation; taps are ignored while the pager is
        // animating.
        undoView?.setOnClickListener {
            if (bigImgPager?.isAnimating != true) {
                val state = arrangeState
                val undoCallback: (AssetEntry, Long, OperationType) -> Unit = { entry, albumId, actionType ->
                    fakeBigImgView?.showAsset(entry)
                    if (actionType == OperationType.AddToAlbum) {
                        // Undoing an album add removes the asset from that album by local id and
                        // runs DeleteEntryCallback only when the removal reports success; nothing
                        // is removed when the context is null.
                        if (context != null) {
                            val entries = listOf(entry)
                            val completeAction: () -> Unit = DeleteEntryCallback(this, entry)
                            val editAlbumAssets = ServiceLocator.component(albumViewModel.spaceContext).tagRelationWriter()
                            val localIds = entries.map { it.asset.localId }
                            editAlbumAssets.removeAssetsFromAlbum(albumId, localIds)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ removed -> if (removed) completeAction() }, MediaAlbumErrorConsumer.INSTANCE)
                        }
                        CommonUtils.reportUndo("toAlbum")
                    }
                    if (actionType == OperationType.AddToDeleteConfirm) {
                        // Undoing a delete-confirm move calls addAssetsToTag, lowers the counts
                        // and puts the asset back into the pager through addEntry.
                        albumViewModel.addAssetsToTag(listOf(entry))
                        arrangeState.updateCounts(false)
                        refreshProgress()
                        addEntry(entry)
                        CommonUtils.reportUndo("toDelete")
                    }
                }
                // With an empty stack this only re-publishes the empty state, which keeps the undo
                // button disabled.
                if (state.pendingOperations.isEmpty()) {
                    state.updateEmptyState()
                } else {
                    // Last in, first out: the newest operation is undone first and removed from
                    // the stack only after its callback has run.
                    val lastAction = state.pendingOperations.last()
                    undoCallback(lastAction.assetEntry, lastAction.tagId, lastAction.actionType)
                    state.pendingOperations.remove(lastAction)
                    state.updateEmptyState()
                }
            }
        }

        // Logs an event and opens the delete-confirm page for the assets gathered so far.
        deleteToolBar?.setOnClickListener {
            val object1 = JSONObject()
            Monitor.onEvent("photoSort_toDelete_enter", object1)
            SpaceNavigatorProxy.delegate?.openDorneRenDeleteConfirm(this@DorneRenFragment)
        }
        // The empty view is set up ahead of time; its button reloads every asset through
        // LoadAllAssetsAction so sorting can start again.
        emptyViewHelper.setImage2(R.drawable.ic_fast_arrange_empty_view)
        emptyViewHelper.setMessage2("全部照片都已整理完啦！")

        emptyViewHelper.setVisible(true)
        emptyViewHelper.setButton2("重新整理", LoadAllAssetsAction(this))

        val cache = SettingsStore.getInstance()
        // The guide mask is shown until the COMPLETE_FAST_ARRANGE_GUIDE setting is true.
        if (!cache.configCache.get(SettingKey.COMPLETE_FAST_ARRANGE_GUIDE)) {
            val function: () -> Unit = GuideCompleteAction(cache)
            context?.let {
                val viewMask = DorneRenGuideMask(it)
                val pop = QuickPopWindow.Builder(it)
                        .contentView(viewMask)
                        .windowMode(2)
                        .build()
                pop.showCenter()
                // Each tap moves the guide forward; once advanceGuide runs its callback, the popup
                // closes and GuideCompleteAction runs.
                viewMask.setOnClickListener { _ ->
                    viewMask.advanceGuide {
                        pop.dismiss()
                        function.invoke()
                    }
                }
            }
        }

        // Album list for the bottom bar, loaded on the io scheduler and applied on the main
        // thread.
        disposables.add(AlbumHelper.observeAlbums(viewModel.spaceContext)
            .subscribeOn(EpSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { albums ->
                val albumDelegate = bottomDelegate
                // The diff has to be computed against the old list before it is replaced,
                // otherwise it would compare the new list with itself.
                val diffResult = DiffUtil.calculateDiff(AlbumDelegate.AlbumDiffCallback(albums, albumDelegate.albums))
                albumDelegate.albums = albums
                diffResult.dispatchUpdatesTo(albumDelegate.imageLoader!!)
            }
            .subscribe({ }, { throwable -> Logger2.errorReport("DorneRenFragment", throwable) }))

        disposables.add(viewModel.observeDeleteCount()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { count -> deleteToolBar?.setData(count) }
            .subscribe({ }, { t -> Logger2.errorReport("DorneRenFragment", t) }))

        // The emitted value is not used; each emission recomputes the star for the current entry,
        // which is starred only if viewModel.albumIds contains its local id, and a null or empty
        // set means not starred.
        disposables.add(viewModel.observeCollection()
            .subscribeOn(EpSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _ ->
                    val entry = currentAssetEntry
                    if (entry != null) {
                        val stars = starCollection
                        if (stars != null) {
                            val ids = viewModel.albumIds
                            stars.setStarStatus(if (!ids.isNullOrEmpty()) ids.contains(entry.asset.localId) else false)
                        }
                    }
                },
                { t -> Logger2.errorReport("DorneRenFragment", t) }
        ))

        // distinctUntilChanged lets the undo button restyle only when the stack switches between
        // empty and non-empty.
        disposables.add(arrangeState.emptyState.distinctUntilChanged()
            .subscribeOn(EpSchedulers.io())
            .subscribeOn(EpSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { stackEmpty ->
                val undoIcon = undoView?.findViewById<ImageView>(R.id.ig_undo)
                val undoText = undoView?.findViewById<TextView>(R.id.tv_undo)
                if (stackEmpty) {
                    undoView?.isEnabled = false
                    undoIcon?.clearColorFilter()
                    // The lighting filter multiplies every channel by black (zero) and adds gray,
                    // so the icon turns solid gray while disabled.
                    undoIcon?.setColorFilter(LightingColorFilter(Color.BLACK, Color.GRAY))
                    undoText?.setTextColor(Color.GRAY)
                } else {
                    undoView?.isEnabled = true
                    // Clearing the filter brings back the icon's own colours once there is
                    // something to undo.
                    undoIcon?.clearColorFilter()
                    undoText?.setTextColor(Color.BLACK)
                }
            }
            .subscribe({ }, { t -> Logger2.errorReport("DorneRenFragment", t) }))

        fakeBigImgView = view?.findViewById<DorneRenBigImgView>(R.id.fake_bigView)
        bigImgPager = view?.findViewById(R.id.big_view)

        // With nothing to sort, the empty view is shown at once and no adapter is made.
        if (arrangeState.assetEntries.size <= 0) {
            emptyViewHelper.showNow()
            bigImgPager?.lastPosition = Int.MIN_VALUE
        } else {
            pagerAdapter = DorneRenPagerAdapter(this, MosaicContext.lib)
            bigImgPager?.let {
                it.clickListener = View.OnClickListener { view -> onBigImageClick(view) }
            }
            pagerAdapter.assetEntries = arrangeState.assetEntries
            pagerAdapter.notifyDataSetChanged()
            bigImgPager?.setAdapter(pagerAdapter)

            pagerAdapter.notifyDataSetChanged()
            emptyViewHelper.hideNow()
        }

        bigImgPager?.setOnCurrentViewChangeListener(PagerChangeListener(this))
        // The pager needs the delete toolbar as its slide-up target; without it the screen shows a
        // toast and closes its activity.
        deleteToolBar?.let { it1 ->
            bigImgPager?.setPagerSliUpTargetViewGetter(ToolBarViewProvider(it1))
        } ?: run {
            activity?.let {
                CommonUtils.showToast(context, "没有slidup targetview")
                it.finish()
            }
        }
    }

    /**
     * Turns off preview on every big-image child the pager holds, not only the current one.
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
        // Only the visible page gets its preview turned back on.
        view?.setPreviewState(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflating the toolbar stub here is what lets deleteToolBar and undoView find their views
        // later.
        toolbarHelper.inflateStub(R.layout.layout_toolbar_fast_arrange, false)
    }

    /**
     * Gives the screen rectangle of the current content view for the preview transition, whatever
     * entry is passed; a null entry gives null.
     */
    override fun getBounds(assetEntry: AssetEntry?): Rect? {
        var rect: Rect? = null
        if (assetEntry != null) {
            val view = bigImgPager?.currentView?.currentScene?.contentView
            if (view == null) {
                // 没有可用视图时取屏幕中心
                rect = Rect()
                // With no content view, a 1x1 rectangle at the screen centre is used, for example
                // 1080x2400 gives Rect(540, 1200, 541, 1201).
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
            // The preview gets only the current entry and calls back into this fragment; a playing
            // scene is paused so it does not keep playing underneath.
            val preview = PreviewFragment.newInstance(SectionType.dorneRen, spaceContext)
            preview.entryId = entry.id
            preview.assetEntries = listOf(entry)
            preview.itemCallback = this
            CommonUtils.showFragment(activity, preview, preview.tag)
            val scene = bigImgPager?.currentView?.currentScene
            if (scene is PlayableScene) {
                scene.pause()
            }
        }
    }

    /**
     * Puts an asset back at the current pager index, so a restored item shows where the user is;
     * while the empty view is visible it is appended instead.
     */
    fun addEntry(e: AssetEntry) {
        val pos = currentPosition
        if (pos != null) {
            val assets: MutableList<AssetEntry> = arrangeState.assetEntries.toMutableList()
            if (emptyViewHelper.emptyView.visibility == View.VISIBLE) {
                assets.add(e)
            } else {
                assets.add(pos, e)
            }
            arrangeState.setAssets(assets)
        }
        // The overlay covers the pager for 100 ms while the adapter is rebuilt.
        fakeBigImgView?.setVisibility(View.VISIBLE)
        fakeBigImgView?.postDelayed({ fakeBigImgView?.setVisibility(View.INVISIBLE) }, 100)
        reloadAssetEntries(arrangeState.assetEntries, e, true)
    }

    /**
     * 移除数据
     *
     * @param e 被移除数据
     */
    fun removeEntry(e: AssetEntry) {
        // minus drops the first element equal to e; the entry that then sits at the same index
        // becomes the one to show.
        arrangeState.setAssets(arrangeState.assetEntries.minus(e))

        // Without a pager position the list is still updated, but the pager is not reloaded.
        val pos = currentPosition ?: return

        val next = getEntry(pos)

        // For example [A, B, C] at index 1 minus B gives [A, C], and C is shown; when no entry is
        // at that index, the empty view is shown.
        if (next != null) {
            reloadAssetEntries(arrangeState.assetEntries, next, false)
        } else {
            emptyViewHelper.showNow()
            bigImgPager?.lastPosition = Int.MIN_VALUE
        }
    }

    fun getEntry(pos: Int): AssetEntry? {
        // Range check: a negative index or one at or past the list size gives null.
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
            // The counts and progress change only after the presenter reports that the add is
            // complete.
            val completeAction = Action {
                arrangeState.updateCounts(true)
                refreshProgress()
            }
            presenter.addAssetsToTagWithCallback(entries) { completeAction.run() }
        }
    }

    fun moveToDeleteConfirm(assetEntry: AssetEntry) {
        // The undo record is pushed before anything else, so emptyState turns non-empty and the
        // undo button is enabled before the asset leaves the pager.
        arrangeState.pendingOperations.add(DorneRenAction(assetEntry, 70005L, OperationType.AddToDeleteConfirm))
        arrangeState.updateEmptyState()
        arrangeState.updateCounts(true)
        refreshProgress()
        removeEntry(assetEntry)
    }

    fun onAddedToAlbum(assetEntry: AssetEntry) {
        reportAlbumAdded(listOf(assetEntry))
    }

    private fun reportAlbumAdded(items: List<AssetEntry>) {
        val localOnlyNum = BubbleManager.countLocalOnly(items)

        // Local-only items are passed to BubbleManager only when deepMgr is on and there is at
        // least one; the add is logged in every case.
        if (SettingsStore.getInstance().deepMgr && localOnlyNum > 0) {
            context?.let {
                BubbleManager.uploadLocalOnly(it, items, 3, view, true)
            }
        }
        Monitor.logGroup44("album_add", FragmentTracker.currentName(), localOnlyNum, items.size, FragmentTracker.previousName())
    }

    /**
     * Synchronized on the fragment; it always builds a new adapter, then picks the position to
     * show from entry, or else from the entry that was current before.
     */
    fun reloadAssetEntries(assetEntries: List<AssetEntry>, entry: AssetEntry?, smoothScroll: Boolean) = synchronized(this) {
        Tracer.trace("onReloadAssetEntries")
        pagerAdapter = DorneRenPagerAdapter(this, MosaicContext.lib)
        bigImgPager?.let {
            it.clickListener = View.OnClickListener { view -> onBigImageClick(view) }
        }
        bigImgPager?.setAdapter(pagerAdapter)
        if (!CommonUtils.isCollectionEmpty(assetEntries)) {
            // Read before the new list is set, so it still refers to what was on screen.
            val assetEntry = currentAssetEntry
            pagerAdapter.assetEntries = assetEntries
            pagerAdapter.notifyDataSetChanged()
            var currentItem = bigImgPager?.currentItem ?: 0
            var pos = currentItem
            if (!(entry == null && assetEntry == null)) {
                val target = entry ?: assetEntry!!
                // Match by equality first; if that fails, the loop below takes the first entry
                // with an equal asset.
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
            // If no valid index is found, the old pager index is kept, clamped to the last index;
            // for example index 5 with 3 entries becomes 2.
            if (pos < 0 || pos >= assetEntries.size) {
                Logger2.errorMsg("DorneRenFragment", "invalid pos: $pos")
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
            emptyViewHelper.hideNow()
        } else {
            emptyViewHelper.showNow()
            bigImgPager?.lastPosition = Int.MIN_VALUE
        }
    }
}
