/*
 * Builds the library photo tab on top of the shared photos fragment, adding a horizontal strip of
 * moments, a backup-status filter with its label, a top status bar presenter and several one-time
 * guide bubbles and popups. Moment lists come from the view model's source, are debounced and
 * mapped off the main thread, and land in the view model's moments LiveData. An observer pushes
 * each list into momentsAdapter, whose clicks come back through assetSubject to open a moment.
 * Preference flags from SpHelper and the companion flag sFirstLaunch decide which bubbles, popups
 * and rating sheets appear. ep5DataStatusPresenter is created in onCreateView, so lifecycle
 * callbacks that use it must run after that.
 */
package app.ep5.photo

import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.lite.MainActivity
import cn.lorriren.presentation.ui.filter.AssetFilter
import cn.lorriren.standard.ui.widget.BubblePopupWindow
import cn.lorriren.standard.ui.widget.IScrollableFragment
import cn.lorriren.standard.ui.widget.QuickPopWindow

import java.util.concurrent.TimeUnit

import app.util3.Logger2 as Logger
import app.util3.Permissions as PermissionConfig
import app.util3.PermissionRequester as PermissionHelper
import app.coroutine.CoroutineHelper as CoroutineUtils
import app.prefs2.SettingsStore as SpHelper
import app.prefs2.SettingKey as SpKey
import app.util.executor.ExecutorHolder as AppSchedulers
import app.monitor2.DebugLogger as TraceUtils
import app.events.Monitor as Analytics
import app.events.TraceType as TrackCategory
import app.moment.importer.MomentEntry as Story
import app.home.ResourceIds as ViewIds
import app.bubble.BubbleManager
import app.main.home.library.domain.selection.state.SelectionStore
import app.moment.ui.MomentAdapter as MomentsAdapter
import app.main.home.library.ui.photo.viewmodel.Ep5PhotoFragmentViewModel
import app.moment.holder.CommonPhotosFragment as BasePhotosFragment
import app.rating.RatingSheetDialog as RatingBottomSheet
import app.main.home.shared.tabs.HomeTab
import app.activity.ActivityRegistry as ActivityMonitor
import app.analytics2.PageStay as PageTrackConfig
import app.analytics2.StayTrigger as TrackTiming
import app.space.ui2.SpaceNavigatorProxy as NavigatorHolder
import space.filter.AssetFilterDialog as FilterDialog
import space.filter.AssetFilterState as PhotoFilter
import app.main.presentation.ui.page.BackupEntryViewHolder
import app.main.presentation.ui.page.PageType
import app.backup.status.TopbarViewPresenter as Ep5DataStatusPresenter
import app.photo.viewmodel.PhotosViewModel
import app.photo.viewmodel.CommonPhotosViewModel
import app.res.color.util.DisplayUtils
import app.decoration.MenuUtils

import tc.lorriren.R

class Ep5PhotoFragment : BasePhotosFragment(), IScrollableFragment, HomeTab {

    /**
     * Ticker inside the top bar, found in onCreateView. Multi-select makes it non-focusable and
     * non-clickable, and stopMultiSelect restores it.
     */
    var tickerView: View? = null

    /**
     * Set in onCreateView and subscribed there and in onResume. onPause stops its provider and
     * clears its disposables, so it must exist before any of those callbacks run.
     */
    lateinit var ep5DataStatusPresenter: Ep5DataStatusPresenter

    /**
     * One-shot draw listener on the multi-select bottom menu. It is replaced each time
     * multi-select starts and cleared once the backup item is seen as current.
     */
    var drawListener: ViewTreeObserver.OnDrawListener? = null

    /**
     * One-shot draw listener on the backup header image. It removes itself on the frame after it
     * first runs.
     */
    private var headerDrawListener: ViewTreeObserver.OnDrawListener? = null

    /**
     * Second handle to the moments pipeline, which is also held in the view model's disposables.
     * Disposing it in onDestroyView ends the pipeline with the view even though the view model
     * lives on.
     */
    private var momentsDisposable: io.reactivex.disposables.Disposable? = null

    var btnFilter: View? = null

    var tvFilterStatus: TextView? = null

    var rvMoments: RecyclerView? = null

    var momentsAdapter: MomentsAdapter? = null

