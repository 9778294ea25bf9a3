package cn.lorriren.lite.ui.space

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.res.color.util.DisplayUtils
import app.album.model.AlbumItem
import app.decoration.GridSpacingItemDecoration2
import app.decoration.GroupedItemDecoration
import app.decoration.TopSpacingDecoration
import app.space.ui.AssetItemPayload
import app.space.ui.AssetQueryCombiner
import app.core.lite.space.feed.Comment
import app.core.lite.space.feed.FeedActionHandler
import app.core.lite.space.feed.FeedActionInfo
import app.space.ui.FeedAdapter
import app.space.ui.FeedItem
import app.core.lite.space.feed.FeedsViewModel
import app.preview.detail.PreviewFragment
import app.share.space.FeedPostViewModel
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel
import app.feed.preview.FeedPreviewFragment
import app.core.ui.route.api.Router
import app.util3.BitmapFileUtil
import app.util3.JsonUtils
import app.util3.Logger2 as Logger
import app.util.executor.ExecutorHolder
import app.core.util.tracking.EventTracker
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.lite.ui.AppToolbarActivity
import cn.lorriren.lite.ui.space.preview.CommentDialog
import cn.lorriren.standard.ui.widget.LoadingHelper
import cn.lorriren.user.domain.entity.QrCodeData
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import common.util.CommonUtils
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_feed_detail.*
import kotlinx.android.synthetic.main.activity_feed_post.view.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import tc.lorriren.R
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * 空间动态界面
 */
