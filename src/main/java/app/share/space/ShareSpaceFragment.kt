/*
 * Hosts one shared space's page: a collapsing banner with the space name, a strip of member
 * avatars and invite and rename buttons, above a tab pager of feed, photo, album and story
 * fragments. onCreate builds the tab fragments, each bound to the same space context.
 * onActivityCreated wraps them in a SpaceTabController and starts a sync, and subscribeWhenVisible
 * sets the tabs up once per view. onViewCreated binds the views, view models and Rx and LiveData
 * subscriptions, which feed the private helpers in the companion object. Scrolling drives the
 * banner fade, status bar and toolbar title alpha, then forwards to an optional outside listener.
 */
package app.share.space

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider

import app.events.Monitor
import app.coroutine.CoroutineHelper
import app.share.usecase.GetSpacesUseCase
import app.space.di.ServiceLocator
import app.photo.viewmodel.AbstractPhotosFragment
import app.cache.avatar.AvatarLoader
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.album.list.AlbumListFragment
import app.space.ui.PageType
import app.space.ui.ShareFeedsFragment
import app.share.detail.ShareMemberFragment
import app.space.ui.SpaceMemberItem
import app.space.ui.SpaceMemberViewModel
import app.space.ui.SpaceSettingViewModel
import app.moment.ui2.MomentListFragment
import s.b.n.m1.secure.PageCallback
import s.b.n.m1.secure.SpaceTabController
import s.b.n.m1.secure.TabItem
import app.ui.UiUtils
import app.util2.CommonUtils

import cn.lorriren.lite.ui.space.SharedSpaceActivity
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.presentation.ui.widgets.InviteMemberBottomSheetDialog
import cn.lorriren.presentation.ui.widgets.actionMode.ActionModeCallback
import cn.lorriren.standard.ui.widget.BannerNestedScrollView
import cn.lorriren.standard.ui.widget.dialog.StandardDialog

import com.bumptech.glide.request.RequestOptions

import java.util.concurrent.ExecutionException

import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tc.lorriren.R

class ShareSpaceFragment : AbsFragment(), PageCallback, ActionModeCallback {
    /**
     * Set in onCreate. onActivityCreated reads it, so onCreate must run first.
     */
    private lateinit var tabFragments: Array<TabItem>
    /**
     * Null until onActivityCreated. The places that use it with !! assume that has already run.
     */
    private var tabPagerAdapter: SpaceTabController? = null
    private lateinit var pageHelper: SpaceContextHolder
    /**
     * Set once the tabs and filter button are wired for the current view, and cleared in
     * onDestroyView so a new view is wired again.
     */
    private var filterInitialized = false
    var assetFilterView: View? = null
    private lateinit var spaceMemberViewModel: SpaceMemberViewModel
    private lateinit var spaceSettingViewModel: SpaceSettingViewModel
    private var viewPagerContainer: LinearLayout? = null
    var tvSpaceName: TextView? = null
    var tvAssetNum: TextView? = null
    var tvMemberNum: TextView? = null
    private var topBg: FrameLayout? = null
    var imagePen: ImageView? = null
    var showDefaultTab = true
    private var inviteImage: ImageView? = null
    private var avatarImage: ImageView? = null
    var scrollBanner: ConstraintLayout? = null
    private var scrollView: BannerNestedScrollView? = null
    /**
     * Outside listener that gets every scroll event after this fragment's own banner and title
     * handling.
     */
    var scrollListener: NestedScrollView.OnScrollChangeListener? = null
    /**
     * Only disposed in onDestroy. The subscriptions made in onViewCreated go to the inherited
     * disposables instead.
     */
    private val localDisposables = io.reactivex.disposables.CompositeDisposable()