    /**
     * Shared with MomentsAdapter, which pushes the tapped Story into it. As a PublishSubject it
     * drops anything emitted before the subscription made in onActivityCreated.
     */
    var assetSubject: io.reactivex.subjects.Subject<Story> = io.reactivex.subjects.PublishSubject.create()

    var e5Toolbar: Toolbar? = null

    lateinit var ep5PhotoFragmentViewModel: Ep5PhotoFragmentViewModel

    val selectionState = app.space.album.alert.AlertHolder()

    /**
     * Its bubbles are cleared and its refresh subject fed when the tab leaves, and its bubble
     * subscription is disposed with the view.
     */
    val selectionHolder = BubbleManager(0)

    /**
     * No-op until the backup header is bound. Run when onHiddenStateChanged takes its else branch.
     */
    var onDestroyAction: () -> Unit = {}

    /**
     * Last dialog opened from the filter button, dismissed in the else branch of
     * onHiddenStateChanged.
     */
    var popupDialog: FilterDialog? = null

    /**
     * Turns a filter state into the status label. All hides the label, and any other status shows
     * it. With experimentFilterOptimize on, NoBackup shows lib_no_backup and other statuses show
     * lib_backup. With it off, selected == true gives general_cloud_status, and selected false or
     * null with checked == true gives general_local_status. tvFilterStatus must already be bound,
     * which onActivityCreated does before the first call.
     */
    val filterListener: (PhotoFilter) -> Unit = { filter ->
        if (filter.backupStatus != AssetFilter.BackupStatus.All) {
            tvFilterStatus!!.visibility = View.VISIBLE
            var res = R.string.general_cloud_status
            // Comparing with true treats null as not selected. If neither flag is true, the label
            // stays at the cloud text and a warning is logged.
            if (filter.selected != true) {
                if (filter.checked == true) {
                    res = R.string.general_local_status
                } else {
                    Logger.warn("Ep5PhotoFragment", "unreachable state")
                }
            }
            // Only NoBackup maps to the no-backup text, and every other non-All status maps to
            // lib_backup.
            val lastBackupStatus = if (filter.backupStatus == AssetFilter.BackupStatus.NoBackup) {
                R.string.lib_no_backup
            } else {
                R.string.lib_backup
            }

            if (SpHelper.getInstance().experimentFilterOptimize) {
                tvFilterStatus?.setText(lastBackupStatus)
            } else {
                tvFilterStatus?.setText(res)
            }
        } else {
            tvFilterStatus!!.visibility = View.GONE
        }
    }

    fun pageType(): PageType {
        return PageType.LIB
    }

    /**
     * Bottom menu resource depends on both the space context and the mosaic context.
     */
    override fun getBottomMenuRes(): Int = MenuUtils.getMenuForMosaic(spaceContext, getMosaicContext())

    /**
     * Scoped to this fragment and built by the spaceStore factory, which also creates
     * Ep5PhotoFragmentViewModel.
     */
    override fun createPhotosVm(): PhotosViewModel {
        return ViewModelProvider(this, spaceStore)[CommonPhotosViewModel::class.java]
    }

    override fun startMultiSelect() {
        super.startMultiSelect()
        val bottomBarHelper = actionModeCallBack.bottomBarHelper
        if (bottomBarHelper != null) {
            val bottomMenu = bottomBarHelper.bottomMenu
            if (bottomMenu != null) {
                // Detach any listener from an earlier multi-select so repeated entries don't stack
                // listeners on the same tree.
                drawListener?.let { bottomMenu.viewTreeObserver.removeOnDrawListener(it) }
                drawListener = ViewTreeObserver.OnDrawListener {
                    val backupView = bottomMenu.findViewById<LinearLayout>(R.id.backup)
                    val group = bottomMenu.findGroupByGroupId(R.id.backup)
                    val backupItem = bottomMenu.findMenuItemById(R.id.backup_asset)
                    // The listener runs on every frame until the backup group's current item is
                    // the backup_asset item. Only then does it show the bubble and schedule its
                    // own removal.
                    val itemId = group.curItem.itemId
                    if (backupItem != null && itemId == backupItem.itemId) {
                        val sp = SpHelper.getInstance()
                        // Bubble only when showBackupOptimize is "all" and the first-show flag is
                        // still true. Clearing the flag right after showing keeps later frames and
                        // later multi-selects from showing it again.
                        if (sp.showBackupOptimize == "all") {
                            if (sp.configCache.getBoolean(SpKey.BOTTOM_MENU_BACKUP_BUBBLE_FIRST_SHOW)) {
                                Analytics.logEvent("multiSelectorBackup")
                                showBubble(backupView)
                                sp.configCache.putBoolean(SpKey.BOTTOM_MENU_BACKUP_BUBBLE_FIRST_SHOW, false)
                            }
                        }
                        // the listener cannot be removed while the tree is drawing
                        backupView.post {
                            bottomMenu.viewTreeObserver.removeOnDrawListener(drawListener)
                            drawListener = null
                        }
                    }
                }
                bottomMenu.viewTreeObserver.addOnDrawListener(drawListener)
            }
        }
        // While selecting, the ticker stops taking input and the moments strip is dimmed to half
        // opacity. stopMultiSelect undoes both.
        tickerView?.isFocusable = false
        tickerView?.isClickable = false
        rvMoments?.alpha = 0.5f
    }

