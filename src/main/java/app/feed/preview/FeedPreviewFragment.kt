/*
 * Shows a full-screen media preview that, when tied to a feed entry, overlays a bottom bar with
 * the caption, the creator's avatar and name, like and comment counts, and a comment input.
 * createContentView obtains the view model, starts observing the feed named by the "feedId"
 * argument, inflates the bar into the parent's FrameLayout, and routes every update from
 * currentActivityLiveData through bindFeed. The bar's alpha and visibility follow the parent's
 * overlay calls, and its measured height is handed to the current pager page after layout. When
 * create receives no feed id, "preview_in_lib" is set: the parent's title binding is kept, and an
 * asset missing from the feed triggers a feed refresh.
 */
package app.feed.preview

import account.entity.UserProfileManager
import android.animation.Animator
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.asset.query.MosaicContext
import app.cache.avatar.AvatarLoader
import app.events.Monitor
import app.glide.asset.ImageLoader2
import app.moment.holder.PreviewMenuFragment
import app.preview.detail.PreviewContent
import app.preview.detail.PreviewFragment
import app.anim.AnimatorBuilder
import app.anim.AnimatorEndListener
import app.space.SpaceContext
import app.space.ui.AddMediasToSpaceViewModel
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils
import app.util3.Logger2
import app.util3.Permissions
import app.util3.ValueFormatter
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.space.preview.CommentDialog
import cn.lorriren.standard.ui.widget.CheckableImageView
import com.google.common.collect.Lists
import kotlinx.coroutines.launch
import module.provider.SpaceActivity
import tc.lorriren.R

class FeedPreviewFragment : PreviewMenuFragment() {
    override fun getTheme(): Int {
        return R.style.AppTheme_FeedPreview
    }

    override fun getMenuResId(): Int {
        return R.menu.fragment_feed_preview
    }

    /**
     * The download item is disabled once the asset already has a local copy, and its title carries
     * the asset size formatted by SizeFormatter(2).
     */
    override fun onPrepareMenu(menu: Menu?) {
        menu ?: return
        currentAssetEntry ?: return
        val downloadItem = menu.findItem(R.id.download_media)
        downloadItem?.let { item ->
            item.isEnabled = !currentAssetEntry!!.hasLocal()
            item.setTitle(
                getString(
                    R.string.general_download_file_size, ValueFormatter.SizeFormatter(2).format(
                        currentAssetEntry!!.asset.size
                    )
                )
            )
        }
    }

    /**
     * Assigned in createContentView, so any access before the content view exists throws.
     */
    internal lateinit var vm: FeedPreviewViewModel
    private var feedBottomView: View? = null
    /**
     * The feed now shown. It is null while loading or when the preview has no feed, which turns
     * off the like, comment and overlay actions below.
     */
    private var feed: SpaceActivity? = null
    lateinit var addMediasToSpaceViewModel: AddMediasToSpaceViewModel
    /**
     * Read once when the fragment is constructed and then used to test membership in a feed's
     * likes.
     */
    private val currentUserId = UserProfileManager.getProfile().id

    // Once the bottom bar is laid out, pass its height to the current page and stop listening
    private val bottomOverlayLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val bottom = feedBottomView ?: return
            containerHeight?.let { height ->
                pager.currentView?.setBottomOverlayHeight(height)
            }
            // Removing inside the callback makes each registration fire once; bindFeed registers
            // it again on every non-null feed update.
            bottom.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * True when create was given no feed id; read back from the arguments in createContentView.
     */
    private var previewInLib = false

