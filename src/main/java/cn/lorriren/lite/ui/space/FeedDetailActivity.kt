/*
 * Shows one space feed entry in a six-span grid and routes taps on its rows to likes, comments,
 * sharing, deletion, album navigation and asset preview. onCreate reads the feed id from the
 * intent and wires a FeedAdapter to three decorations. It then subscribes to feed and asset
 * changes; each combined change launches FeedsRealGetJob, and the FeedsViewModel returns the
 * resulting item lists through pendingDiffs into the adapter. Item callbacks reach onItemAction
 * and onBind. Sharing renders an off-screen layout into a bitmap, saves it and opens a share
 * intent. Whether the share observers are already registered is kept in the view model's
 * isSubscribed flag.
 */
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
import app.space.ui.FeedComment
import app.space.ui.FeedMenuPresenter
import app.space.ui.PublisherInfo
import app.space.ui.FeedAdapter
import app.space.ui.FeedItem
import app.space.ui.FeedsViewModel
import app.space.ui.FeedPostDataCoroutine
import app.space.ui.FeedsRealGetJob
import app.asset.query.MosaicContext
import app.preview.detail.BoundsProvider
import app.share.space.FeedPostViewModel
import cn.lorriren.presentation.share.viewmodel.InviteSpaceViewModel
import app.feed.preview.FeedPreviewFragment
import app.router.Router
import app.util3.BitmapFileUtil
import app.util3.JsonUtils
import app.util3.Logger2 as Logger
import app.util.executor.ExecutorHolder
import app.events.Monitor
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.lite.ui.AppToolbarActivity
import cn.lorriren.lite.ui.space.preview.CommentDialog
import cn.lorriren.standard.ui.widget.LoadingHelper
import cn.lorriren.user.domain.entity.QrCodeData
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.util2.CommonUtils
import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import tc.lorriren.R
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * 空间动态界面
 */
class FeedDetailActivity : AppToolbarActivity() {
    /**
     * Obtained from ViewModelProvider, so it can outlive a single instance of this activity; its
     * subscriptions and flags must therefore be reset or disposed in onCreate.
     */
    lateinit var mViewModel: FeedsViewModel
    lateinit var layoutManager: GridLayoutManager
    lateinit var adapter: FeedAdapter
    lateinit var feedPostViewModel: FeedPostViewModel
    /**
     * Nullable, so the menu calls in onBind fall back to false when it is absent.
     */
    var feedActionHandler: FeedMenuPresenter? = null
    lateinit var inviteSpaceViewModel: InviteSpaceViewModel
    /**
     * Set from the "feedId" extra with -1 as the missing-value default; later code unwraps it with
     * !!.
     */
    var feedId: Long? = null
    lateinit var loadingHelper: LoadingHelper

