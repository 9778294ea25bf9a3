/*
 * Shows a full-screen, swipeable preview of photo and video entries, with a top toolbar, a bottom
 * menu and an optional memo editor layered over the pager. The entry list comes either from bound
 * LiveData or from a preset list, and setAssetEntries is the single path that hands a list to the
 * adapter, picks the page and refreshes the toolbar, menu, memo and detail sheet through
 * updateEntryInfo. Overlay visibility is driven by overlayToggleSubject, which page taps and the
 * adapter push into and one subscription turns into show or hide animations. Delete requests come
 * back from RecycleViewModel as select params and are routed through confirmation dialogs to the
 * matching delete call. Orientation is unlocked while resumed and locked or restored on pause,
 * dismiss and destroy.
 */
package app.preview.detail

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.anim.AnimatedProperty
import app.anim.AnimatorBuilder
import app.network.okhttp.EPOkHttpClient
import app.space.SpaceContext
import app.download3.DownloadItem
import app.space.di.ServiceLocator
import app.util3.Logger2
import app.util2.CommonUtils
import androidx.core.content.FileProvider
import app.coroutine.CoroutineHelper
import app.error.DebugException
import app.core.util.monitor.EventTags
import app.events.Monitor
import app.util.executor.ExecutorHolder
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.monitor2.DebugLogger
import tc.lorriren.R
import app.analytics2.MyMosaicReporter
import app.analytics2.AnalyticPreviewHelper
import app.analytics2.PageStay
import app.analytics2.StayTrigger
import app.space.ui2.ToolbarDialogFragment
import app.space.ui2.ToolbarPosition
import app.behavior.BehaviorRecorder
import app.album.action.BackupDialogs
import app.album.action.AlbumAssetActions
import app.album.action.RemoveMediaFromAlbumAction
import app.album.action.RecycleDialogHelper
import app.album.action.ShareAction
import app.photo.viewmodel.RecycleViewModel
import app.reminder.bubble.BubbleManager
import app.asset.query.MosaicContext
import app.cache2.DateUtils2
import app.activity.FragmentTracker
import app.backup.BackupTarget
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.Location
import cn.lorriren.domain.core.entity.RemarkAssets
import cn.lorriren.presentation.base.NoLeakBottomSheetDialog
import cn.lorriren.presentation.ui.mediaAction.DeleteConfirmDialogView
import cn.lorriren.presentation.ui.preview.PreviewBigImgView
import cn.lorriren.presentation.ui.preview.PreviewBigImgViewPager
import cn.lorriren.presentation.ui.preview.PreviewMemoCollapsibleEditTV
import cn.lorriren.presentation.ui.widgets.bottom.AssetActionBottomMenu
import cn.lorriren.presentation.ui.widgets.bottom.ISupportBottomMenu
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util2.z_2
import io.reactivex.functions.Consumer
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader

/**
 * Callers must supply a MosaicContext through newInstance or setMosaicCtx before onCreate, and
 * must call bindAssetsLiveData or set assetEntries before the view is created; otherwise the
 * preview dismisses itself or the lateinit read fails.
 */
open class PreviewFragment : ToolbarDialogFragment(), ViewPager.OnPageChangeListener, ISupportBottomMenu {

    /**
     * Looked up only when hasMemoField is true and the bottom stub is inflated, so it stays null
     * for subclasses without a memo or a bottom menu.
     */
    var memoEditView: PreviewMemoCollapsibleEditTV? = null

    /**
     * Last bottom container height passed to the current page; it lets the draw listener call
     * setBottomOverlayHeight only when the height actually changes.
     */
    var bottomOverlayHeight: Int = 0

    lateinit var pager: PreviewBigImgViewPager
    lateinit var bottomStub: ViewStub

    var bottomMenu: AssetActionBottomMenu? = null

    var bottomContainer: ViewGroup? = null

    /**
     * Set once by bindAssetsLiveData; when present it takes priority over assetEntries as the
     * source of pages.
     */
    var assetsLiveData: LiveData<List<AssetEntry>>? = null
    /**
     * Current page list; replaced wholesale by setAssetEntries and read by getEntryAt for index
     * lookups.
     */
    var assetEntries: List<AssetEntry>? = null

    var viewModel: RecycleViewModel? = null

    var adapter: PreviewPagerAdapter? = null
    /**
     * The custom setter also writes the id into the arguments bundle through setEntryId, so the id
     * survives recreation.
     */
    var entryId: String? = null
        set(value) { field = value; setEntryId(value) }
    var itemCallback: BoundsProvider<AssetEntry>? = null

    /**
     * Mirrors the last value applied from overlayToggleSubject; it starts false, so the initial
     * onNext(true) shows the overlay.
     */
    var overlayShown: Boolean = false

    var orientationHelper: ActivityOrientationLock? = null

    lateinit var mosaicCtx: MosaicContext

    lateinit var photosAnalyticHelper: AnalyticPreviewHelper

    /**
     * Created lazily by showDetailDialog and cleared on configuration change, so the next request
     * builds a fresh sheet.
     */
    var detailDialog: PreviewAssetDetailDialog? = null

    /**
     * The location lookup for the page shown last, kept so it can be cancelled before a new page's
     * lookup starts.
     */
    private var locationDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * A BehaviorSubject, so a subscriber added later still receives the latest show or hide
     * request.
     */
    val overlayToggleSubject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()