    /**
     * Outside lib mode the title shows the 1-based position of the asset, matched by localId, e.g.
     * index 2 of 5 entries gives "3/5". If no entry matches, the title is left unchanged.
     */
    override fun bindAssetInfo(assetEntry: AssetEntry?) {
        if (previewInLib) {
            super.bindAssetInfo(assetEntry)
            return
        }
        assetEntry ?: return
        val entries: List<AssetEntry?> = assetEntries ?: return
        val index = entries.indexOfFirst {
            it?.asset?.localId == assetEntry.asset.localId
        }
        if (index >= 0) {
            setTitle2((index + 1).toString() + "/" + entries.size)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The parent handles the item first, so toolbar items that it does not consume still reach
        // the same add or download handling as the bottom menu.
        return super.onOptionsItemSelected(item) || onBottomMenuItemClick(item)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        CommonUtils.setLightStatusBar(dialog?.window, false)

        addMediasToSpaceViewModel = ViewModelProvider(this).get(AddMediasToSpaceViewModel::class.java)
        requireView().findViewById<LinearLayout>(R.id.feed_content).setOnClickListener { onFeedClick(it) }
        requireView().findViewById<LinearLayout>(R.id.like_layout).setOnClickListener { onLikeClick(it) }
        requireView().findViewById<LinearLayout>(R.id.comments_layout).setOnClickListener { onCommentsClick(it) }

        requireView().findViewById<CheckableImageView>(R.id.img_like).setCheckable(true)
        requireView().findViewById<TextView>(R.id.input_comments).setOnClickListener { onInputCommentsClick(it) }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
    }

    /**
     * Only with a context and a loaded feed is a comments panel built, with the feed id put into
     * its own arguments and into each nested FeedCommentsFragment. Otherwise the parent's detail
     * view is used.
     */
    override fun createDetailView(): PreviewContent {
        if (context != null && feed != null) {
            ensureSpaceContext()
            val feedId = feed!!.id
            val f = FeedCommentsDetailFragment()
            f.setSpaceContext(spaceContext)
            f.arguments = Bundle().apply {
                putLong("feedId", feedId)
            }
            f.fragments.forEach {
                if (it is FeedCommentsFragment) {
                    it.arguments = Bundle().apply {
                        putLong("feedId", feedId)
                    }
                }
            }
            // Its outside and close buttons close the panel.
            f.closeListener = {
                dismissDetailDialog()
            }
            return f
        }
        return super.createDetailView()
    }

    /**
     * Null until the bottom bar is inflated in createContentView.
     */
    override val containerHeight: Int?
        get() = feedBottomView?.height

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The assets live data is bound right away so the pager pages follow the view model's
        // asset list.
        vm = ViewModelProvider(this, getSpaceDetector()).get(FeedPreviewViewModel::class.java)
        bindAssetsLiveData(vm.assetsLiveData)

        // Bundle.getLong returns 0 for a missing key, so the positive check skips observing when
        // no feed id was passed.
        arguments?.getLong("feedId")?.let {
            if (it > 0L) {
                vm.observeFeed(
                    it,
                    "blockingGet",
                    NoOpActivityAction
                )
                // Fetched synchronously so clicks and createDetailView can have a feed before the
                // live data first emits.
                feed = vm.getActivity(it)
            }
        }
        previewInLib = arguments?.getBoolean("preview_in_lib", previewInLib) ?: previewInLib

        vm.currentActivityLiveData.observe(this, {
            bindFeed(it)
        })

        val context = context
        context?.let { _context ->
            vm.commentResultLiveData.observe(this) {
                FeedPreviewViewModel.showCommentResult(_context, it)
            }
        }
        // The parent's view must be a FrameLayout so the bar can stack over the media; any other
        // view type throws. The bar starts at alpha 0 until setOverlayAlpha or showOverlay raises
        // it.
        val view = super.createContentView(inflater, container, savedInstanceState)
        if (view is FrameLayout) {
            LayoutInflater.from(context)
                .inflate(R.layout.layout_preview_feed_bottom, view, true)
            feedBottomView = view.findViewById(R.id.feed_bottom)
            feedBottomView!!.alpha = 0F
        } else {
            throw IllegalArgumentException("view: ${this.view} is not a frameLayout")
        }

        return view
    }