    companion object {

        private fun renderMemberAvatars(
            fragment: ShareSpaceFragment,
            imageAvatar: ImageView,
            pair: Pair<*, List<SpaceMemberItem>>
        ) {
            // Each member item must carry a non-null spaceMember, or the !! throws before anything
            // is drawn.
            val avatarIds = pair.second.map { it.spaceMember!!.userId }
            if (avatarIds.isEmpty()) {
                // With no members yet, it asks for the list again and draws nothing. The
                // memberList observer calls back here when the list arrives.
                fragment.spaceMemberViewModel.getSpaceMembers(PageType.MEMBER_LIST)
                return
            }
            CoroutineHelper.launch {
                val context = fragment.context
                // If the fragment is detached, the bitmap stays null and the image is cleared.
                val bitmap: Bitmap? = if (context == null) {
                    null
                } else {
                    // Avatars are drawn from right to left, each one overlapping its right neighbour.
                    val overlap = CommonUtils.dpToPx(context, 4.0f)
                    val avatarSize = CommonUtils.dpToPx(context, 24.0f)
                    val step = avatarSize - CommonUtils.dpToPx(context, 4.0f)
                    val height = CommonUtils.dpToPx(context, 24.0f)
                    // Width holds one full avatar plus one step for each further slot, capped at
                    // 10 steps. If dpToPx gives 72 for 24 and 12 for 4, the step is 60, so 3
                    // members need 60*2+72 = 192 px and more than 10 need 60*10+72 = 672 px.
                    val width = if (avatarIds.size in 1..10) {
                        (height - overlap) * (avatarIds.size - 1) + height
                    } else {
                        (height - overlap) * 10 + height
                    }
                    val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(result)
                    if (avatarIds.size in 1..10) {
                        val avatars = ArrayList<Bitmap>()
                        // Each avatar is loaded in turn and the code waits for it. A failed load
                        // gives a blank, transparent bitmap of the same size, so every member
                        // still has a slot.
                        for (id in avatarIds) {
                            val url = AvatarLoader.buildAvatarUrl(id)
                            val request = com.bumptech.glide.Glide.with(context).asBitmap().apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .override(avatarSize, avatarSize)
                            request.load(url)
                            avatars.add(
                                try {
                                    request.submit().get()
                                } catch (e: ExecutionException) {
                                    Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888)
                                }
                            )
                        }
                        // The last member goes in the rightmost slot and the first at left 0. In
                        // the 192 px example, lefts are 120, 60 and then 0.
                        var left = width - avatarSize
                        val paint = Paint()
                        paint.color = Color.WHITE
                        paint.style = Paint.Style.FILL
                        for (avatar in avatars.reversed()) {
                            val half = avatarSize / 2
                            // The white circle is wider than the avatar by the overlap, which
                            // leaves a white ring cut into the neighbour on its right.
                            canvas.drawCircle((half + left).toFloat(), half.toFloat(), (avatarSize + overlap) / 2.0f, paint)
                            canvas.drawBitmap(avatar, left.toFloat(), 0.0f, null)
                            left -= step
                        }
                    } else {
                        val avatars = ArrayList<Bitmap>()
                        // Only the first 10 members are drawn. The extra slot of width is used by
                        // the two tinted circles.
                        for (id in avatarIds.take(10)) {
                            val url = AvatarLoader.buildAvatarUrl(id)
                            val request = com.bumptech.glide.Glide.with(context).asBitmap().apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .override(avatarSize, avatarSize)
                            request.load(url)
                            avatars.add(
                                try {
                                    request.submit().get()
                                } catch (e: ExecutionException) {
                                    Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888)
                                }
                            )
                        }
                        var left = width - avatarSize
                        val paint = Paint()
                        paint.color = Color.parseColor("#0F0053FF")
                        paint.style = Paint.Style.FILL
                        // Two tinted circles on the right mark that there are more members.
                        val half = avatarSize / 2
                        val centerY = half.toFloat()
                        val radius = avatarSize / 2.0f
                        canvas.drawCircle((half + left).toFloat(), centerY, radius, paint)
                        val halfStep = step / 2
                        // The second tinted circle sits half a step left of the first. After it,
                        // left moves another half step, so the avatars start one step from the
                        // right edge. With 10 of them the last lands at 0 (672-72-600).
                        val dotLeft = left - halfStep
                        canvas.drawCircle((half + dotLeft).toFloat(), centerY, radius, paint)
                        left = dotLeft - halfStep
                        paint.color = Color.WHITE
                        for (avatar in avatars.reversed()) {
                            canvas.drawCircle((half + left).toFloat(), centerY, (avatarSize + overlap) / 2.0f, paint)
                            canvas.drawBitmap(avatar, left.toFloat(), 0.0f, null)
                            left -= step
                        }
                    }
                    result
                }
                // The bitmap is built on the launching coroutine's context, but the ImageView is
                // only touched on the main thread.
                withContext(Dispatchers.Main) {
                    imageAvatar.setImageBitmap(bitmap)
                }
            }
        }

        private fun ignoreError(error: Throwable) {
        }

        // Option 1 opens share-and-invite and option 2 opens invite by code. Null or any other
        // value does nothing.
        private fun onInviteOptionSelected(fragment: ShareSpaceFragment, integer: Int?) {
            if (integer != null && integer == 1) {
                Monitor.logSpaceEvent("inviteByQrCode")
                SpaceNavigatorProxy.delegate?.openShareAndInvite(fragment, "album_menu")
            } else if (integer != null && integer == 2) {
                Monitor.logSpaceEvent("inviteByInviteCode")
                SpaceNavigatorProxy.delegate?.openInviteToShareSpace(fragment)
            }
        }

        private fun onAssetFilterClicked(fragment: ShareSpaceFragment, view: View) {
            // Tab type 1 is the photos tab created in onCreate. The filter only opens if that
            // tab's fragment is an AbstractPhotosFragment.
            val tab = fragment.tabPagerAdapter!!.findTabByType(1)
            if (tab != null) {
                val tabFragment = tab.fragment
                if (tabFragment is AbstractPhotosFragment) {
                    tabFragment.showAssetFilter()
                    Monitor.logEvent("enter", "share")
                }
            }
        }

        private fun onInviteButtonClick(fragment: ShareSpaceFragment, view: View) {
            Monitor.logSpaceEvent("invitePeoplePopups", 1)
            fragment.showInviteDialog()
        }

        // The emitted value is ignored. Any space change simply reruns updateTopView in a new
        // coroutine.
        private fun reloadSpaceData(fragment: ShareSpaceFragment, value: Int?) {
            CoroutineHelper.launch { fragment.updateTopView() }
        }

        private fun showRenameDialog(fragment: ShareSpaceFragment, tvSpaceName: TextView, view: View) {
            Monitor.logSpaceEvent("clickRenameButton")
            val activity = fragment.activity

            // With no activity the builder is skipped and showDialogSafe is given null.
            CommonUtils.showDialogSafe(
                activity?.let {
                    StandardDialog.Builder(it)
                        .setTitle("修改共享群名称")
                        .setInput(
                            tvSpaceName.text.toString(),
                            "请输入名称",
                            1,
                            30
                        ) { _, sequence ->
                            fragment.spaceSettingViewModel.updateSpaceName(
                                fragment.spaceContext.spaceId,
                                sequence.toString()
                            )
                        }
                        .setPositiveButton("确定") { _, _ ->
                            CommonUtils.showToast(fragment.activity, "修改成功")
                        }
                        .setNegativeButton("取消") { _, _ -> }
                        .create()
                }
            )
        }

        // The posting caller only does this when the activity is a SharedSpaceActivity, so both
        // casts hold. Posting also means the banner has been laid out and has a real height.
        private fun syncBannerHeight(scrollBanner: ConstraintLayout, fragment: ShareSpaceFragment, scrollView: BannerNestedScrollView, viewPagerContainer: LinearLayout) {
            val height = scrollBanner.height
            // The part of the banner left once the activity's contentHeight is taken away, passed
            // to the scroll view with contentHeight itself.
            val fixedHeight = height - (fragment.activity as SharedSpaceActivity).contentHeight
            scrollView.resizeChildRecyclerViewHeightByFixedBanner(
                scrollBanner,
                viewPagerContainer,
                fixedHeight,
                (fragment.activity as SharedSpaceActivity).contentHeight
            )
        }

        private fun onScrollChanged(
            fragment: ShareSpaceFragment,
            scrollBanner: ConstraintLayout,
            topBg: FrameLayout,
            tvSpaceName: TextView,
            view: NestedScrollView,
            scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
        ) {
            val activity = fragment.activity
            if (activity is SharedSpaceActivity) {
                // Range is how far the page can scroll before the banner is collapsed down to
                // contentHeight. Background, status bar and title all fade against it.
                val range = scrollBanner.height - activity.contentHeight
                UiUtils.fadeBackground(
                    topBg,
                    scrollY,
                    range,
                    Color.WHITE,
                    0.0f,
                    false
                )
                core.util.CommonUtils.setStatusBarOverlay(
                    activity,
                    Color.WHITE,
                    scrollY,
                    range
                )
                val activity1 = activity as AbsToolbarActivity
                val text = tvSpaceName.text
                // Title colour as alpha, red, green, blue fractions.
                val argb = mutableListOf(0.0f, 0.0f, 0.0f, 0.0f)
                argb[0] = 255 / 255.0f
                argb[1] = 0 / 255.0f
                argb[2] = 0 / 255.0f
                argb[3] = 0 / 255.0f
                val rangeF = range.toFloat()
                val overshoot = scrollY - 0.8f * rangeF
                // The title fades in over the last fifth of the banner range.
                val alpha = sqrt((if (overshoot > 0.0f) overshoot else 0.0f) / (rangeF * 0.19999999f))
                // Within 0..range the computed alpha goes into the top byte. Indices 1 to 3 are
                // all zero, so the colour channels are black.
                val titleColor = if (scrollY in 0..range) {
                    ((alpha * 255.0f + 0.5f).toInt() shl 24) or
                            ((argb[1] * 255.0f + 0.5f).toInt() shl 16) or
                            ((argb[2] * 255.0f + 0.5f).toInt() shl 8) or
                            (argb[3] * 255.0f + 0.5f).toInt()
                } else if (scrollY >= 0 && range > 0) {
                    ((0.0f * 255.0f + 0.5f).toInt() shl 24) or
                            ((argb[1] * 255.0f + 0.5f).toInt() shl 16) or
                            ((argb[2] * 255.0f + 0.5f).toInt() shl 8) or
                            (argb[3] * 255.0f + 0.5f).toInt()
                } else {
                    ((1.0f * 255.0f + 0.5f).toInt() shl 24) or
                            ((argb[1] * 255.0f + 0.5f).toInt() shl 16) or
                            ((argb[2] * 255.0f + 0.5f).toInt() shl 8) or
                            (argb[3] * 255.0f + 0.5f).toInt()
                }
                val spannableString =
                    SpannableString(text)
                spannableString.setSpan(
                    ForegroundColorSpan(titleColor),
                    0,
                    text.length,
                    18
                )
                // The toolbar title is the space name with the alpha-tinted span, so it fades in
                // as the banner scrolls away.
                activity1.setTitle(spannableString)
            }
            // Runs even when the activity is not a SharedSpaceActivity.
            fragment.scrollListener?.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY)
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        val tabs = tabFragments
        // The adapter gets the tab items built in onCreate and a callback bound to this fragment.
        val visibilityCallback = TopViewVisibilityLambda(this)
        tabPagerAdapter = SpaceTabController(this, tabs, visibilityCallback)

        Log.d("ShareSpaceFragment", "triggerSync,spaceId:${spaceContext.spaceId}")
        // Entering the space starts a sync for its spaceId, using the component for this
        // spaceContext.
        ServiceLocator.getSpaceComponent(spaceContext).syncEngine().triggerSync("enter space ${spaceContext.spaceId}")
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setHasOptionsMenu(true)
        // The holder supplies the space context that each tab fragment is bound to below.
        val helper = SpaceContextHolder(this)
        pageHelper = helper
        val feedsSpaceContext = helper.spaceContext
        val feedsFragment = ShareFeedsFragment()

        // apply returns the fragment itself, so the tab item holds the same instance that got the
        // context.
        val attachSpaceContext = feedsFragment.apply {
            setSpaceContext(feedsSpaceContext)
        }
        val photosSpaceContext = helper.spaceContext
        val photosFragment = ShareMemberFragment()

        val attachSpaceContext2 = photosFragment.apply {
            setSpaceContext(photosSpaceContext)
        }
        val albumsSpaceContext = helper.spaceContext
        val albumsFragment = AlbumListFragment()

        val attachSpaceContext3 = albumsFragment.apply {
            setSpaceContext(albumsSpaceContext)
        }
        val storySpaceContext = helper.spaceContext
        val shareStoryFragment = MomentListFragment()

        val attachSpaceContext4 = shareStoryFragment.apply {
            setSpaceContext(storySpaceContext)
        }

        // The first number of each TabItem is its type, used by findTabByType. Type 1 is the
        // photos tab the asset filter looks for.
        this.tabFragments = arrayOf(
            TabItem(6, "动态", attachSpaceContext),
            TabItem(1, "照片", attachSpaceContext2),
            TabItem(2, "相册", attachSpaceContext3),
            TabItem(3, "故事", attachSpaceContext4)
        )
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        // Reading the lateinit pageHelper throws if onCreate has not set it.
        pageHelper.let {
            inflater.inflate(R.menu.menu_fragment_shared_space, menu)
        }
    }


    override fun onDestroy() {
        localDisposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both flags are reset so that subscribeWhenVisible sets the tabs up again for the next
        // view, and the old filter view is dropped.
        filterInitialized = false
        tabPagerAdapter?.initialized = false
        assetFilterView = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val helper = pageHelper
        val context: Context? = context
        // True for each menu id handled here and false for any other id, so unmatched items fall
        // through.
        var result = true
        when (item.itemId) {
            R.id.search -> {
                Monitor.logClick("clickSearch")
                SpaceNavigatorProxy.delegate?.openSearch(helper.spaceContextWrapper, "old")
            }
            R.id.space_introduction -> {
                // The introduction page opens only while the fragment has a context.
                if (context != null) {
                    Monitor.logSpaceEvent("clickInstruction", 2)
                    val parse =
                        Uri.parse("https://h5.photo-space.example/space/introduction")
                    SpaceNavigatorProxy.delegate?.openWebUrl(context, parse)
                }
            }
            R.id.space_invite -> {
                Monitor.logSpaceEvent("invitePeoplePopups", 2)
                (helper.spaceContextWrapper as ShareSpaceFragment).showInviteDialog()
            }
            R.id.space_message -> {
                Monitor.logClick("clickMessages")
                SpaceNavigatorProxy.delegate?.openSpaceMsgList(helper.spaceContextWrapper, helper.spaceContext.spaceId)
            }
            R.id.space_setting -> {
                Monitor.logClick("clickSpaceSetting")
                SpaceNavigatorProxy.delegate?.openSpaceSetting(helper.spaceContextWrapper, helper.spaceContext.spaceId)
            }
            else -> result = false
        }
        return result
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Any missing view below ends setup early. The lateinit view models are then never set.
        val view2 = this.view ?: return
        inviteImage = view2.findViewById(R.id.image_invite)
        avatarImage = view2.findViewById(R.id.image_avatar)
        scrollView = view2.findViewById(R.id.scroll_view)
        scrollBanner = view2.findViewById(R.id.scroll_banner)
        viewPagerContainer = view2.findViewById(R.id.view_pager_container)
        tvSpaceName = view2.findViewById(R.id.tv_space_name)
        topBg = view2.findViewById(R.id.top_bg)
        imagePen = view2.findViewById(R.id.image_pen)
        tvAssetNum = view2.findViewById(R.id.tv_asset_num)
        tvMemberNum = view2.findViewById(R.id.tv_member_num)
        val inviteView = inviteImage ?: return
        val avatarView = avatarImage ?: return
        val scroll = scrollView ?: return
        val banner = scrollBanner ?: return
        val pagerContainer = viewPagerContainer ?: return
        val spaceNameView = tvSpaceName ?: return
        val topBackground = topBg ?: return
        // Both view models come from spaceStore, so they are scoped to the space rather than
        // created fresh.
        spaceSettingViewModel = ViewModelProvider(this, spaceStore)[
            SpaceSettingViewModel::class.java
        ]
        spaceMemberViewModel = ViewModelProvider(this, spaceStore)[
            SpaceMemberViewModel::class.java
        ]
        val disposables = this.disposables
        val spaces: GetSpacesUseCase = ServiceLocator.instance().getSpaces()
        // Every change to this space reloads the top view. Errors are swallowed, which keeps the
        // subscription from crashing the page.
        disposables.add(spaces.observeSpaceChange(spaceContext.spaceId)
            .subscribe(
                { value ->
                    reloadSpaceData(this, value)
                },
                { e -> ignoreError(e) }))

        val nameView = tvSpaceName
        if (nameView != null) {
            this.view?.findViewById<ImageView?>(R.id.image_pen)?.setOnClickListener {
                showRenameDialog(
                    this@ShareSpaceFragment,
                    nameView,
                    it
                )
            }
        }

        inviteView.setOnClickListener {
            onInviteButtonClick(
                this@ShareSpaceFragment,
                it
            )
        }
        // The first request fills memberList, and the observer then draws the avatar strip. Later
        // emissions redraw it.
        spaceMemberViewModel.getSpaceMembers(PageType.MEMBER_LIST)
        spaceMemberViewModel.memberList.observe(viewLifecycleOwner) { pair ->
            renderMemberAvatars(this, avatarView, pair)
        }
        // Banner height syncing needs SharedSpaceActivity.contentHeight, so it is skipped in other
        // hosts.
        if (activity is SharedSpaceActivity) {
            scroll.post { syncBannerHeight(banner, this, scroll, pagerContainer) }
        }
        scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrolledView, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(
                this,
                banner,
                topBackground,
                spaceNameView,
                scrolledView,
                scrollX,
                scrollY,
                oldScrollX,
                oldScrollY
            )
        })
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        // Runs only while attached with a live view and context, and only once per view because of
        // filterInitialized.
        if (!isDetached && !isRemoving && view != null && context != null && !filterInitialized) {
            view?.also { view2 ->
                tabPagerAdapter!!.setupTabs()
                val view3 = view2.findViewById<View>(R.id.img_asset_filter)
                assetFilterView = view3
                // The layout must contain img_asset_filter, or the !! throws.
                view3!!.setOnClickListener {
                    onAssetFilterClicked(
                        this@ShareSpaceFragment,
                        it
                    )
                }
                tabPagerAdapter!!.selectTab(0)
            }
            filterInitialized = true
        }
    }

    override fun onActionModeFinished(actionMode: ActionMode?) {
        if (isAdded) {
            assetFilterView?.visibility = View.VISIBLE
        }
    }

    override fun onActionModeStarted(actionMode: ActionMode?) {
        if (isAdded) {
            // INVISIBLE hides the filter button during action mode but keeps its space, so the
            // layout does not shift.
            assetFilterView?.visibility = View.INVISIBLE
        }
    }

    override fun dispatchActionModeFinished(actionMode: ActionMode?) {}

    override fun dispatchActionModeStarted(actionMode: ActionMode?) {}

    override fun onRefresh() {
        // Tab index comes from the arguments and falls back to 0. Before onActivityCreated the
        // adapter is null and nothing happens.
        val tabIndex = arguments?.getInt("extra_key_tab_index", 0) ?: 0
        tabPagerAdapter?.selectTab(tabIndex)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        CommonUtils.setFragmentVisible(this, visible)
    }

    override fun getSceneName(): String {
        return "ShareSpaceFragment"
    }

    override fun getContentLayoutId(): Int {
        return R.layout.share_space_fragment
    }

    fun showInviteDialog() {
        val bottomSheetDialog = InviteMemberBottomSheetDialog()
        // The sheet is shown only when there is an activity. The observer below is still attached
        // either way.
        activity?.supportFragmentManager?.let {
            bottomSheetDialog.show(it, "bottom_sheet_dialog")
        }
        // Each call creates a new dialog and adds an observer tied to the view lifecycle, so the
        // selection routes to onInviteOptionSelected.
        bottomSheetDialog.getSelect().observe(
            viewLifecycleOwner
        ) { option -> onInviteOptionSelected(this, option) }
    }


}