    /**
     * The setup order matters: the view models come before the FeedMenuPresenter that takes one,
     * and the adapter and layout manager come before the data subscription that feeds them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ui.space.FeedDetailActivity", "onCreate", true
        )
        super.onCreate(savedInstanceState)

        Monitor.logGroup31("enterFeed")

        setContentView(R.layout.activity_feed_detail)
        mViewModel = ViewModelProvider(this, spaceHolder).get(FeedsViewModel::class.java)
        feedPostViewModel = ViewModelProvider(this, spaceHolder).get(FeedPostViewModel::class.java)
        feedActionHandler = FeedMenuPresenter(this, mViewModel)
        inviteSpaceViewModel = ViewModelProvider(this, spaceHolder).get(InviteSpaceViewModel::class.java)
        // Share observers are bound to this activity instance, so they are registered again on
        // the next share tap.
        mViewModel.isSubscribed = false

        // A missing extra yields -1 rather than null, so the -1 comparison below is what catches
        // an absent id.
        feedId = intent.getLongExtra("feedId", -1)
        Logger.info("feedDetailView", "feedId=$feedId")

        if (feedId == null || feedId == -1L) {
            CommonUtils.showToast(this, "参数错误")
            finish()
        }
        val rv_feed_detail = findViewById<RecyclerView>(R.id.rv_feed_detail)

        // Decorations apply in the order added, so the top spacing, grid spacing and grouping
        // offsets add together for each item.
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
        // Six spans per row. An item with spanSize 2 puts three per row, spanSize 3 puts two, and
        // spanSize 6 fills the row.
        layoutManager = GridLayoutManager(this, 6)
        // The lookup reads adapter only when layout asks for a span, so adapter may be assigned
        // after this block as long as that happens before the first layout pass.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                var item = adapter.getItem(position)
                if (item == null) {
                    Logger.errorMsg("feedDetailView", "adapter.getItem($position) == null")
                }
                // An unknown position logs an error and falls back to 6, placing the item on its
                // own full row.
                return item?.spanSize ?: 6
            }
        };
        // GridLayoutManager then caches span indexes instead of recomputing them from the first
        // position on each lookup.
        layoutManager.spanSizeLookup.isSpanIndexCacheEnabled = true
        // The first lambda takes item actions and goes to onItemAction. The second returns a
        // Boolean from onBind.
        adapter = FeedAdapter(
            spaceContext,
            2,
            { view, feedItem, holder -> onItemAction(view, feedItem, holder) },
            { view, feedItem ->
                onBind(view, feedItem)
            }
        )

        rv_feed_detail.adapter = adapter
        rv_feed_detail.layoutManager = layoutManager

        val currentFeedId = feedId!!
        // Any subscription left by an earlier instance is disposed first, so a recreated activity
        // does not stack a second stream on the shared view model.
        mViewModel.assetSubscription?.dispose()
        // combineLatest emits once both sources have emitted, then again on each change of either.
        // Asset changes pass through at most once per three-second window, carrying the latest
        // value. Every emission launches a new FeedsRealGetJob for this feed in the view model
        // scope, and errors are only logged.
        mViewModel.assetSubscription = Observable.combineLatest(
            mViewModel.activities.observeChanges(currentFeedId),
            mViewModel.assetQueryManager.observeAssets(AssetQuery.create(mViewModel.spaceContext))
                .throttleLast(3L, TimeUnit.SECONDS)
                .doOnNext(Consumer<AssetQueryResult> { Logger.debug("feedDetailView", "assets changed") }),
            AssetQueryCombiner.INSTANCE
        ).subscribe(
            Consumer<Any> { mViewModel.scope.launch { FeedsRealGetJob(mViewModel, currentFeedId)() } },
            Consumer<Throwable> { Logger.errorReport("feedDetailView", it) }
        )

        // Each value is a pair handed to submitItems. A null value throws at the !!.
        mViewModel.pendingDiffs.observe(this, Observer {
            val pair = it!!
            adapter.submitItems(pair.first, pair.second)
        })

        mViewModel.actionResults.observe(this, Observer {
            mViewModel.showActionToast(this, it)
        })

        // The loading overlay is attached over the feed frame; the share flow shows it and
        // dismisses it.
        loadingHelper = LoadingHelper(this, LoadingHelper.Type.Loading)
        loadingHelper.attachToCenter(findViewById<FrameLayout>(R.id.frame_layout_feed_detail))
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ui.space.FeedDetailActivity", "onCreate", false
        )
    }

    /**
     * Like onStart, this wraps the superclass call between start and end trace calls.
     */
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