    /**
     * In lib mode the shown asset's localId is compared as a string against the feed's assetIds.
     * If it is absent, the feed is refreshed for that asset. A null feed also counts as absent.
     */
    override fun updateEntryInfo(assetEntry: AssetEntry?) {
        super.updateEntryInfo(assetEntry)
        if (previewInLib && assetEntry != null) {
            val shownAssetId = feed?.assetIds?.find { id ->
                id.toString() == assetEntry.asset.localId
            }
            if (shownAssetId == null) {
                Logger2.debug("FeedPreviewFragment", "reloading feed, feed bottom should disappear")
                // reload feed
                vm.scope.launch {
                    vm.refreshFeed(assetEntry.asset.localId)
                }
            }
        } else if (assetEntry == null) {
            Logger2.errorMsg("FeedPreviewFragment", "assetEntry is null!!!!!!!!")
        }
    }

    /**
     * A positive id restarts observation of that feed, and any other id disposes the subscription.
     * A null feed hides the bar. A non-null one fills the bar's views.
     */
    private fun bindFeed(newFeed: SpaceActivity?) {
        feed = newFeed
        val id = newFeed?.id
        if (id != null && id > 0L) {
            vm.observeFeed(
                id,
                "feed observe change",
                NoopActivityConsumer
            )
        } else {
            vm.subscription?.dispose()
        }
        if (newFeed == null) {
            if (feed == null) {
                feedBottomView?.visibility = View.INVISIBLE
            }
        } else {

            if (newFeed.caption.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_feed_caption).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_feed_caption).text = newFeed.caption
            } else {
                requireView().findViewById<TextView>(R.id.tv_feed_caption).visibility = View.GONE
            }
            val creatorId = newFeed.creatorId
            val avatarView = requireView().findViewById<ImageView>(R.id.avatar)
            ImageLoader2.load(
                context, AvatarLoader.buildAvatarUrl(creatorId),
                ImageLoader2.with().placeholder(ImageLoader2.PLACEHOLDER).transform(ImageLoader2.CIRCLE), avatarView
            )

            // Shows an empty name when the creator is not in the space cache.
            requireView().findViewById<TextView>(R.id.tv_feed_creator).text =
                vm.feedRepository.getSpaceCacheById(creatorId)?.nickname ?: ""
            requireView().findViewById<TextView>(R.id.tv_num_like).text = "${newFeed.likes.size}"
            requireView().findViewById<TextView>(R.id.tv_num_comment).text = "${newFeed.comments.size}"
            requireView().findViewById<CheckableImageView>(R.id.img_like).isChecked =
                newFeed.likes.contains(currentUserId)