    override fun stopMultiSelect() {
        super.stopMultiSelect()
        tickerView?.isFocusable = true
        tickerView?.isClickable = true
        rvMoments?.alpha = 1f
    }

    override fun createSceneConfig(): PageTrackConfig {
        return PageTrackConfig(TrackTiming.ON_PAUSE, "Ep5PhotoFragment")
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_ep5_photofragment
    }

    override fun getSceneName(): String {
        return "Ep5PhotoFragment"
    }

    /**
     * Runs after onCreateView and onViewCreated, so view lookups here find the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        e5Toolbar = view?.findViewById(ViewIds.ep5_toolbar)
        rvMoments = view?.findViewById(ViewIds.rv_moments)
        val a = context
        // The adapter is built only when a context is attached, and ensureSpaceContext runs before
        // spaceContext is read.
        momentsAdapter = if (a == null) {
            null
        } else {
            val subject = assetSubject
            ensureSpaceContext()
            MomentsAdapter(subject, spaceContext, a)
        }
        // Taps are handled on the main thread and ignored while the grid is editing, so tapping a
        // moment during multi-select does nothing. The subscription goes into the base fragment's
        // disposables.
        disposables.add(assetSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe { story ->
            if (!mediaAdapter.editing) {
                Analytics.logEvent("clickStory")
                val storyId = story.moment.id
                NavigatorHolder.openMomentAssets(this, storyId, null)
            }
        })
        rvMoments?.adapter = momentsAdapter
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvMoments?.layoutManager = layoutManager
        // First item gets 16dp on both sides and every other item 16dp on the right only. With
        // three items the strip reads 16, item, 16, item, 16, item, 16.
        rvMoments?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val pos = parent.getChildAdapterPosition(view)
                val fragmentContext = this@Ep5PhotoFragment.context
                if (pos == 0) {
                    outRect.set(
                        DisplayUtils.dpToPx(fragmentContext, 16f), 0,
                        DisplayUtils.dpToPx(fragmentContext, 16f), 0
                    )
                } else {
                    outRect.set(0, 0, DisplayUtils.dpToPx(fragmentContext, 16f), 0)
                }
            }
        })
        btnFilter = view?.findViewById(ViewIds.btn_asset_filter_with_text)
        tvFilterStatus = view?.findViewById(ViewIds.filter_status)
        // Applies an existing filter immediately so the label matches it before the user opens the
        // dialog.
        assetFilter?.let {
            filterListener(it)
        }
        // The callback is registered again on each tap. The dialog opens only while the fragment
        // is added and the grid is not editing.
        btnFilter!!.setOnClickListener {
            setFilterChangedCallback(filterListener)
            if (isAdded && !mediaAdapter.editing) {
                popupDialog = showAssetFilter()
                Analytics.logEvent("enter", "personal")
            }
        }
        setFilterChangedCallback(filterListener)
        // Runs when the grid header is bound. For a BackupEntryViewHolder it installs a one-shot
        // draw listener, then clears itself so later binds skip all of this. For other holders the
        // callback stays in place and only the launch timing below runs.
        mediaAdapter.onHeaderBound = { holder ->
            if (holder is BackupEntryViewHolder) {
                val imgBackup = holder.itemView.findViewById<ImageView>(R.id.img_backup)
                // 第一次加载的时候
                headerDrawListener = ViewTreeObserver.OnDrawListener {
                    val sp = SpHelper.getInstance()
                    // Guide bubble needs the first-show flag, showBackupOptimize "all" and a new
                    // user. The flag is cleared only when the guide is launched, so a user who is
                    // not new keeps it set.
                    if (sp.configCache.getBoolean(SpKey.MEDIA_BACKUP_BUBBLE_FIRST_SHOW) && sp.showBackupOptimize == "all") {
                        if (sp.isNewUser) {
                            CoroutineUtils.launch { BackupBubbleGuide(sp, this@Ep5PhotoFragment, imgBackup)() }
                            sp.configCache.putBoolean(SpKey.MEDIA_BACKUP_BUBBLE_FIRST_SHOW, false)
                        }
                    }
                    imgBackup.post {
                        imgBackup.viewTreeObserver.removeOnDrawListener(headerDrawListener)
                        headerDrawListener = null
                    }
                }
                imgBackup.viewTreeObserver.addOnDrawListener(headerDrawListener)

                // 重置解除依赖
                mediaAdapter.onHeaderBound = null
                // From now on, leaving the tab also resets the backup entry state.
                onDestroyAction = { BackupEntryViewHolder.entryState.onReset.invoke() }
            }

            if (sFirstLaunch) {
                // sFirstLaunch lives in the companion object and is cleared after the first header
                // bind, so this runs at most once per process. The recorded cost is the
                // milliseconds from the app's launchTime to this bind, and only when the
                // foreground activity is named MainActivity.
                val activity = ActivityMonitor.currentActivity()
                if (activity != null && TextUtils.equals(
                        activity.javaClass.simpleName,
                        "MainActivity"
                    )
                ) {
                    Analytics.record(
                        TrackCategory.COST, "libShow", true,
                        System.currentTimeMillis() - lorriren.App.getInstance().launchTime
                    )
                }
            }

            sFirstLaunch = false
        }
        val factory = spaceStore
        ep5PhotoFragmentViewModel = ViewModelProvider(this, factory).get(Ep5PhotoFragmentViewModel::class.java)
        // Debounce passes a list only after the source stays quiet for 5 seconds. For example,
        // lists emitted at 0s and 3s yield only the second one, at 8s. Mapping into moment items
        // runs on the app executor, and the result is published on the view model's scheduler,
        // which feeds viewModel.moments.
        val viewModel = ep5PhotoFragmentViewModel
        // This subscription is added to the view model's disposables, not to compositeDisposable,
        // and it is disposed when this view is destroyed.
        viewModel.disposables.add(
            viewModel.storySource.loadMoments()
                .debounce(5L, TimeUnit.SECONDS)
                .observeOn(AppSchedulers.getExecutor())
                .doOnNext(io.reactivex.functions.Consumer<List<Story>> { Ep5PhotoFragmentViewModel.onStoriesEmitted(it) })
                .map { Ep5PhotoFragmentViewModel.mapStories(it) }
                .map { Ep5PhotoFragmentViewModel.toMomentItems(viewModel, it) }
                .subscribeOn(AppSchedulers.getExecutor())
                .observeOn(Ep5PhotoFragmentViewModel.mScheduler)
                .doOnNext { Ep5PhotoFragmentViewModel.publishMoments(viewModel, it) }
                .doOnSubscribe(io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> { Ep5PhotoFragmentViewModel.onSubscribed(it) })
                .subscribe()
                .also { momentsDisposable = it }
        )
        // Empty lists hide the strip, and non-empty ones show it and log showStory on each
        // delivery. The toolbar follows the strip's visibility. The adapter receives every entry
        // and redraws fully.
        viewModel.moments.observe(viewLifecycleOwner) { list ->
            if (list.isEmpty()) {
                rvMoments?.visibility = View.GONE
            } else {
                rvMoments?.visibility = View.VISIBLE
                Analytics.logEvent("showStory")
            }
            if (rvMoments?.visibility == View.VISIBLE) {
                e5Toolbar?.visibility = View.VISIBLE
            } else {
                e5Toolbar?.visibility = View.GONE
            }
            val adapter = momentsAdapter!!
            adapter.moments = list.map { it.entry }
            adapter.notifyDataSetChanged()
        }
        // The empty-state helper shows a no-permission view. Its button asks for every permission
        // in PermissionConfig as one combined request and passes the result to PermissionHelper.
        val statusHolder = emptyViewHelper
        val noPermissionView = LayoutInflater.from(context)
            .inflate(R.layout.custom_view_no_permission, null, false)
        noPermissionView.findViewById<Button>(R.id.btn).setOnClickListener {
            val activity = activity
            if (activity != null) {
                com.tbruyelle.rxpermissions2.RxPermissions(activity).requestEachCombined(*PermissionConfig.permissions).subscribe { granted ->
                    PermissionHelper.handlePermissionResult(activity, granted)
                }
            }
        }
        statusHolder.showCustomView(noPermissionView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Extra view setup runs in a coroutine that receives this fragment.
        CoroutineUtils.launch(block = ViewCreatedJob(this, null))
    }

    override fun unSubscribeWhenInvisible() {
        super.unSubscribeWhenInvisible()
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        // Runs only while the fragment is attached, not being removed, has a fragment manager and
        // is not hidden.
        if (!isDetached && !isRemoving && fragmentManager != null && !isHidden) {
            val sp = SpHelper.getInstance()
            activity?.let {
                // Stays true only when every listed permission is granted. Any denied permission
                // or any exception while checking turns it false and skips the popup.
                var postInitNotGo = true
                try {
                    for (per in PermissionConfig.permissions) {
                        if (androidx.core.content.ContextCompat.checkSelfPermission(it, per) == PackageManager.PERMISSION_DENIED) {
                            postInitNotGo = false
                            break
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    postInitNotGo = false
                }
                if (postInitNotGo) {
                    // The cognition popup needs its first-show flag, a showBackupOptimize other
                    // than "none", a new user and at least two launches. On the first launch the
                    // flag stays set, so the popup can appear on a later visit.
                    if (sp.configCache.getBoolean(SpKey.COGNITION_POP_UP_FIRST_SHOW) && "none" != sp.showBackupOptimize) {
                        if (sp.isNewUser) {
                            val appLaunchTimes = sp.configCache.getLong(SpKey.APP_LAUNCH_TIMES)
                            if (appLaunchTimes.toLong() >= 2L) {
                                sp.configCache.putBoolean(SpKey.COGNITION_POP_UP_FIRST_SHOW, false)
                                Analytics.logPopupEvent("cognitionPopup", "show")
                                val popWindowView = View.inflate(
                                    activity,
                                    R.layout.layout_backup_guide_pop_window,
                                    null
                                )
                                val iKnow = popWindowView.findViewById<TextView>(R.id.tv_i_know)

                                // The content is measured at full screen width and height before
                                // the popup window is built.
                                popWindowView.measure(
                                    View.MeasureSpec.makeMeasureSpec(
                                        DisplayUtils.screenWidth(context),
                                        View.MeasureSpec.EXACTLY
                                    ),
                                    View.MeasureSpec.makeMeasureSpec(
                                        DisplayUtils.screenHeight(context),
                                        View.MeasureSpec.EXACTLY
                                    )
                                )
                                // A window is built only when a context exists. The confirm button
                                // logs and dismisses it, and it is shown centred.
                                val window = context?.let { ctx ->
                                    QuickPopWindow.Builder(ctx)
                                        .windowMode(2)
                                        .contentView(popWindowView)
                                        .animationStyle(R.style.bottom_popup_window_anim_style)
                                        .build()
                                }

                                iKnow.setOnClickListener {
                                    Analytics.logPopupEvent("cognitionPopup", "confirm")
                                    window?.dismiss()
                                }

                                window?.showCenter()
                            }
                        }
                    }
                }
            }

            val activity1 = activity
            // When MainActivity's presenter holds a different fragment, the method returns here
            // and skips the rating sheet. The cognition popup above may already have been shown.
            if (activity1 != null && activity1 is MainActivity) {
                if (activity1.presenter?.fragment != null &&
                    activity1.presenter?.fragment !is Ep5PhotoFragment
                ) {
                    return
                }
            }
            // Rating sheet appears once. isRatingShown is set before showing so every later visit
            // skips it. The same check runs when onHiddenStateChanged gets false.
            val b1 = SpHelper.getInstance()
            if (!b1.isRatingShown) {
                if (b1.ratingOnHomePage) {
                    b1.isRatingShown = true
                    activity?.apply {
                        val dialog = RatingBottomSheet()
                        Analytics.logPopupEvent("showPopup", "show")
                        dialog.show(supportFragmentManager, "bottom_sheet_dialog")
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The menu delegate learns which item was picked before the base fragment handles it.
        menuDelegate().checkItem(item.itemId)
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menuInflater = inflater
        ensureSpaceContext()
        // Only the main space replaces the menu with the photos menu. Other spaces keep what the
        // base inflated.
        if (spaceContext.isMainSpace()) {
            menu.clear()
            menuInflater.inflate(R.menu.fragment_photos, menu)
            menuDelegate().setupMenu(menu, true, false)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }

    override fun onTabReselected() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        TraceUtils.trace("Ep5PhotoFragment.onCreateView")
        // Assumes the base fragment returns a root view and that top_bar is a ViewGroup. The
        // status presenter and ticker come from that bar.
        val root = super.onCreateView(inflater, container, savedInstanceState)!!
        val topBar = root.findViewById<View>(R.id.top_bar)
        ep5DataStatusPresenter = Ep5DataStatusPresenter(topBar as ViewGroup, this)
        tickerView = topBar.findViewById(R.id.ticker)
        ep5DataStatusPresenter.subscribe()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the bubble subscription and the moments pipeline together with the view.
        selectionHolder.bubbleSubscription.dispose()
        momentsDisposable?.dispose()
        momentsDisposable = null
    }

    override fun onHiddenStateChanged(enter: Boolean) {
        super.onHiddenStateChanged(enter)
        // False shows the rating sheet once under the same rules as subscribeWhenVisible. True
        // clears bubbles, resets the backup entry, hides the status bar, runs onDestroyAction,
        // ends editing after 500 ms and dismisses the filter dialog.
        if (!enter) {
            val b1 = SpHelper.getInstance()
            if (!b1.isRatingShown) {
                if (b1.ratingOnHomePage) {
                    b1.isRatingShown = true
                    activity?.apply {
                        val dialog = RatingBottomSheet()
                        Analytics.logPopupEvent("showPopup", "show")
                        dialog.show(supportFragmentManager, "bottom_sheet_dialog")
                    }
                }
            }
        } else {
            val holder = selectionHolder
            holder.bubbles.clear()
            holder.refreshSubject.onNext(holder.bubbleType)
            BackupEntryViewHolder.entryState.onReset.invoke()
            ep5DataStatusPresenter.hideStatus()
            onDestroyAction.invoke()
            // Posted on the view, so nothing is scheduled when the view is already gone.
            this.view?.postDelayed({ mediaAdapter.stopEdit() }, 500L)
            popupDialog?.dismiss()
        }
    }

    fun showBubble(view: View) {
        // Shown only for attached views with a context. offsetX is 1.1 times the bubble's measured
        // width, so 200px gives 220, and offsetY is 8dp.
        if (view.isAttachedToWindow) {
            val context = context
            val window = if (context == null) null else BubblePopupWindow(context)
            window?.setBubbleText(R.string.bubble_txt)
            if (window != null) {
                val offsetY = DisplayUtils.dpToPx(this.context, 8f)
                window.show(
                    view, 48,
                    offsetX = (window.measuredWidth.toDouble() * 1.1).toInt(),
                    offsetY = offsetY
                )
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        // Stops the presenter's status observation while paused. onResume subscribes again.
        ep5DataStatusPresenter.statusProvider.stopObserve()
        ep5DataStatusPresenter.disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        ep5DataStatusPresenter.subscribe()
    }

    companion object {
        @JvmField
        var sFirstLaunch = true

        @JvmStatic
        fun filterNotInBackup(assetIdInBackupList: List<*>, result: AssetQueryResult): List<AssetEntry> {
            // Keeps entries whose asset localId is not in the list, and an empty list keeps them
            // all. Each contains scans the whole list, so cost grows with entries times ids.
            return result.get().filter { !assetIdInBackupList.contains(it.asset.localId) }
        }
    }
}
