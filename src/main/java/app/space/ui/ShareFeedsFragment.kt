/*
 * Shows a space's feed in a six-column grid and sends taps and long presses on each item, by its
 * view type, to navigation, dialogs or view-model calls. It also draws a post card off-screen into
 * a bitmap so it can be shared as an image. onViewCreated runs first: it finds the FAB, installs
 * the empty view and ties the FAB margin to the parent's scroll. onActivityCreated then builds the
 * view models and the adapter, and registers every observer. FeedsViewModel is taken from the
 * activity, so other fragments of that activity share it, while the post, invite and template view
 * models belong to this fragment.
 */
package app.space.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.space.SharedSpaceActivity
import cn.lorriren.lite.ui.space.preview.CommentDialog
import cn.lorriren.presentation.ui.widgets.InviteMemberBottomSheetDialog
import cn.lorriren.standard.ui.widget.IScrollableFragment
import cn.lorriren.standard.ui.widget.LoadingHelper
import cn.lorriren.standard.ui.widget.QuickPopMenu
import cn.lorriren.user.domain.entity.QrCodeData

import com.google.android.material.floatingactionbutton.FloatingActionButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.lorriren.standard.ui.widget.FastScroller

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import tc.lorriren.R

import app.album.model.AlbumItem
import app.share.usecase.ClearRedDotCoroutine
import app.share.usecase.ClearUnreadCoroutine
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.coroutine.CoroutineHelper
import app.decoration.GridSpacingItemDecoration2
import app.decoration.TopSpacingDecoration
import app.events.Monitor
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel
import app.moment.assets.TemplatesViewModel
import app.album.ui.AssetListCallback
import app.album.ui.JsonPolymorphic.EmptyTypeB as DefaultPickMode
import app.asset.query.SectionType
import app.preview.detail.BoundsProvider
import app.router.Router
import app.share.space.FeedPostViewModel
import app.share.space.ShareSpaceFragment
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.feed.preview.FeedPreviewFragment
import app.monitor2.DebugLogger
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import app.util2.openPostFeed
import app.util3.BitmapFileUtil
import app.util3.JsonUtils
import app.util3.Logger2

/**
 * Implements IScrollableFragment, so a container can call scrollToTop on it.
 */
class ShareFeedsFragment: AbsFragment() , IScrollableFragment{