    /**
     * Installed in onResume and removed in onPause and dismiss. Only the back key's ACTION_DOWN is
     * consumed, so the matching ACTION_UP does not trigger a second back handling.
     */
    var keyListener: DialogInterface.OnKeyListener = DialogInterface.OnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            handleBack()
            true
        } else {
            false
        }
    }

    /**
     * Given to the adapter as slideUpCallback, so swiping up on a page opens the detail sheet for
     * that entry.
     */
    val onEntryAction = Consumer<AssetEntry> { assetEntry -> showInfoFromSwipe(assetEntry) }

    /**
     * Open so subclasses can report a different overlay height. Null when no bottom menu was
     * inflated.
     */
    open val containerHeight: Int?
        get() = bottomContainer?.height

    val currentAssetEntry: AssetEntry?
        get() {
            // Prefers the entry bound to the visible page view and falls back to the list entry at
            // the pager index, for example before the page view exists.
            return (pager.currentView?.assetEntry) ?: getEntryAt(pager.currentItem)
        }

    /**
     * Passed to the memo view on every page change; subclasses override it to show memos
     * read-only.
     */
    open val isMemoEnabled: Boolean
        get() = true

    /**
     * When false, the memo view is never looked up, so memoEditView stays null and every memo step
     * becomes a no-op.
     */
    open val hasMemoField: Boolean
        get() = true

    override fun getToolbarPosition(): ToolbarPosition {
        return ToolbarPosition.Z_UNDER_TB
    }

    override fun createSceneConfig(): PageStay {
        return PageStay(StayTrigger.ON_DESTROY, "preview")
    }

    override fun getSceneName(): String {
        return TAG
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_Preview
    }

    override fun getBottomMenuRes(): Int {
        return R.menu.menu_bottom_preview
    }

    /**
     * super.show throws IllegalStateException when the manager's state is already saved; the
     * exception is reported through DebugException.fail instead of crashing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            DebugException.fail(e.message, true)
        }

    }

    /**
     * Merges instead of replacing: putAll copies the old bundle over args, so any key already
     * present in the old arguments keeps its old value even if args holds a new one.
     */
    override fun setArguments(args: Bundle?) {
        val oldArgs = arguments
        if (oldArgs != null && args != null) {
            args.putAll(oldArgs)
        }
        super.setArguments(args)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE with the preview theme gives a frameless dialog; onStart then stretches
        // its window to full screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, theme)
        setHasOptionsMenu(true)

        // The argument is used only when it really is a MosaicContext; otherwise the value set
        // earlier through setMosaicCtx is kept.
        val mosaicCtx = arguments?.getSerializable("mosaic_ctx")
        if (mosaicCtx is MosaicContext) {
            this.mosaicCtx = mosaicCtx
        }

        // Reads the lateinit mosaicCtx, so it throws if neither the arguments nor setMosaicCtx
        // supplied one.
        photosAnalyticHelper = AnalyticPreviewHelper(this.mosaicCtx, MyMosaicReporter())

        // The background, toolbar and bottom overlay start fully transparent; the adapter's
        // alphaUpdater raises them later.
        setOverlayAlpha(0.0f)

        viewModel = ViewModelProvider(this, getSpaceDetector()).get(RecycleViewModel::class.java)
        // The view model is scoped to this fragment, so it is released when the preview is
        // destroyed.
        viewModel?.registerLauncher(this)

        FragmentTracker.addFragment(newInstance(this.mosaicCtx, spaceContext))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // PreviewHistory is shared, unsynchronized state, so it is only touched on the main
        // thread.
        CommonUtils.checkMainThread()
        try {
            if (PreviewHistory.history.contains(this)) {
                Monitor.logMonitor("PreviewSession", "fragment already in stack")
            }
            // at most two previews are kept; the activity of the popped one is finished
            if (PreviewHistory.history.size >= 2) {
                // pop() removes the preview pushed last, and the activity hosting it is finished
                // before this preview is pushed.
                val activity = PreviewHistory.history.pop().activity
                if (activity != null) {
                    activity.finish()
                }
            }
            PreviewHistory.history.push(this)
        } catch (e: Exception) {
            Monitor.logMonitor("PreviewSession", "onStart error")
            Logger2.errorMsg("PreviewSession", e.toString())
        }

        val activity = activity
        if (activity != null) {
            // A helper left over from an earlier attach restores the old orientation before it is
            // replaced by one bound to the current activity.
            if (orientationHelper != null) {
                orientationHelper!!.restoreOrientation()
            }
            orientationHelper = ActivityOrientationLock(activity)
        }

        dialog?.window?.let(CommonUtils::initWindow)

        // Select params arrive after a delete request; a null event means the selection could not
        // be loaded, and the failure message is shown instead of a dialog.
        viewModel?.loadSelectParams()?.observe(this, Observer<RecycleViewModel.SelectParams?> { event ->
            if (event == null) {
                z_2.a(getActivity(), "删除失败")
            } else {
                handleDeleteAction(event.selectType, event.assetEntries)
            }
        })

        // One observer serves all four delete results, so local, cloud, mixed and permanent
        // deletes report the same way.
        val deleteObserver = Observer<Boolean> { result ->
            if (result) {
                z_2.a(context, "删除成功")
            } else {
                z_2.a(context, "删除失败")
            }
        }
        val restoreObserver = Observer<Boolean> { result ->
            if (result) {
                z_2.a(context, "恢复成功")
            } else {
                z_2.a(context, "恢复失败")
            }
        }
        viewModel?.let { viewModel ->
            viewModel.deleteLocalResult.observe(this, deleteObserver)
            viewModel.deleteCloudResult.observe(this, deleteObserver)
            viewModel.deleteMixedResult.observe(this, deleteObserver)
            viewModel.deleteForeverResult.observe(this, deleteObserver)
            viewModel.restoreResult.observe(this, restoreObserver)
        }

        // for overlay
        disposables.add(overlayToggleSubject.subscribe(Consumer<Boolean> { show ->
            Logger2.debug(TAG, "showOverlaySubject")
            Logger2.debug(TAG, "toggleOverlay")
            // Repeated requests for the current state are ignored, so animations do not restart,
            // and the memo view follows the overlay state.
            if (show != overlayShown) {
                if (!show) {
                    hideOverlay()
                } else {
                    showOverlay()
                }
                overlayShown = show
                setMemoVisible(show)
            }
        }))
        // Seeds the subject so the overlay appears once the preview opens.
        overlayToggleSubject.onNext(true)
    }

    /**
     * Renamed on the JVM because the entryId property setter already takes the name setEntryId.
     */
    @JvmName("putEntryId")
    fun setEntryId(id: String?) {
        // Null or empty ids are ignored, so existing arguments are never replaced by an empty id.
        if (TextUtils.isEmpty(id)) {
            return
        }
        val args = Bundle()
        args.putCharSequence("entry_id", id)
        // Goes through the merging setArguments, so other existing keys such as mosaic_ctx are
        // kept.
        arguments = args
    }

    /**
     * Only the first LiveData is kept; later calls are logged and dropped, so the page source
     * cannot change once set.
     */
    fun bindAssetsLiveData(livedata: LiveData<List<AssetEntry>>) {
        if (assetsLiveData == null) {
            assetsLiveData = livedata
        } else {
            Logger2.debug(TAG, "already has livedata, skip")
        }
    }

    /**
     * JvmName avoids a clash with the setter generated for the public lateinit mosaicCtx property.
     */
    @JvmName("putMosaicCtx")
    fun setMosaicCtx(mosaicCtx: MosaicContext) {
        var arguments = arguments
        if (arguments == null) {
            arguments = Bundle()
            // The same Bundle object is stored, so the putSerializable below still lands in the
            // fragment's arguments.
            setArguments(arguments)
        }
        arguments!!.putSerializable("mosaic_ctx", mosaicCtx)
        this.mosaicCtx = mosaicCtx
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        getEnvironment().eagerInit()
    }

    override fun onResume() {
        super.onResume()
        val helper = orientationHelper
        if (helper != null) {
            // When the helper reports it should not lock, the activity is only reported to the
            // monitor; otherwise the sensor-driven FULL_USER orientation is applied once, and only
            // if it is not already set.
            if (!helper.shouldLock) {
                Monitor.logMonitor(
                    "ScreenOrientationHelper",
                    helper.activity.javaClass.name + " should set config changes in android manifest"
                )
            } else if (helper.activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_FULL_USER) {
                helper.activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                Logger2.info("ScreenOrientationHelper", "start listen to sensor")
            }
        }
        dialog?.setOnKeyListener(this.keyListener)
        // Reactivates the visible page after onStop deactivated every attached page.
        pager.currentView?.setActive(true)
    }

    override fun onPause() {
        super.onPause()
        if (orientationHelper != null) {
            // Pins the orientation while the preview is not in the foreground; onResume unlocks it
            // again.
            orientationHelper!!.lockOrientation()
        }
        dialog?.setOnKeyListener(null)
    }

    override fun onStop() {
        super.onStop()
        if (pager != null) {
            val p = pager
            // Visits only the page views the pager currently holds as children, not every entry in
            // the list.
            for (i in 0 until p.childCount) {
                val view = p.getChildAt(i)
                if (view is PreviewBigImgView) {
                    view.setActive(false)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CommonUtils.checkMainThread()
        try {
            // Removes only this fragment's last occurrence, so other previews in the history keep
            // their order.
            val idx = PreviewHistory.history.lastIndexOf(this)
            if (idx >= 0) {
                PreviewHistory.history.removeElementAt(idx)
            }
        } catch (e: Exception) {
            Monitor.logMonitor("PreviewSession", "onEnd error")
            Logger2.errorMsg("PreviewSession", e.toString())
        }

        if (orientationHelper != null) {
            orientationHelper!!.restoreOrientation()
        }
        FragmentTracker.removeFragment(newInstance(mosaicCtx, spaceContext))
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // Dialog windows wrap their content by default; this forces the preview to fill the
            // screen.
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        // Drag-down-to-exit is allowed only in portrait, both for pages created later by the
        // adapter and for pages already attached.
        adapter?.dragToExitEnabled = isPortrait
        forEachPreview(pager) { view -> view.setEnableDragDownToExit(isPortrait) }
        detailDialog = null
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val httpClient = EPOkHttpClient.client
        val appContext = requireContext().applicationContext
        // The image viewer must be initialized with the shared OkHttp client before the pager
        // creates any page view.
        BigImageViewer.initialize(GlideImageLoader.with(appContext, httpClient))

        val view = inflater.inflate(R.layout.base_preview_fragment, container, false)
        pager = view.findViewById(R.id.preview_pager)
        bottomStub = view.findViewById(R.id.bottom_stub)
        // The toolbar starts invisible and is revealed by setOverlayAlpha and showOverlay.
        toolbarLayout.alpha = 0.0f
        onViewInflated()
        // Hooks run before the bottom stub is inflated, so subclasses can prepare their views
        // first.
        setupBottomBar()

        val bottomMenuRes = getBottomMenuRes()
        // A zero menu resource means there is no bottom bar at all; bottomContainer, bottomMenu
        // and memoEditView then stay null.
        if (bottomMenuRes != 0) {
            val inflated = bottomStub.inflate()
            if (inflated is ViewGroup) {
                bottomContainer = inflated
            }
            if (hasMemoField) {
                val memoView = bottomContainer?.findViewById<PreviewMemoCollapsibleEditTV>(R.id.collapsible_tv)
                memoEditView = memoView
                memoView?.visibility = View.VISIBLE
                memoEditView?.expandMaxLine = 8
                memoEditView?.expandTextOnExpandCallback = ClickUnfoldAction(this)
                // Losing focus commits the edit: the memo is written for the current entry's local
                // id, and with the deepMgr setting on, entries counted as local-only are uploaded
                // and the result is logged. Gaining focus only logs analytics.
                memoEditView?.setContentTxtFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        val text = memoEditView?.getText()
                        // Null text skips the memo update; the upload and logging steps below
                        // still run whenever a current entry exists.
                        if (text != null) {
                            val assetEntry = currentAssetEntry
                            if (assetEntry != null) {
                                val space = spaceContext
                                BehaviorRecorder.record(RemarkAssets())
                                Logger2.debug("MemoHelper", "updateMemo, old:${assetEntry.asset.memo}")
                                val editAssets = ServiceLocator.of(space).getAssetById()
                                val localIds = ArrayList<String>()
                                localIds.add(assetEntry.asset.localId)
                                editAssets.editAssets(AssetsEditReq.UpdateMemo(localIds, text))
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(MemoUpdateObserver(assetEntry, null))
                            }
                        }
                        val entry = currentAssetEntry
                        if (entry != null) {
                            val photoCount = BubbleManager.countLocalOnly(CommonUtils.newArrayList(entry))
                            if (SettingsStore.getInstance().deepMgr && photoCount > 0) {
                                val ctx = context
                                if (ctx != null) {
                                    BubbleManager.uploadLocalOnly(ctx, CommonUtils.newArrayList(entry), 3, getView())
                                    z_2.a(ctx, "备注成功，开始备份")
                                }
                            }
                            Monitor.logGroup03(
                                "comment_edit", if (entry.asset.isVideo) "视频" else "图片",
                                entry.asset.size, FragmentTracker.currentName(), photoCount,
                                FragmentTracker.previousName()
                            )
                        }
                    } else {
                        photosAnalyticHelper.logPreview("clickNoteEdit", args = *arrayOf<Any>("里"))
                    }
                }
                // Runs on every draw, so the comparison with bottomOverlayHeight keeps the call to
                // the page view rare; for example, a height going from 180 to 320 px as the memo
                // expands is pushed once.
                memoEditView?.viewTreeObserver?.addOnDrawListener {
                    val height = containerHeight
                    if (height != null && bottomOverlayHeight != height) {
                        bottomOverlayHeight = height
                        pager.currentView?.setBottomOverlayHeight(height)
                    }
                }
            }
            bottomMenu = bottomContainer?.findViewById(R.id.bottom_sheet)
            bottomMenu?.inflate(bottomMenuRes)
            bottomMenu?.setOnMenuItemClickListener { item -> onBottomMenuItemClick(item) }
            // The bottom container starts transparent, like the toolbar, until the overlay is
            // faded in.
            bottomContainer?.alpha = 0.0f
        }

        adapter = PreviewPagerAdapter(this, mosaicCtx)
        resolveBackgroundColor(PageIndexAction(this))
        adapter?.boundsProvider = itemCallback
        // A tap on a page inverts the current overlay state through the subject rather than
        // calling the animations directly.
        adapter?.itemClickListener = View.OnClickListener { overlayToggleSubject.onNext(!overlayShown) }
        pager.adapter = adapter
        pager.addOnPageChangeListener(this)
        adapter?.exitAnimListener = DismissOnAnimationEnd(this)
        adapter?.overlaySubject = overlayToggleSubject
        // When the theme resolves a background color, it is applied to the adapter's shutter and
        // to both bottom views so they match the preview background.
        resolveBackgroundColor { color ->
            adapter?.shutterColor = color
            bottomMenu?.setBackgroundColor(color)
            bottomContainer?.setBackgroundColor(color)
        }
        setOverlayAlpha(0.0f)
        // Progress is a 0 to 1 fraction from the adapter, for example while a page is dragged, and
        // is applied directly to the overlay alpha.
        adapter?.alphaUpdater = Consumer<Float> { progress ->
            if (progress != null) {
                setOverlayAlpha(progress)
            }
        }
        adapter?.slideUpCallback = onEntryAction

        // Assigning through the property setter rewrites entry_id into the arguments; because of
        // the merge in setArguments, the stored value stays the same.
        entryId = requireArguments().getString("entry_id")
        val id = entryId
        if (id == null) {
            dismiss()
        } else {
            Logger2.debug(TAG, "entryId = $id")
            if (id.isBlank()) {
                dismiss()
            } else if (assetsLiveData != null) {
                // Later emissions replace the list without a preferred entry, so the page is found
                // again from the entry currently shown.
                assetsLiveData!!.observe(this, Observer { list ->
                    if (list != null) {
                        setAssetEntries(list, null)
                    }
                })
                val entry = getEnvironment().assetEntryStore().getEntry(id)
                val list = assetsLiveData?.value
                // The list is seeded at once instead of waiting for the first emission; with no
                // value yet, a single-entry list from the store is used, which is empty if the
                // store has no such entry.
                setAssetEntries(list ?: listOfNotNull(entry), entry)
            } else {
                val entry = getEnvironment().assetEntryStore().getEntry(id)
                val entries = assetEntries
                if (entries != null) {
                    setAssetEntries(entries, entry)
                } else {
                    dismiss()
                }
            }
        }

        photosAnalyticHelper.logPreview(
            "enter",
            args = *arrayOf<Any>(FragmentTracker.previousName(), currentAssetEntry?.asset?.mime ?: "")
        )
        return view
    }

    override fun dismiss() {
        Monitor.record(EventTags.PREVIEW, "back", false)
        if (activity != null) {
            requireActivity().window
        }
        if (orientationHelper != null) {
            // Restores the orientation the activity had before the preview unlocked it.
            orientationHelper!!.restoreOrientation()
        }
        // The state-loss variant lets dismiss run even after the host saved its state, for example
        // from callbacks during teardown.
        super.dismissAllowingStateLoss()
        dialog?.setOnKeyListener(null)
    }

    private fun onEntriesConfirmed(assetEntries: List<AssetEntry>, action: Int) {
        val ctx = context
        // Maps the option picked in the delete-options dialog: 0 deletes locally, 1 deletes
        // locally and in the cloud, and any other value deletes only from the cloud. The two local
        // variants need a context and are skipped when the fragment is detached.
        when (action) {
            0 -> {
                if (ctx != null) {
                    viewModel?.deleteLocalNew(ctx, this@PreviewFragment, assetEntries)
                }
            }
            1 -> {
                if (ctx != null) {
                    viewModel?.deleteMixed(ctx, this@PreviewFragment, assetEntries)
                }
            }
            else -> viewModel?.deleteCloud(assetEntries)
        }
    }

    /**
     * Action codes come from the view model's select params: 1 offers delete options, 2 asks to
     * confirm a mixed delete, 3 confirms a cloud delete, and any other code does nothing.
     */
    fun handleDeleteAction(action: Int, assetEntries: List<AssetEntry>) {
        if (action == 1) {
            val activity = activity
            if (activity != null) {
                RecycleDialogHelper.showDeleteOptionsDialog(activity, assetEntries.size) { mode ->
                    onEntriesConfirmed(assetEntries, mode)
                }
            }
        } else if (action == 2) {
            val context = context
            if (context != null) {
                val callback = Consumer<List<AssetEntry>> { _ ->
                    val activity = activity
                    if (activity != null) {
                        RecycleDialogHelper.showCloudDeleteDialog(activity, assetEntries) { _ ->
                            val ctx = context
                            if (ctx != null) {
                                viewModel?.deleteMixed(ctx, this@PreviewFragment, assetEntries)
                            }
                        }
                    }
                }
                // With the SHOW_DELETE_CONFIRM_DIALOG preference off, the explanatory dialog is
                // shown first and its positive button continues into the cloud delete dialog;
                // otherwise the cloud delete dialog opens directly.
                if (!SettingsStore.getInstance().preferences.getBoolean(SettingKey.SHOW_DELETE_CONFIRM_DIALOG)) {
                    StandardDialog.Builder(context).setView(DeleteConfirmDialogView(context))
                        .setPositiveButton("我知道了") { _, _ -> callback.accept(assetEntries) }
                        .setNegativeButton("取消") { _, _ -> }
                        .create().show()
                    Monitor.logGroup24("show", "show")
                } else {
                    callback.accept(assetEntries)
                }
            }
        } else if (action == 3) {
            val activity = activity
            if (activity != null) {
                RecycleDialogHelper.showDeleteDialog(activity, assetEntries) { entries ->
                    viewModel?.deleteCloud(entries)
                }
            }
        }
    }

    fun dismissDetailDialog() {
        if (detailDialog != null) {
            detailDialog!!.dismiss()
        }
    }

    /**
     * Every action works on the entry of the visible page only, wrapped in a one-item list.
     * Returns false when no entry is shown or the id is unknown, so the event is not marked
     * handled.
     */
    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        val entry = currentAssetEntry
        if (entry == null) {
            Logger2.errorMsg(TAG, "assetEntry is null!")
            return false
        }
        when (item.getItemId()) {
            R.id.backup_asset -> {
                photosAnalyticHelper.logPreview("clickUpload")
                backupAsset(entry, null)
                return true
            }
            R.id.download_media -> {
                photosAnalyticHelper.logPreview("clickDownload")
                CommonUtils.downloadAssets(context, spaceContext, CommonUtils.newArrayList(entry), true)
                return true
            }
            R.id.delete -> {
                photosAnalyticHelper.logPreview("clickDelete")
                deleteEntry(entry)
                return true
            }
            R.id.share -> {
                photosAnalyticHelper.logPreview("clickShare")
                try {
                    val finalCtx = requireContext()
                    Consumer<List<AssetEntry>> { assets -> ShareAction.shareAssets(finalCtx, assets) }.accept(CommonUtils.newArrayList(entry))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return true
            }
            R.id.edit -> {
                photosAnalyticHelper.logPreview("clickEdit")
                // Videos and GIFs are refused before any download, since only photos can be
                // edited.
                if (entry.asset.isVideo || entry.asset.isGif) {
                    z_2.a(context, "只能编辑照片")
                    return true
                }
                // Cloud-only entries go through a confirm dialog before editing; local entries
                // open in an external editor right away.
                if (!entry.hasLocal()) {
                    val dialog = StandardDialog.Builder(requireContext())
                        .setTitle("提示")
                        .setMessage("云端照片需要将照片下载到本地才可进行编辑")
                        .setPositiveButton("确定", DialogConfirmAction(this, entry))
                        .setNegativeButton("取消") { dialog, _ -> }
                        .create()
                    z_2.b(dialog)
                } else {
                    openInEditor(entry)
                }
                return true
            }
            R.id.add_to_favorite -> {
                photosAnalyticHelper.logPreview("clickFavorites")
                try {
                    val photoCount = BubbleManager.countLocalOnly(CommonUtils.newArrayList(entry))
                    // As with memo edits, adding to favorites first uploads the entry when the
                    // deepMgr setting is on and it counts as local-only.
                    if (SettingsStore.getInstance().deepMgr && photoCount > 0) {
                        val ctx = context
                        if (ctx != null) {
                            BubbleManager.uploadLocalOnly(ctx, CommonUtils.newArrayList(entry), 3, view)
                        }
                    }
                    Monitor.logGroup03(
                        "favorite_add", FragmentTracker.currentName(), photoCount, 1,
                        FragmentTracker.previousName()
                    )
                    val finalCtx = requireContext()
                    val f = io.reactivex.functions.Action { }
                    val space = spaceContext
                    Consumer<List<AssetEntry>> { assets ->
                        AlbumAssetActions.addToFavorite(space, false, finalCtx, f, assets)
                    }.accept(CommonUtils.newArrayList(entry))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return true
            }
            R.id.remove_from_favorite -> {
                RemoveMediaFromAlbumAction(spaceContext).removeFavorite(CommonUtils.newArrayList(entry))
                return true
            }
            R.id.add_to_hidden -> {
                photosAnalyticHelper.logPreview("clickHide")
                try {
                    val finalCtx = requireContext()
                    val f = io.reactivex.functions.Action { }
                    val space = spaceContext
                    Consumer<List<AssetEntry>> { assets ->
                        AlbumAssetActions.hideAssets(finalCtx, f, space, assets)
                    }.accept(CommonUtils.newArrayList(entry))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return true
            }
            R.id.remove_from_hidden -> {
                RemoveMediaFromAlbumAction(spaceContext).hideAssets(CommonUtils.newArrayList(entry))
                return true
            }
            // The info and more items both open the same detail sheet and differ only in what they
            // log.
            R.id.info -> {
                photosAnalyticHelper.logPreview("clickInfo", args = *arrayOf<Any>(2))
                showDetailDialog(entry)
                return true
            }
            R.id.more_slide -> {
                photosAnalyticHelper.logPreview("clickMore", args = *arrayOf<Any>("更多"))
                showDetailDialog(entry)
                return true
            }
            else -> return false
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Refreshes the toolbar and menus for the new page and keeps exactly one attached page active,
     * so only the visible page stays active.
     */
    override fun onPageSelected(position: Int) {
        updateEntryInfo(getEntryAt(position))
        val currentView = pager.currentView
        forEachPreview(pager) { view -> view.setActive(currentView === view) }
        // Posted so the height is read after the next layout pass, when the new page view is in
        // place.
        pager.post {
            val height = containerHeight
            if (height != null) {
                pager.currentView?.setBottomOverlayHeight(height)
            }
        }
        photosAnalyticHelper.logPreview(
            "enter",
            args = *arrayOf<Any>(FragmentTracker.previousName(), currentAssetEntry?.asset?.mime ?: "")
        )
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    fun getEntryAt(index: Int): AssetEntry? {
        // Returns null for a negative index, an index at or past the end, or an unset list,
        // instead of throwing.
        return if (assetEntries != null && assetEntries!!.size > index && index >= 0) {
            assetEntries!![index]
        } else null
    }

    /**
     * Open so subclasses can add their own refresh; null is ignored. The detail sheet is rebound
     * only while it is showing, so a hidden sheet gets its data when showDetailDialog runs.
     */
    open fun updateEntryInfo(entry: AssetEntry?) {
        if (entry == null) {
            return
        }
        bindAssetInfo(entry)

        // update bottom menu
        bottomMenu?.setData(CommonUtils.newArrayList(entry), spaceContext)

        // The memo view is refreshed on every page change, and the overlay state is applied again
        // because updateText may change its visibility.
        memoEditView?.updateText(entry.asset.memo, isMemoEnabled)

        setMemoVisible(overlayShown)

        if (detailDialog?.isDialogShowing() == true) {
            detailDialog?.let { dialog ->
                val space = spaceContext
                val detailView = dialog.content
                if (detailView != null) {
                    detailView.setSpaceContext(space)
                    detailView.setData(entry)
                }
            }
        }
    }

    open fun bindAssetInfo(entry: AssetEntry?) {
        // Cancels the previous page's location lookup first, so a slow result cannot overwrite the
        // title of the page now shown.
        locationDisposable?.dispose()
        if (entry == null) {
            return
        }

        val title = DateUtils2.formatDate(entry.asset.displayTime)
        val displayTime = entry.asset.displayTime
        // DateUtils2.reusableDate is shared, so its time is set immediately before it is
        // formatted.
        DateUtils2.reusableDate.time = displayTime

        val subTitle = DateUtils2.timeFormat.get().format(DateUtils2.reusableDate)
        val locationId = entry.asset.locationId

        var finalLocation: Location? = null
        var finalName = ""

        if (!TextUtils.isEmpty(locationId)) {
            // The location is read on the executor thread inside the filter; an entry without a
            // stored location is filtered out, and the date title set below stays.
            val disposable = io.reactivex.Observable.just(locationId!!)
                .filter(io.reactivex.functions.Predicate<String> { id ->
                    finalLocation = ServiceLocator.of(spaceContext).locationUseCase().getLocation(id)
                    finalLocation != null
                })
                .subscribeOn(ExecutorHolder.getExecutor())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> { _ ->
                    val location = finalLocation
                    if (location != null) {
                        finalName = location.formatCityDistinct()
                        val chinaName = context?.getString(R.string.general_china)
                        // drop the country prefix from the location name
                        if (chinaName != null && finalName.startsWith(chinaName)) {
                            finalName = finalName.substring(chinaName.length)
                        }
                        // An empty name after stripping the prefix keeps the plain date title and
                        // time subtitle.
                        if (finalName.isNotEmpty()) {
                            setTitle2(finalName)
                            // Once a place is known, the title becomes the place name and the
                            // subtitle combines date and time, for example title and time joined
                            // by a space.
                            toolbarHelper.toolbar.setSubtitle("$title $subTitle")
                        }
                    }
                })
            disposables.add(disposable)
            locationDisposable = disposable
        }

        // Shown right away as title and subtitle; the location callback may replace them later on
        // the main thread.
        toolbarHelper.toolbar.setTitle(title)
        toolbarHelper.toolbar.setSubtitle(subTitle)
    }

    fun setMemoVisible(visible: Boolean) {
        // No-op when no memo view exists, for example when hasMemoField is false.
        val memoView = memoEditView ?: return
        memoView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    open fun onViewInflated() {}

    /** Adds a subclass's own controls to the bar, through [inflateBottomBar]; the base adds none. */
    open fun setupBottomBar() {}

    /** Inflates the layout into the toolbar's content stub and returns it. */
    fun inflateBottomBar(layoutRes: Int): View = getPageView(layoutRes, false)!!

    /**
     * Only attached children are visited; pages the pager has not created or has already released
     * are skipped.
     */
    fun forEachPreview(pager: PreviewBigImgViewPager, action: (PreviewBigImgView) -> Unit) {
        for (i in 0 until pager.childCount) {
            val child = pager.getChildAt(i)
            if (child is PreviewBigImgView) {
                action(child)
            }
        }
    }

    /**
     * Open so subclasses can provide a different detail content for the sheet.
     */
    open fun createDetailView(): PreviewContent {
        return PreviewAssetDetailFragment()
    }

    /**
     * Reuses the existing sheet when there is one and rebinds it to this entry each time.
     */
    fun showDetailDialog(assetEntry: AssetEntry) {
        if (detailDialog == null) {
            val dialog = PreviewAssetDetailDialog()
            dialog.content = createDetailView()
            detailDialog = dialog
        }
        detailDialog?.let { dialog ->
            val space = spaceContext
            val detailView = dialog.content
            if (detailView != null) {
                detailView.setSpaceContext(space)
                detailView.setData(assetEntry)
            }
        }
        // showNow commits the transaction at once, so dialogFragment.dialog below already exists
        // when the callback is attached.
        detailDialog?.showNow(childFragmentManager, "previewAssetDetailDialog")

        val dialogFragment: DialogFragment? = detailDialog
        if (dialogFragment != null) {
            val behaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        photosAnalyticHelper.logPreview("clickMoreFull")
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            }
            val dialog = dialogFragment.dialog
            // The callback is attached only when the sheet's dialog is a NoLeakBottomSheetDialog,
            // and it only logs when the sheet is fully expanded.
            if (dialog is NoLeakBottomSheetDialog) {
                dialog.userCallback = behaviorCallback
            }
        }
    }

    fun backupAsset(entry: AssetEntry, callback: (() -> Unit)?) {
        val ctx = requireContext()
        // Backs up only this entry, identified by its local id and resource path.
        val targets = CommonUtils.newArrayList(BackupTarget(entry.asset.localId, entry.resourcePath))
        BackupDialogs.backupTargets(ctx, targets, spaceContext, false, function = callback)
    }

    fun openInEditor(entry: AssetEntry) {
        val intent = Intent(Intent.ACTION_EDIT)
        // The read grant is added on Android N and later, where file access goes through a content
        // Uri from the FileProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val uriForFile = FileProvider.getUriForFile(requireContext(), "tc.lorriren.fileprovider", File(entry.resourcePath))
        intent.setDataAndType(uriForFile, "image/*")
        // Starting only when an editor resolves avoids ActivityNotFoundException; otherwise the
        // no-editor message is shown.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            z_2.a(context, "暂无应用支持该功能")
        }
    }

    /**
     * Shows a non-cancelable loading dialog when the download subscribes. On state 3 it waits on
     * an IO coroutine until the entry has a local path and then opens the editor on the main
     * thread; on state 4 or an error it closes the dialog with a message.
     */
    fun downloadAndEdit(entry: AssetEntry) {
        val context = requireContext()
        val dialog = StandardDialog.Builder(context).setLoading().setCancelable(false).create()
        disposables.add(
            ServiceLocator.of(spaceContext).downloadPresenter().downloadAsset(entry.asset.localId, true)
                .doOnSubscribe(Consumer<io.reactivex.disposables.Disposable> { z_2.b(dialog) })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Consumer<DownloadItem> { progress ->
                    val state = progress.state.get()
                    if (state == 3) {
                        CoroutineHelper.launchIo {
                            val downloaded = waitUntilDownloaded(entry)
                            withContext(Dispatchers.Main) {
                                z_2.a(context, "下载完成")
                                z_2.a(dialog)
                                openInEditor(downloaded)
                            }
                        }
                    } else if (state == 4) {
                        z_2.a(context, "下载中断")
                        z_2.a(dialog)
                    }
                }, Consumer<Throwable> { _ ->
                    z_2.a(context, "下载出错，请重试")
                    z_2.a(dialog)
                }, io.reactivex.functions.Action { })
        )
    }

    // polls until the listed entry of the downloaded asset has a local resource path
    private fun waitUntilDownloaded(entry: AssetEntry): AssetEntry {
        // Reads the entry again from assetEntries on each pass, because a refreshed list holds a
        // new entry with the path set; the passed entry is used when the list has no match. It
        // sleeps 800 ms between checks on the calling IO thread.
        while (true) {
            val listed = assetEntries?.firstOrNull { it.asset.localId == entry.asset.localId } ?: entry
            if (listed.resourcePath != null) {
                return listed
            }
            SystemClock.sleep(800L)
        }
    }

    /**
     * Open so subclasses can delete differently. Returns false only when the view model is
     * missing; otherwise it hands the single entry to the view model and returns true.
     */
    open fun deleteEntry(entry: AssetEntry): Boolean {
        if (viewModel == null) {
            Logger2.errorMsg(TAG, "assetEntry is null or recycleViewModel doesn't been initialized yet")
            return false
        }
        if (viewModel != null) {
            viewModel?.publishAssetEntries(CommonUtils.newArrayList(entry))
        }
        return true
    }

    override fun handleBack(): Boolean {
        // In landscape, drag-to-exit is disabled, so back dismisses at once without the exit
        // animation.
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            dismiss()
            return true
        }
        var exiting = false
        val itemCount = pager.childCount
        for (i in 0 until itemCount) {
            val neighbor = pager.getChildAt(i)
            if (neighbor !is PreviewBigImgView) {
                continue
            }

            // Matches the attached child whose position is the current page and starts its
            // animated exit; dismissal is left to the adapter's exit listener.
            if (neighbor.getPosition() == pager.currentItem) {
                neighbor.exit(PreviewBigImgView.ExitMode.ANIMATE_EXIT)
                exiting = true
                break
            }
        }
        // Dismisses directly when the current page has no attached view to animate.
        if (!exiting) {
            dismiss()
        }
        // Always true, so the key listener consumes every back press.
        return true
    }

    /**
     * Logs the swipe-up origin with both event names before opening the same sheet the menu opens.
     */
    private fun showInfoFromSwipe(assetEntry: AssetEntry) {
        photosAnalyticHelper.logPreview("clickInfo", args = *arrayOf<Any>(1))
        photosAnalyticHelper.logPreview("clickMore", args = *arrayOf<Any>("上滑"))
        showDetailDialog(assetEntry)
    }

    /**
     * Locks on the fragment instance, so concurrent list updates replace the adapter data and page
     * one at a time.
     */
    @Synchronized
    fun setAssetEntries(entries: List<AssetEntry>, entry: AssetEntry?) {
        DebugLogger.trace("onReloadAssetEntries")
        assetEntries = entries
        if (!z_2.b(entries)) {
            val current = currentAssetEntry
            val pagerAdapter = adapter
            if (pagerAdapter != null) {
                pagerAdapter.assetEntries = entries
                pagerAdapter.notifyDataSetChanged()
            }
            var currentItem = pager.currentItem
            var target = entry
            var pos: Int
            // With no preferred entry and no visible entry, the pager keeps its current index.
            if (target == null && current == null) {
                pos = currentItem
            } else {
                if (target == null) {
                    target = current
                }
                // For example, entries [A, B, C] with B shown give pos 1. If B was replaced by a
                // new object holding the same asset, indexOf returns -1 and the loop below finds
                // index 1 by asset.
                pos = entries.indexOf(target)
                // fall back to the entry holding the same asset
                if (pos < 0) {
                    for (i in entries.indices) {
                        if (entries[i]?.asset == target?.asset) {
                            pos = i
                            break
                        }
                    }
                }
            }
            // When no match is found, the old index is reused but clamped to the end; for example,
            // index 5 with three entries becomes 2.
            if (pos < 0 || pos >= entries.size) {
                Logger2.errorMsg(TAG, "invalid pos: $pos")
                if (currentItem > entries.size - 1) {
                    currentItem = entries.size - 1
                }
                Logger2.debug(TAG, "reset pos: $currentItem")
                pos = currentItem
            }
            pager.currentItem = pos
            Logger2.debug(TAG, "setCurrentItem: $pos")
            pager.currentView?.setActive(true)
            // Checked again because the clamp can still leave an out-of-range index, and then only
            // the monitor is notified.
            if (pos >= 0 && pos < entries.size) {
                updateEntryInfo(entries[pos])
            } else {
                Monitor.logMonitor(TAG, "pos out of index")
            }
            Logger2.debug(TAG, "onReloadAssetEntries: ${entries.size}")
        } else {
            // An empty list closes the preview, for example after the last entry was deleted.
            dismiss()
        }
    }

    /**
     * Runs only when the content background is a ColorDrawable. It builds a fresh theme from the
     * activity's theme plus the preview style and resolves R.attr.background through its resource
     * id; any failure is swallowed, so callback may never be called.
     */
    fun resolveBackgroundColor(callback: (Int) -> Unit) {
        if (baseContent?.background is ColorDrawable) {
            val activity = activity
            if (activity != null) {
                try {
                    val theme = activity.resources.newTheme()
                    theme.setTo(activity.theme)
                    theme.applyStyle(getTheme(), true)
                    val value = TypedValue()
                    if (theme.resolveAttribute(R.attr.background, value, true)) {
                        callback(resources.getColor(value.resourceId))
                    }
                } catch (e: Throwable) {
                    // keep the current background when the theme attribute cannot be resolved
                }
            }
        }
    }

    open fun showOverlay() {
        dialog?.window
        val container = toolbarLayout
        // The toolbar slides in from one toolbar height above only when it is not already visible,
        // so repeated calls do not restart the slide.
        if (container.visibility != View.VISIBLE) {
            container.visibility = View.VISIBLE
            val animator = AnimatorBuilder.of(container)
            animator.translationY(-container.height.toFloat(), 0f)
            animator.start()
        }

        val overlay = bottomContainer
        if (overlay != null) {
            val animator = AnimatorBuilder()
            animator.target = overlay
            animator.addProperty(AnimatedProperty.ALPHA, 0f, 1f)
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.duration = 300
            // The bottom container fades from 0 to 1 over 300 ms and is made visible at once so
            // the fade can be seen.
            animator.endListener = ResetBackgroundOnAnimationEnd(this)
            animator.start()
            overlay.visibility = View.VISIBLE
        }
    }

    open fun hideOverlay() {
        dialog
        val container = toolbarLayout
        val animator = AnimatorBuilder.of(container)
        // Slides the toolbar up by its own height; the end listener is given this fragment to
        // finish hiding it.
        animator.translationY(0f, -container.height.toFloat())
        animator.endListener = HideViewOnAnimationEnd(this)
        animator.start()

        val overlay = bottomContainer
        if (overlay != null) {
            val alphaAnimator = AnimatorBuilder()
            alphaAnimator.target = overlay
            alphaAnimator.addProperty(AnimatedProperty.ALPHA, 1f, 0f)
            alphaAnimator.interpolator = AccelerateDecelerateInterpolator()
            alphaAnimator.duration = 300
            // Fades the bottom container from 1 to 0 over 300 ms; the end listener receives the
            // container and this fragment.
            alphaAnimator.endListener = HideOnAnimationEnd(overlay, this)
            alphaAnimator.start()
        }
    }

    open fun setOverlayAlpha(percentage: Float) {
        // Maps the 0 to 1 fraction onto the 0 to 255 drawable alpha with truncation; for example,
        // 0.5 gives 127, while the views use the fraction directly.
        val alpha = (255 * percentage).toInt()
        if (baseContent != null) {
            baseContent!!.background.alpha = alpha
        }
        if (toolbarLayout != null) {
            toolbarLayout!!.alpha = percentage
        }
        if (bottomContainer != null) {
            bottomContainer!!.alpha = percentage
        }
    }

    companion object {

        private const val TAG = "PreviewFragment"

        /**
         * The new preview is registered with FragmentTracker on create and removed on destroy
         * through the same factory. The space context is applied only when one is given.
         */
        fun newInstance(ctx: MosaicContext, spaceContext: SpaceContext?): PreviewFragment {
            val fragment = PreviewFragment()
            fragment.setMosaicCtx(ctx)
            if (spaceContext != null) {
                fragment.setSpaceContext(spaceContext)
            }
            return fragment
        }

    }
}