            val feedBottomObserver = feedBottomView!!.viewTreeObserver
            // Removing before adding keeps exactly one registration, so the bar height is pushed
            // to the page once after each bind.
            feedBottomObserver.removeOnGlobalLayoutListener(bottomOverlayLayoutListener)
            feedBottomObserver.addOnGlobalLayoutListener(bottomOverlayLayoutListener)
        }
    }

    companion object FACTORY {
        /**
         * Lib mode is chosen by feedId being null. For example, create(ctx, sc, null) stores
         * preview_in_lib = true and no feedId, so no feed is observed.
         */
        fun create(mosaicCtx: MosaicContext, spaceContext: SpaceContext, feedId: Long?): PreviewFragment {
            val fragment = FeedPreviewFragment()
            fragment.setSpaceContext(spaceContext)
            fragment.setMosaicCtx(mosaicCtx)
            feedId?.let {
                if (fragment.arguments == null) {
                    fragment.arguments = Bundle()
                }
                fragment.requireArguments().putLong("feedId", it)
            }
            val inLib = feedId == null
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            fragment.requireArguments().putBoolean("preview_in_lib", inLib)
            return fragment
        }
    }

    override fun getBottomMenuRes(): Int {
        return 0
    }

    /**
     * The bar fades in step with the parent's overlay.
     */
    override fun setOverlayAlpha(alpha: Float) {
        super.setOverlayAlpha(alpha)
        feedBottomView?.let { bottom ->
            bottom.alpha = alpha
        }
    }

    /**
     * Nothing opens when no navigator delegate is set; a missing feed is only logged.
     */
    private fun onFeedClick(view: View) {
        feed?.let {
            val feedId = it.id
            SpaceNavigatorProxy.delegate?.openFeedDetail(this@FeedPreviewFragment, feedId)
        } ?: Logger2.errorMsg("FeedPreviewFragment", "feed is null!")
    }

    /**
     * Fades out only while a feed is loaded. When the fade ends, the bar becomes INVISIBLE and the
     * root background turns black.
     */
    override fun hideOverlay() {
        super.hideOverlay()
        feedBottomView?.let { bottom ->
            if (feed != null) {
                AnimatorBuilder.ofAlpha(bottom, 1F, 0F)
                    .apply { endListener = object : AnimatorEndListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            feedBottomView!!.visibility = View.INVISIBLE
                            view?.setBackgroundColor(Color.BLACK)
                        }
                    } }.start()
            }
        }
    }

    /**
     * Fades in only when the bar is not already visible, so repeated calls don't restart the
     * animation; the background turns white to match.
     */
    override fun showOverlay() {
        super.showOverlay()
        feedBottomView?.let { bottom ->
            if (feed != null) {
                if (bottom.visibility != View.VISIBLE) {
                    bottom.visibility = View.VISIBLE
                    AnimatorBuilder.ofAlpha(bottom, 0F, 1F).start()
                    view?.setBackgroundColor(Color.WHITE)
                }
            }
        }
    }

    /**
     * Left empty, so this fragment inflates nothing here.
     */
    override fun onInflateMenu(menu: Menu?) {
    }

    /**
     * Toggles the like: if the current user is in the feed's likes it removes the like, otherwise
     * it adds one, in the view model's scope.
     */
    private fun onLikeClick(view: View) {
        Monitor.logGroup31("likes", 3)

        feed?.let {
            if (!it.likes.contains(currentUserId)) {
                vm.scope.launch { vm.like(it, currentUserId) }
            } else {
                vm.scope.launch { vm.deLike(it, currentUserId) }
            }
        } ?: Logger2.errorMsg("FeedPreviewFragment", "feed is loading")
    }

    private fun onCommentsClick(view: View) {
        val assetEntry = this.currentAssetEntry
        assetEntry?.let {
            showDetailDialog(it)
        }
    }

    /**
     * On each result the feed id must be positive. Otherwise a toast is shown and the dialog stays
     * open. A valid id submits the text with 0L as the last argument, then dismisses the dialog.
     */
    private fun onInputCommentsClick(view: View) {
        Monitor.logGroup31("comment", 3)

        val context = requireContext()
        val dialog = CommentDialog(context, null)
        dialog.setResultListener {
            val feedId = feed?.id ?: 0L
            if (feedId <= 0L) {
                CommonUtils.showToastMessage(this@FeedPreviewFragment.context, "动态加载失败")
                return@setResultListener
            }
            vm.comment(feedId, it.toString(), 0L)
            CommonUtils.dismissDialogSafely(dialog)
        }
        CommonUtils.showDialogSafe(dialog)
    }

    /**
     * Returns false when no asset is shown. Adding copies the single current asset from this
     * preview's space context into SpaceContext.current() and reports the outcome through
     * SaveResultHandler.
     */
    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        val assetEntry = currentAssetEntry
        if (assetEntry == null) {
            Logger2.errorMsg("SharePreviewFragment", "assetEntry is null!")
            return false
        }
        when (item.itemId) {
            R.id.add_to_my_space -> {
                val assetEntries = Lists.newArrayList(assetEntry)
                ensureSpaceContext()
                addMediasToSpaceViewModel.addMedias(
                    assetEntries, spaceContext,
                    SpaceContext.current(), SaveResultHandler(this)
                )
                return true
            }
            R.id.download_media -> {
                val activity = requireActivity()
                // Access counts as granted only if none of Permissions.permissions is denied; any
                // exception during the check counts as not granted.
                val granted = try {
                    Permissions.permissions.none {
                        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_DENIED
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                // A refused download is consumed here with a toast and never reaches the parent.
                if (!granted) {
                    CommonUtils.showToastMessage(context, "请开启手机权限进行操作")
                    return true
                }
            }
        }
        // Other items, and downloads with access granted, fall through to the parent.
        return super.onBottomMenuItemClick(item)
    }
}