    /**
     * Only a start trace is recorded here, before delegating to the superclass.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace(
            "cn.lorriren.lite.ui.space.FeedDetailActivity", "onWindowFocusChanged", true
        )
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Dispatches on the item's view type. Types 256, 32, 16 and 8 are handled; any other type does
     * nothing.
     */
    private fun onItemAction(view: View, feedItem: FeedItem<*>, holder: FeedAdapter.BaseViewHolder) {
        when (feedItem.viewType) {
            // A comment row opens the dialog as a reply: the comment's id becomes replyToId and
            // the creator name becomes the hint.
            256 -> {
                val commentItem = feedItem.payload as FeedComment
                openCommentDialog(feedItem.source.id, commentItem.id, commentItem.creatorName)
            }
            // Rows of this type carry buttons, so the tapped view's id chooses the action.
            32 -> {
                when (view.id) {
                    R.id.btn_like -> {
                        Monitor.logGroup31("likes", 2)
                        // The PublisherInfo payload and its checked flag must be non-null. A true
                        // flag removes the like and a false flag adds one.
                        val liked = (feedItem.payload as PublisherInfo?)?.checked!!
                        if (liked) {
                            mViewModel.deLike(feedItem.source)
                        } else {
                            mViewModel.like(feedItem.source)
                        }
                    }
                    R.id.btn_comment -> {
                        Monitor.logGroup31("comment", 2)
                        // replyToId 0 and no hint open the dialog for a new comment rather than a
                        // reply.
                        openCommentDialog(feedItem.source.id, 0, null)
                    }
                    R.id.btn_share -> {
                        Monitor.logGroup31("shareFeed")
                        // The off-screen card and its observers are built only on the first share
                        // tap since isSubscribed was last cleared. The coroutine launch below runs
                        // on every tap.
                        if (!mViewModel.isSubscribed) {
                            // The card is always measured at exactly 1080 by 2190 pixels, whatever
                            // the screen size.
                            val withd =
                                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
                            val heightd =
                                View.MeasureSpec.makeMeasureSpec(2190, View.MeasureSpec.EXACTLY)
                            // Inflated with no parent, so it is never shown; it exists only to be
                            // drawn into a bitmap.
                            val view =
                                View.inflate(this@FeedDetailActivity, R.layout.activity_feed_post, null)
                            feedPostViewModel.coverName.observe(this@FeedDetailActivity, Observer {
                                view.findViewById<TextView>(R.id.tv_nick_name).text = it
                            })
                            feedPostViewModel.coverBitmap.observe(this@FeedDetailActivity, Observer {
                                view.findViewById<ImageView>(R.id.img_avatar).setImageBitmap(it)
                            })
                            feedPostViewModel.mergedBitmap.observe(this@FeedDetailActivity, Observer {
                                view.findViewById<ImageView>(R.id.img_feed_post_photos).setImageBitmap(it)
                            })
                            feedPostViewModel.avatarUrl.observe(this@FeedDetailActivity, Observer {
                                view.findViewById<TextView>(R.id.tv_post_feed).text = it
                            })
                            feedPostViewModel.spaceName.observe(this@FeedDetailActivity, Observer {
                                view.findViewById<TextView>(R.id.tv_space_name).text = getString(R.string.string_feed_post, it)
                            })
                            // Each feedsState emission runs one render pass. Loading is shown on
                            // the main thread, the QR code and post data are filled in on the
                            // executor, then the card is drawn and shared on the main thread.
                            mViewModel.feedsState.observe(this@FeedDetailActivity, Observer { items ->
                                compositeDisposable.add(Observable.just(1)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .doOnNext {
                                        loadingHelper.playAndShowAnimation()
                                    }
                                    .observeOn(ExecutorHolder.getExecutor())
                                    .doOnNext {
                                        // Fill in the QR code and post content before the view is drawn
                                        runBlocking {
                                            // runBlocking holds the executor thread until the
                                            // token request and getData finish, so the drawing
                                            // step runs only after they return.
                                            val inviteSpaceId = inviteSpaceViewModel.requestSpaceTokenBySpaceIdBlocking(spaceContext.spaceId)
                                            // With no token the QR image is left unset, and the
                                            // card is still drawn and shared.
                                            if (inviteSpaceId != null) {
                                                // The token is wrapped in QrCodeData and serialized
                                                // to JSON, and that JSON string is what the QR code
                                                // encodes.
                                                var s = JsonUtils.toJson(QrCodeData(1, inviteSpaceId.token)).toString()
                                                var bitmap =
                                                    CommonUtils.createQRCode(s, DisplayUtils.dpToPx(98F), null)
                                                view.findViewById<ImageView>(R.id.img_QRCode).setImageBitmap(bitmap)
                                            }
                                            feedPostViewModel.getData(items, this@FeedDetailActivity)
                                        }
                                    }
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .doOnComplete {
                                        // Observable.just emits once and completes, so this block
                                        // runs once per pass, after the background step.
                                        try {
                                            // A detached view has no size until it is measured and
                                            // laid out by hand; without these calls width and
                                            // height stay 0 and createBitmap would throw.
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
                                            // The returned path is handed straight to the share
                                            // intent.
                                            val pathSave =
                                                BitmapFileUtil().saveToMediaStore(
                                                    obm,
                                                    this@FeedDetailActivity,
                                                    "/PhotoShare/QRCode/"
                                                )
                                            val intent = Intent()
                                            // Loading is hidden before the share sheet opens. The
                                            // catch below hides it too, so it never stays up after
                                            // a failure in this block.
                                            loadingHelper.cancelAnimationAndDismiss()
                                            CommonUtils.startShareIntent(
                                                this@FeedDetailActivity,
                                                intent,
                                                pathSave
                                            )
                                        } catch (e: Throwable) {
                                            // Any failure while drawing, saving or sharing ends in
                                            // a log line and a toast instead of reaching the
                                            // subscriber.
                                            Logger.errorMsg("FeedPostShare", "share Fail")
                                            loadingHelper.cancelAnimationAndDismiss()
                                            CommonUtils.showToast(this@FeedDetailActivity, "分享失败")
                                        }
                                    }
                                    .doOnError(Consumer<Throwable> {
                                        // Errors from earlier steps, such as the blocking token
                                        // request, skip doOnComplete. The overlay is hidden here,
                                        // and the subscriber's error consumer reports the error.
                                        loadingHelper.cancelAnimationAndDismiss()
                                    })
                                    .subscribe(
                                        Consumer<Int> { },
                                        Consumer<Throwable> { Logger.errorReport("FeedPostShare", it) }
                                    )
                                )
                            })
                            // Set after all observers are registered, so later taps only relaunch
                            // the data coroutine.
                            mViewModel.isSubscribed = true
                        }
                        // Uses the activity's feed id, not the tapped item's source id.
                        val shareFeedId = feedId!!
                        mViewModel.scope.launch {
                            FeedPostDataCoroutine(mViewModel, shareFeedId).run()
                        }
                    }
                    R.id.btn_delete -> {
                        // 确认弹框
                        val isFamilySpace = !mViewModel.isAssetsEmpty(feedItem.source.id)
                        var deleteMediaWhenDeleteFeed = isFamilySpace
                        // 构造弹窗
                        val builder = AlertDialog
                            .Builder(this@FeedDetailActivity)
                            .setTitle("确认删除这条动态？")

                        // Toggling the single checkbox overwrites the captured flag that the
                        // positive button later reads. Without assets the flag stays false.
                        if (isFamilySpace) {
                            builder.setMultiChoiceItems(
                                arrayOf<String>("同时删除在照片库中对应的照片"),
                                booleanArrayOf(true)
                            ) { _, _, isChecked ->
                                deleteMediaWhenDeleteFeed = isChecked
                            }
                        }

                        // The activity closes right after asking for deletion, without waiting for
                        // its result.
                        builder.setPositiveButton("确定") { _, _ ->
                            mViewModel.delete(
                                feedItem.source.id,
                                deleteMediaWhenDeleteFeed
                            )
                            finish()
                        }
                        // Cancel does nothing beyond the dialog's own dismissal.
                        builder.setNegativeButton("取消") { _, _ -> }
                        val dialog = builder.create()

                        CommonUtils.showDialogSafe(dialog)
                    }
                }
            }
            // Opens the album screen through the router, passing the album id as the "albumId"
            // extra.
            16 -> {
                val albumItem = feedItem.payload!! as AlbumItem
                val route = Router.build(
                    this@FeedDetailActivity,
                    "//photos/album",
                    null
                )
                route.intent.putExtra("albumId", albumItem.id)
                route.open()
            }
            // An asset row with no entry is ignored.
            8 -> {
                val assetItem = feedItem.payload as AssetItemPayload
                val itemAsset = assetItem.entry
                if (itemAsset != null) {
                    previewAsset(feedItem.source.id, itemAsset)
                }
            }
        }
    }