    private lateinit var layoutManager: GridLayoutManager
    lateinit var adapter: FeedAdapter
    private var feedsHelper: FeedMenuPresenter? = null
    private lateinit var viewModel: FeedsViewModel
    private lateinit var templatesViewModel: TemplatesViewModel
    private lateinit var feedPostViewModel: FeedPostViewModel
    private lateinit var inviteSpaceViewModel: InviteSpaceViewModel
    private lateinit var fab: FloatingActionButton
    private lateinit var loadingHelper: LoadingHelper
    /**
     * Holds the last scrollY reported by the parent's listener, starting at 0. Because it lives on
     * the fragment, a recreated view restores the FAB margin from it.
     */
    private var scrollOffset = 0
    /**
     * These getters look the view up on every access and go through requireView, so they work only
     * while the fragment has a view.
     */
    private val rv_feed_list get() = requireView().findViewById<RecyclerView>(R.id.rv_feed_list)
    private val fast_scroller get() = requireView().findViewById<FastScroller>(R.id.fast_scroller)
    private val frame_layout_share_feeds get() = requireView().findViewById<FrameLayout>(R.id.frame_layout_share_feeds)

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_share_feeds
    }

    override fun startLifecycle() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fails fast when the space context is not ready, because the view models and the adapter
        // below all depend on it.
        if (!spaceContext.isReady()) {
            throw IllegalStateException("SharePhotosLibFragment cannot has a space context $spaceContext")
        }
        // Scoped to the activity rather than this fragment, so feed state outlives this fragment's
        // view.
        viewModel = ViewModelProvider(requireActivity(), spaceStore).get(FeedsViewModel::class.java)
        feedPostViewModel = ViewModelProvider(this, spaceStore).get(FeedPostViewModel::class.java);
        inviteSpaceViewModel = ViewModelProvider(this, spaceStore).get(InviteSpaceViewModel::class.java)
        templatesViewModel = ViewModelProvider(this).get(TemplatesViewModel::class.java)
        feedsHelper = FeedMenuPresenter(requireContext(), viewModel)
        rv_feed_list.addItemDecoration(TopSpacingDecoration(CommonUtils.dpToPx(context, 28F), CommonUtils.dpToPx(context, 12F)))
        rv_feed_list.addItemDecoration(GridSpacingItemDecoration2(CommonUtils.dpToPx(context, 12F), CommonUtils.dpToPx(context, 4F), CommonUtils.dpToPx(context, 4F), CommonUtils.dpToPx(context, 4F)))
        // Each row has six spans, and FeedSpanSizeLookup decides how many an item takes. Its span
        // index cache is enabled so positions are not recomputed on every layout.
        layoutManager = GridLayoutManager(context, 6)
        layoutManager.spanSizeLookup = FeedSpanSizeLookup(this).also {
            it.isSpanIndexCacheEnabled = true
        }
        adapter = FeedAdapter(spaceContext, 1,
            FeedItemHolderBinder(this),
            FeedItemClickBinder(this))
        rv_feed_list.adapter = adapter
        rv_feed_list.layoutManager = layoutManager
        fast_scroller.attachToRecyclerView(rv_feed_list)

        DebugLogger.trace("ShareFeedsFragment.getFeeds.observe")
        // An empty result shows the empty view and makes the list invisible, which still keeps its
        // layout space. The items are submitted in both cases, together with the second value of
        // the pair.
        viewModel.diffResults.observe(viewLifecycleOwner) {
            DebugLogger.trace("ShareFeedsFragment.getFeeds.getResult")
            if (it?.first.isNullOrEmpty()) {
                emptyViewHelper.showNow().let {
                    rv_feed_list.isInvisible = true
                }
            } else {
                emptyViewHelper.hideNow().let {
                    rv_feed_list.isInvisible = false
                }
            }
            adapter.submitItems(it!!.first, it.second)
        }
        context?.run {
            viewModel.actionResults.observe(viewLifecycleOwner) {
                viewModel.showActionToast(this, it)
            }
        }
        templatesViewModel.templates.observe(viewLifecycleOwner) {
            it!!
        }
        // fab is assigned in onViewCreated, which runs before this method.
        fab.setOnClickListener {
            openPhotoPicker()
        }
        loadingHelper = LoadingHelper(requireContext(),LoadingHelper.Type.Loading).apply {
            attachToCenter(frame_layout_share_feeds)
        }
        // Exact measure specs give the off-screen card a fixed pixel size that does not depend on
        // the device's screen.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(2190, View.MeasureSpec.EXACTLY)
        // Inflated with no parent and never attached. The observers below fill it, and the share
        // pipeline draws it.
        val view = View.inflate(activity, R.layout.activity_feed_post, null)
        // 用户昵称
        feedPostViewModel.coverName.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.tv_nick_name).text = it
        }
        // 头像
        feedPostViewModel.coverBitmap.observe(viewLifecycleOwner) {
            view.findViewById<ImageView>(R.id.img_avatar).setImageBitmap(it)
        }
        // 九宫格图片
        feedPostViewModel.mergedBitmap.observe(viewLifecycleOwner) {
            view.findViewById<ImageView>(R.id.img_feed_post_photos).setImageBitmap(it)
        }
        // post的文字
        feedPostViewModel.avatarUrl.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.tv_post_feed).text = it
        }
        // space名显示
        feedPostViewModel.spaceName.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.tv_space_name).text = getString(R.string.string_feed_post, it)
        }
        // Fill the post card with the invite QR code, render it off-screen and share it as an image
        viewModel.feedsState.observe(viewLifecycleOwner) { items ->
            disposables.add(Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    loadingHelper.playAndShowAnimation()
                }
                .observeOn(ExecutorHolder.getExecutor())
                .doOnNext {
                    runBlocking {
                        // When no token comes back, the card is drawn without a QR code image.
                        val token = inviteSpaceViewModel.requestSpaceTokenBySpaceIdBlocking(spaceContext.id)
                        if (token != null) {
                            // The QR payload is the JSON of a QrCodeData built from the token,
                            // rendered at 98dp converted to pixels.
                            val content = JsonUtils.toJson(QrCodeData(1, token.token)).toString()
                            val bitmap = CommonUtils.createQRCode(content, CommonUtils.dpToPx(context, 98F), null)
                            view.findViewById<ImageView>(R.id.img_QRCode).setImageBitmap(bitmap)
                        }
                        activity?.let {
                            // Skipped when the fragment has lost its activity.
                            feedPostViewModel.getData(items, it)
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // Any failure while rendering or sharing is logged, dismisses the loading animation and shows a toast.
                    try {
                        // The card was never attached to a window, so measure and layout must run
                        // before draw. Until layout runs, its width and height stay 0 and
                        // createBitmap would fail.
                        view.measure(widthMeasureSpec, heightMeasureSpec)
                        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                        val bitmap: Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                        view.draw(Canvas(bitmap))
                        val uri = activity?.let {
                            // uri stays null when there is no activity.
                            BitmapFileUtil().saveToMediaStore(bitmap, it, "/Lorriren/QRCode/")
                        }
                        val intent = Intent()
                        loadingHelper.cancelAnimationAndDismiss()
                        CommonUtils.startShareIntent(activity, intent, uri)
                    } catch (e: Throwable) {
                        Logger2.errorMsg("FeedPostShare", "share Fail")
                        loadingHelper.cancelAnimationAndDismiss()
                        CommonUtils.showToastText(context, "分享失败")
                    }
                }
                .doOnError {
                    // Errors raised in the earlier steps only dismiss the animation, so the
                    // spinner does not stay on screen.
                    loadingHelper.cancelAnimationAndDismiss()
                }
                .subscribe())
        }
        viewModel.reSubscribe()
        // After the first post, offer to invite members while the space has only one member
        viewModel.spaceEventBus.finishChannel.receiveAsFlow().asLiveData().observe(viewLifecycleOwner) {
            CoroutineHelper.launch {
                // The activity count comes from the event bus's repository inside
                // CoroutineHelper.launch; any count other than 1 ends the check.
                if (viewModel.spaceEventBus.spaceRepository.getActivitiesSize() != 1) {
                    return@launch
                }
                val spaces = ServiceLocator.get().spaces
                val space = spaces.getSpace(spaceContext.id)
                if (space != null && space.members == 1) {
                    // The sheet observes LiveData and is shown through a fragment manager, so it
                    // is built on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        InviteSheetCoroutine(space, this@ShareFeedsFragment).run()
                    }
                }
            }
        }
        // Only events with subState 23001 show their message as a toast; every other event is
        // ignored.
        viewModel.spaceEventBus.eventChannel.receiveAsFlow().asLiveData().observe(viewLifecycleOwner) {
            if (it.subState == 23001) {
                CommonUtils.showToastText(context, it.message)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fab = view.findViewById(R.id.fab_photo)
        fab.supportBackgroundTintList = ColorStateList.valueOf(Color.parseColor("#0053FF"))
        context?.let {
            // Inflated with no parent and handed to emptyViewHelper. It is made visible and then
            // hidden right away, so it stays hidden until a diff result with no items calls
            // showNow.
            val emptyView = LayoutInflater.from(context).inflate(R.layout.share_space_empty_view, null, false)
            emptyView.findViewById<Button>(R.id.btn_empty_to_publish).setOnClickListener {
                openPhotoPicker()
            }
            emptyViewHelper.setCustomView2(emptyView)
            emptyViewHelper.setVisible(true)
            emptyViewHelper.hideNow()
        }

        val parentFragment = parentFragment
        if (parentFragment is ShareSpaceFragment) {
            val spaceBanner = parentFragment.scrollBanner
            val parentActivity = parentFragment.activity
            // expectHeight is the banner height minus the activity's content height. With no
            // banner, or a different activity, it is null and the layout's margin is kept.
            val expectHeight = if (spaceBanner != null && parentActivity is SharedSpaceActivity) {
                spaceBanner.height - parentActivity.contentHeight
            } else {
                null
            }
            val fabParams = fab.layoutParams as ViewGroup.MarginLayoutParams
            // The layout's own margin is captured once and used as the base for every update, so
            // the changes never add up.
            val startBottomMargin = fabParams.bottomMargin
            updateFabMargin(expectHeight, startBottomMargin, scrollOffset)
            // Assigning the listener replaces any earlier one, so only the closure of the current
            // view stays active.
            parentFragment.scrollListener = NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                scrollOffset = scrollY
                updateFabMargin(expectHeight, startBottomMargin, scrollY)
            }
        }
    }

    override fun scrollToTop() {
        // Does nothing once the fragment is detached.
        if (isDetached) return
        rv_feed_list.scrollToPosition(0)
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        Monitor.logEvent("enter", spaceContext.id)
        // When the space has new activities, marks them read locally and clears its red dot. Reads go
        // through the default context, while the red dot push uses this fragment's context.
        MainScope().launch {
            val spaceId = spaceContext.id
            val spaces = ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).spaces
            val spaceData = spaces.getSpace(spaceId)
            // A missing space, or an unread count of zero, skips both calls.
            if (spaceData != null && spaceData.unread > 0) {
                val spaceRemote = ServiceLocator.get().editSpace()
                ClearUnreadCoroutine(spaceRemote, spaceId).invoke()
                val spaceRemote2 = ServiceLocator.getSpaceComponent(this@ShareFeedsFragment.spaceContext).editSpace()
                ClearRedDotCoroutine(spaceRemote2, spaceId).invoke()
            }
        }

    }

    fun openPhotoPicker() {
        Monitor.logGroup07("enter")
        // Returns early with a toast unless viewModel.isRefreshing is true.
        if (!viewModel.isRefreshing) {
            CommonUtils.showToastText(context, "暂无权限发布动态~")
            return
        }
        Monitor.logGroup29("enter", "2", "")
        // The picker opens in the user's own space, while the picked assets are posted to this
        // fragment's space.
        val spaceContext = SpaceContext.mySpace()
        val context = requireContext()
        val pickMode = DefaultPickMode()
        val assetListCallback = object : AssetListCallback() {

            // A null list posts nothing, and posting also needs the fragment to still have a
            // context.
            override fun onResult(list: MutableList<AssetEntry>?) {
                if (list != null) {
                    this@ShareFeedsFragment.context?.let {
                        SpaceNavigatorProxy.openPostFeed(it, SpaceContext.mySpace(), this@ShareFeedsFragment.spaceContext, list)
                    }
                }
            }

        }
        // Integer.MAX_VALUE is passed as the selection limit. When no navigator delegate is
        // registered, nothing opens.
        SpaceNavigatorProxy.delegate?.openPickWithTitle(spaceContext, context, pickMode, Integer.MAX_VALUE, 0, assetListCallback, "选择照片共享", false)
    }

    /**
     * The dialog's result text is sent as a comment on feedId, and the dialog is dismissed after
     * each submission.
     */
    fun showCommentDialog(feedId: Long, localCount: Long, lastCommentId: String?) {
        val dialog = CommentDialog(requireContext(), lastCommentId)
        dialog.setResultListener { it ->
            viewModel.comment(feedId, it.toString(), localCount)
            CommonUtils.dismissDialogSafely(dialog)
        }
        CommonUtils.showDialogSafe(dialog)
    }

    fun openSpace(spaceId: Long) {
        SpaceNavigatorProxy.delegate?.openSpaceById(this, spaceId)
    }

    /**
     * Sets bottomMargin to expectHeight - scrollY + fabMargin, so each pixel scrolled shrinks the
     * margin by one. For example, expectHeight 200, scrollY 50 and fabMargin 16 give 166. With a
     * null expectHeight the current params are applied again unchanged.
     */
    fun updateFabMargin(expectHeight: Int?, fabMargin: Int, scrollY: Int) {
        val fabParams = fab.layoutParams as ViewGroup.MarginLayoutParams
        if (expectHeight != null) {
            fabParams.bottomMargin = expectHeight - scrollY + fabMargin
        }
        fab.layoutParams = fabParams
        fab.requestLayout()
    }

    /**
     * Branches on item.viewType and, for some types, on the id of the view that was tapped; view
     * types not listed do nothing.
     */
    fun onFeedItemClick(view: View, item: FeedItem<*>, holder: RecyclerView.ViewHolder) {
        when (item.viewType) {
            2048 -> {
                SpaceNavigatorProxy.delegate?.openSpaceMsgList(this, spaceContext.id)
                // Only the tapped row's view is hidden; the item stays in the adapter.
                holder.itemView.visibility = View.GONE
            }
            1024 -> {
                Monitor.logEvent("invitePeoplePopups", 1)
                val dialog = InviteMemberBottomSheetDialog()
                activity?.supportFragmentManager?.let {
                    dialog.show(it, "bottom_sheet_dialog")
                }
                // Observed with the view lifecycle, so a selection made after the view is
                // destroyed is not delivered.
                dialog.getSelect().observe(viewLifecycleOwner) {
                    onInviteSelected(it)
                }
            }
            8 -> {
                // The overflow mask opens the space. Any other view opens the preview at the
                // tapped asset, with the adapter supplying item bounds.
                if (view.id == R.id.more_count_musk_layout) {
                    openSpace(item.source.id)
                } else {
                    val asset = (item.payload as AssetItemPayload).entry
                    if (asset != null) {
                        val previewFragment = FeedPreviewFragment.create(SectionType.feed, spaceContext, item.source.id)
                        previewFragment.setEntryId(asset.id)
                        previewFragment.itemCallback = adapter as BoundsProvider<AssetEntry>
                        CommonUtils.showFragment(activity, previewFragment, previewFragment.tag)
                    }
                }
            }
            256 -> {
                showCommentDialog(item.source.id, (item.payload!! as FeedComment).id, (item.payload as FeedComment).creatorName)
            }
            512 -> {
                // Toggles the block: an expanded one folds and a collapsed one expands, using the
                // holder's adapter position.
                if ((item.payload as CommentMorePayload).expanded) {
                    viewModel.foldComments(item.source.id, item as FeedItem<CommentMorePayload>, holder.adapterPosition)
                } else {
                    viewModel.expandComments(item.source.id, item as FeedItem<CommentMorePayload>, holder.adapterPosition)
                }
            }
            32 -> {
                when (view.id) {
                    R.id.btn_like -> {
                        val feed = item.source
                        val isLiked = (item.payload as PublisherInfo).checked
                        Monitor.logEvent("likes", 1)
                        // The current checked state picks the call, so a tap on a liked feed
                        // removes the like.
                        if (isLiked) {
                            viewModel.deLike(feed)
                        } else {
                            viewModel.like(feed)
                        }
                    }
                    R.id.btn_comment -> {
                        val feed = item.source
                        Monitor.logEvent("comment", 1)
                        showCommentDialog(feed.id, 0L, null)
                    }
                    R.id.publish_name -> {
                        openSpace(item.source.id)
                    }
                    R.id.btn_delete -> {
                        val feedId = item.source.id
                        // The option to delete the photos too is offered only when the feed has
                        // assets, and it starts checked. Otherwise deleteAsset is forced to false.
                        // The value is read when the positive button is tapped.
                        val showDeleteAssets = !viewModel.isAssetsEmpty(feedId)
                        var deleteAsset = true
                        val builder = AlertDialog.Builder(requireContext())
                            .setTitle("确认删除这条动态？")
                        if (showDeleteAssets) {
                            builder.setMultiChoiceItems(arrayOf<CharSequence>("同时删除在照片库中对应的照片"), booleanArrayOf(true)) { _, _, isChecked ->
                                deleteAsset = isChecked
                            }
                        } else {
                            deleteAsset = false
                        }
                        val dialog = builder
                            .setPositiveButton("确定") { _, _ ->
                                viewModel.delete(feedId, deleteAsset)
                            }
                            .setNegativeButton("取消") { _, _ -> }
                            .create()
                        CommonUtils.showDialogSafe(dialog)
                    }
                    R.id.btn_share -> {
                        Monitor.logEvent("shareFeed")
                        // Runs in the view model's scope, so it is not cancelled with this
                        // fragment's view.
                        viewModel.scope.launch { FeedPostDataCoroutine(viewModel, item.source.id).run() }
                    }
                }
            }
            64 -> {
                // Only the error button opens the menu; other views in this item type do nothing.
                if (view.id == R.id.btn_error) {
                    val feed = item.source
                    QuickPopMenu.Builder(requireContext()).anchorView(view).menu(R.menu.menu_feed_post_error)
                        .setOnMenuItemClickListener(PostErrorMenuListener(this, feed)).build().show()
                }
            }
            // This type and the next both open the space with the item's source id.
            2 -> {
                openSpace(item.source.id)
            }
            4 -> {
                openSpace(item.source.id)
            }
            16 -> {
                // Opens the album page through the router, passing the album id as an intent
                // extra.
                val albumId = (item.payload!! as AlbumItem).id
                val route = Router.build(this, "//photos/album", null)
                route.intent.putExtra("albumId", albumId)
                route.open()
            }
        }
    }

    /**
     * Returns true only when the long press counts as handled. Caption items return what
     * showCaptionMenu reports, and comment items always count as handled, even when feedsHelper is
     * null. Other types return false.
     */
    fun onFeedItemLongClick(view: View, item: FeedItem<*>): Boolean {
        var handled = false
        when (item.viewType) {
            4 -> {
                val text = item.payload as String?
                val helper = feedsHelper
                if (helper != null) {
                    handled = helper.showCaptionMenu(view, item, text)
                }
            }
            256 -> {
                val comment = item.payload as FeedComment
                feedsHelper?.showCommentMenu(view, item.source.id, comment)
                handled = true
            }
        }
        return handled
    }

    /**
     * Values 1 and 2 pick the two invite routes; null or any other value does nothing.
     */
    private fun onInviteSelected(select: Int?) {
        if (select == 1) {
            Monitor.logEvent("inviteByQrCode")
            SpaceNavigatorProxy.delegate?.openShareAndInvite(this, "album_menu")
        } else if (select == 2) {
            Monitor.logEvent("inviteByInviteCode")
            SpaceNavigatorProxy.delegate?.openInviteToShareSpace(this)
        }
    }
}