class FeedDetailActivity : AppToolbarActivity() {
    lateinit var mViewModel: FeedsViewModel
    lateinit var layoutManager: GridLayoutManager
    lateinit var adapter: FeedAdapter
    lateinit var feedPostViewModel: FeedPostViewModel
    var feedActionHandler: FeedActionHandler? = null
    lateinit var inviteSpaceViewModel: InviteSpaceViewModel
    var feedId: Long? = null
    lateinit var loadingHelper: LoadingHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace call with true marks entry and the one with false marks exit. They bracket the
        // lifecycle work in each callback.
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ui.space.FeedDetailActivity", "onCreate", true
        )
        super.onCreate(savedInstanceState)

        EventTracker.track("enterFeed")

        setContentView(R.layout.activity_feed_detail)
        mViewModel = ViewModelProvider(this, getViewModelFactory()).get(FeedsViewModel::class.java)
        feedPostViewModel = ViewModelProvider(this, getViewModelFactory()).get(FeedPostViewModel::class.java)
        feedActionHandler = FeedActionHandler(this, mViewModel)
        inviteSpaceViewModel = ViewModelProvider(this, getViewModelFactory()).get(InviteSpaceViewModel::class.java)

        feedId = intent.getLongExtra("feedId", -1)
        Logger.info("feedDetailView", "feedId=$feedId")

        // getLongExtra never returns null here. -1 is the default when "feedId" is absent, so it
        // marks a missing argument.
        if (feedId == null || feedId == -1L) {
            CommonUtils.showToast(this, "参数错误")
            finish()
        }

        rv_feed_detail.addItemDecoration(
            (TopSpacingDecoration(
                DisplayUtils.dpToPx(this, 28F),
                DisplayUtils.dpToPx(this, 12F)
            ))
        )

        rv_feed_detail.addItemDecoration(
            GridSpacingItemDecoration2(
                DisplayUtils.dpToPx(this, 12F),
                DisplayUtils.dpToPx(this, 4F),
                DisplayUtils.dpToPx(this, 4F),
                DisplayUtils.dpToPx(this, 4F)
            )
        )
        rv_feed_detail.addItemDecoration(
            GroupedItemDecoration(this, 4)
        )
        // Six spans per row. Each item's spanSize says how many it uses, e.g. 2 puts three cells
        // in a row and 6 fills the row.
        layoutManager = GridLayoutManager(this, 6)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The lookup reads `adapter`, which is assigned below. This is safe only because
                // the layout manager is attached after the adapter exists, so keep that order.
                var item = adapter.getItem(position)
                if (item == null) {
                    Logger.error("feedDetailView", "adapter.getItem($position) == null")
                }
                // A missing item takes the full row of 6 spans, so one bad position cannot break
                // the grid.
                return item?.spanSize ?: 6
            }
        };
        // Span index caching assumes each position's span size depends only on the item at that
        // position, as the lookup above returns.
        layoutManager.spanSizeLookup.isSpanIndexCacheEnabled = true
        adapter = FeedAdapter(
            getSpaceContext(),
            2,
            { view, feedItem, holder -> onItemAction(view, feedItem, holder) },
            { view, feedItem ->
                onBind(view, feedItem)
            }
        )

        rv_feed_detail.adapter = adapter
        rv_feed_detail.layoutManager = layoutManager

        // From here on the feed id is treated as present. Both the feed stream and sharing use
        // this value.
        val currentFeedId = feedId!!
        // The subscription is held by the ViewModel, which outlives a recreated activity. The
        // previous one is disposed first so a second feed/asset stream is never added.
        mViewModel.feedDisposable?.dispose()
        mViewModel.feedDisposable = Observable.a(
            mViewModel.feedRepository.observeFeed(currentFeedId),
            mViewModel.assetQueryManager.query(AssetQuery.create(mViewModel.spaceContext))
                .d(3L, TimeUnit.SECONDS)
                .b(Consumer<AssetQueryResult> { FeedsViewModel.onAssetQueryResult(it) }),
            AssetQueryCombiner
        ).a(
            Consumer<Int> { FeedsViewModel.onFeedLoaded(mViewModel, currentFeedId, it) },
            Consumer<Throwable> { FeedsViewModel.onLoadError(it) }
        )

        mViewModel.feedItems.observe(this, Observer {
            // The observer assumes feedItems never posts null. The pair is handed to the adapter
            // as its two submitItems arguments.
            val pair = it!!
            adapter.submitItems(pair.first, pair.second)
        })

        mViewModel.actionResult.observe(this, Observer {
            FeedsViewModel.showActionResult(this, it)
        })

        loadingHelper = LoadingHelper(this, LoadingHelper.Type.Loading)
        loadingHelper.attachToCenter(frame_layout_feed_detail)
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ui.space.FeedDetailActivity", "onCreate", false
        )
    }

    override fun onResume() {
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ui.space.FeedDetailActivity", "onResume", true
        )
        super.onResume()
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ui.space.FeedDetailActivity", "onResume", false
        )
    }

    override fun onStart() {
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ui.space.FeedDetailActivity", "onStart", true
        )
        super.onStart()
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ui.space.FeedDetailActivity", "onStart", false
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ui.space.FeedDetailActivity", "onWindowFocusChanged", true
        )
        super.onWindowFocusChanged(hasFocus)
    }

    private fun onItemAction(view: View, feedItem: FeedItem<*>, holder: FeedAdapter.FeedHolder) {
        when (feedItem.type) {
            256 -> {
                val commentItem = feedItem.data as Comment
                openCommentDialog(feedItem.feed.id, commentItem.id, commentItem.nickName)
            }
            32 -> {
                when (view.id) {
                    R.id.btn_like -> {
                        EventTracker.track("likes", 2)
                        // Action rows must carry a FeedActionInfo. A null one throws here.
                        val liked = (feedItem.data as FeedActionInfo?)?.liked!!
                        if (liked) {
                            mViewModel.unlikeFeed(feedItem.feed)
                        } else {
                            mViewModel.likeFeed(feedItem.feed)
                        }
                    }
                    R.id.btn_comment -> {
                        EventTracker.track("comment", 2)
                        // A comment on the feed itself passes reply id 0 and no hint. A comment
                        // row (type 256) instead passes its own id and nickname.
                        openCommentDialog(feedItem.feed.id, 0, null)
                    }
                    R.id.btn_share -> {
                        EventTracker.track("shareFeed")
                        // The off-screen poster view and its observers are built only on the first
                        // share tap. Later taps only reload share items, which re-trigger the
                        // shareItems observer registered here.
                        if (!mViewModel.isShareObserved) {
                            // A fixed 1080 x 2190 px exact size makes the shared image the same
                            // size on every screen.
                            val withd =
                                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
                            val heightd =
                                View.MeasureSpec.makeMeasureSpec(2190, View.MeasureSpec.EXACTLY)
                            val view =
                                View.inflate(this@FeedDetailActivity, R.layout.activity_feed_post, null)
                            feedPostViewModel.nickName.observe(this@FeedDetailActivity, Observer {
                                view.tv_nick_name.text = it
                            })
                            feedPostViewModel.avatar.observe(this@FeedDetailActivity, Observer {
                                view.img_avatar.setImageBitmap(it)
                            })
                            feedPostViewModel.feedPhotos.observe(this@FeedDetailActivity, Observer {
                                view.img_feed_post_photos.setImageBitmap(it)
                            })
                            feedPostViewModel.postText.observe(this@FeedDetailActivity, Observer {
                                view.tv_post_feed.text = it
                            })
                            feedPostViewModel.spaceName.observe(this@FeedDetailActivity, Observer {
                                view.tv_space_name.text = getString(R.string.string_feed_post, it)
                            })
                            mViewModel.shareItems.observe(this@FeedDetailActivity, Observer { items ->
                                disposables.b(Observable.d(1)
                                    .a(io.reactivex.android.schedulers.AndroidSchedulers.a())
                                    .b {
                                        // The loading animation starts on the main thread before
                                        // the blocking work moves to the executor scheduler.
                                        loadingHelper.playAndShowAnimation()
                                    }
                                    .a(ExecutorHolder.scheduler())
                                    .b {
                                        // Fill in the QR code and post content before the view is drawn
                                        runBlocking {
                                            val inviteSpaceId = inviteSpaceViewModel.fetchInvitation(getSpaceContext().spaceId)
                                            // With no invitation the QR code image is left unset,
                                            // and the post content is still loaded and rendered.
                                            if (inviteSpaceId != null) {
                                                var s = JsonUtils.toJson(QrCodeData(1, inviteSpaceId.token)).toString()
                                                var bitmap =
                                                    CommonUtils.createQrBitmap(s, DisplayUtils.dpToPx(98F), null)
                                                view.img_QRCode.setImageBitmap(bitmap)
                                            }
                                            // Post content must be loaded before the draw step
                                            // below, because its LiveData values fill the poster
                                            // view.
                                            feedPostViewModel.loadPostContent(items, this@FeedDetailActivity)
                                        }
                                    }
                                    .a(io.reactivex.android.schedulers.AndroidSchedulers.a())
                                    .a {
                                        // A failure while rendering or saving is caught and logged
                                        // here, so it never reaches the Throwable consumer below.
                                        try {
                                            // The view is never attached to a window, so it must
                                            // be measured and laid out by hand before draw() has a
                                            // size.
                                            view.measure(withd, heightd)
                                            view.layout(
                                                0,
                                                0,
                                                view.measuredWidth, view.measuredHeight
                                            )
                                            val obm = Bitmap.createBitmap(
                                                view.width,
                                                view.height,
                                                Bitmap.Config.ARGB_8888
                                            )
                                            val canvas = Canvas(obm)
                                            view.draw(canvas)
                                            val pathSave =
                                                BitmapFileUtil().saveBitmap(
                                                    obm,
                                                    this@FeedDetailActivity,
                                                    "/PhotoShare/QRCode/"
                                                )
                                            val intent = Intent()
                                            loadingHelper.cancelAnimationAndDismiss()
                                            CommonUtils.startShareIntent(
                                                this@FeedDetailActivity,
                                                intent,
                                                pathSave
                                            )
                                        } catch (e: Throwable) {
                                            Logger.error("FeedPostShare", "share Fail")
                                        }
                                    }
                                    .a(Consumer<Throwable> {
                                        // Errors from earlier steps, such as fetching the
                                        // invitation, only dismiss the loading animation.
                                        loadingHelper.cancelAnimationAndDismiss()
                                    })
                                    .d()
                                )
                            })
                            mViewModel.isShareObserved = true
                        }
                        // Sharing uses this screen's feed id, not feedItem.feed.id.
                        val shareFeedId = feedId!!
                        mViewModel.coroutineScope.launch {
                            mViewModel.loadShareItems(shareFeedId)
                        }
                    }
                    R.id.btn_delete -> {
                        // 确认弹框
                        val isFamilySpace = !mViewModel.isAssetDeletionDisabled(feedItem.feed.id)
                        // This starts equal to the checkbox's initial state, true, and stays false
                        // when no checkbox is shown.
                        var deleteMediaWhenDeleteFeed = isFamilySpace
                        // 构造弹窗
                        val builder = AlertDialog
                            .Builder(this@FeedDetailActivity)
                            .setTitle("确认删除这条动态？")

                        if (isFamilySpace) {
                            builder.setMultiChoiceItems(
                                arrayOf<String>("同时删除在照片库中对应的照片"),
                                booleanArrayOf(true)
                            ) { _, _, isChecked ->
                                deleteMediaWhenDeleteFeed = isChecked
                            }
                        }

                        builder.setPositiveButton("确定") { _, _ ->
                            mViewModel.deleteFeed(
                                feedItem.feed.id,
                                deleteMediaWhenDeleteFeed
                            )
                            // The screen closes after deletion because it shows only this feed.
                            finish()
                        }
                        builder.setNegativeButton("取消") { _, _ -> }
                        val dialog = builder.create()

                        CommonUtils.showDialogSafe(dialog)
                    }
                }
            }
            16 -> {
                val albumItem = feedItem.data!! as AlbumItem
                val route = Router.build(
                    this@FeedDetailActivity,
                    "//photos/album",
                    null
                )
                // Routes to the album screen with the album id as the "albumId" extra.
                route.c.putExtra("albumId", albumItem.id)
                route.b()
            }
            8 -> {
                val assetItem = feedItem.data as AssetItemPayload
                val itemAsset = assetItem.assetEntry
                // Items without an asset entry are not previewed.
                if (itemAsset != null) {
                    previewAsset(feedItem.feed.id, itemAsset)
                }
            }
        }
    }

    private fun previewAsset(feedId: Long, itemAsset: AssetEntry) {
        val previewFragment = PreviewFragment.newInstance(
            FeedPreviewFragment.FEED,
            spaceContext,
            feedId
        )
        previewFragment.setStartAssetId(itemAsset.getId())
        // The adapter supplies the assets, so the preview can move through the feed's other items
        // starting from the tapped one.
        previewFragment.assetProvider = adapter
        CommonUtils.startActivityShare(this, previewFragment, previewFragment.getTag())
    }

    /**
     * The return value tells the caller whether the long click was consumed. Text rows (4) leave
     * that to the action handler, comment rows (256) always consume it, and other types never do.
     */
    private fun onBind(view: View, feedItem: FeedItem<*>): Boolean {
        when (feedItem.type) {
            4 -> {
                // Text rows carry the publisher info as a nullable String.
                val publisherInfo = feedItem.data as String?
                return feedActionHandler?.onTextLongClick(
                    view,
                    feedItem,
                    publisherInfo
                ) ?: false
            }
            256 -> {
                val commentItem = feedItem.data
                feedActionHandler?.onCommentLongClick(
                    view,
                    feedItem.feed.id,
                    commentItem as Comment
                )
                return true
            }
        }
        return false
    }

    // ===========================================
    // 评论相关操作
    // ===========================================
    private fun openCommentDialog(feedId: Long, replyToId: Long, hint: String?) {
        var dialog = CommentDialog(this, hint)
        dialog.setOnCommitListener {
            // The dialog is dismissed only after the comment is handed to the ViewModel, and the
            // dialog's text is passed as a string.
            mViewModel.addComment(feedId, it.toString(), replyToId)
            CommonUtils.dismissDialogSafely(dialog)
        }
        CommonUtils.showDialogSafe(dialog)
    }
}