    /**
     * The preview starts on the tapped entry. Its bounds provider lets the fragment ask this
     * adapter for an entry's bounds.
     */
    private fun previewAsset(feedId: Long, itemAsset: AssetEntry) {
        val previewFragment = FeedPreviewFragment.create(
            MosaicContext.feed,
            spaceContext,
            feedId
        )
        previewFragment.setEntryId(itemAsset.id)
        previewFragment.itemCallback = BoundsProvider<AssetEntry> { adapter.getBounds(it) }
        CommonUtils.showFragment(this, previewFragment, previewFragment.tag)
    }

    /**
     * The result goes back to the adapter's second callback. Type 4 returns whatever the caption
     * menu returns, or false without a presenter. Type 256 always returns true. Every other type
     * returns false.
     */
    private fun onBind(view: View, feedItem: FeedItem<*>): Boolean {
        when (feedItem.viewType) {
            4 -> {
                val publisherInfo = feedItem.payload as String?
                return feedActionHandler?.showCaptionMenu(
                    view,
                    feedItem,
                    publisherInfo
                ) ?: false
            }
            // Unlike type 4, this returns true even when feedActionHandler is null and no menu
            // appears.
            256 -> {
                val commentItem = feedItem.payload
                feedActionHandler?.showCommentMenu(
                    view,
                    feedItem.source.id,
                    commentItem as FeedComment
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
        // The dialog's text is posted as a comment on the given feed, as a reply when replyToId is
        // non-zero. The dialog closes only after that call has been made.
        var dialog = CommentDialog(this, hint)
        dialog.setResultListener {
            mViewModel.comment(feedId, it.toString(), replyToId)
            CommonUtils.dismissDialogSafely(dialog)
        }
        CommonUtils.showDialogSafe(dialog)
    }
}
