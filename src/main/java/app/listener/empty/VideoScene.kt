/*
 * Plays one asset's video inside an inflated layout. The player view and its ExoPlayer are created
 * on the first loadImage call, and later calls only show them again. The video URI is resolved on
 * a background executor and handed to the player on the main thread, and PlayerListener reports
 * the first ready state or an error through the result callback. playerVisibility records whether
 * the player view may be shown, so setPlayerVisibility can reveal the layout without showing an
 * unready player. bindAssetEntry must run before destroy, hide, loadImage, showPreview or
 * decodeBitmap, because assetEntry is lateinit.
 */
package app.listener.empty

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout

import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.res.color.util.DisplayUtils
import app.core.ui.R
import app.analytics2.AnalyticPreviewHelper
import app.analytics2.PrivacyMosaicReporter
import app.preview.detail.AssetSize
import app.asset.query.MosaicContext
import app.util3.Logger2
import app.error.ClientException
import app.util.executor.ExecutorHolder

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import cn.lorriren.utils.BitmapUtils

import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView

import app.util2.CommonUtils

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.ProgressiveMediaSource

import java.io.File
import java.util.concurrent.Callable

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class VideoScene(
    private val parent: ViewGroup,
    private val mosaicCtx: MosaicContext,
    private val autoPlay: Boolean,
    private val shutterColor: Int,
) : ImageSceneView, PositionListener {

    private val TAG = "VideoScene"
    /**
     * Set when loadImage starts, then set to the reported result; hide and destroy clear it.
     * isLoading returns this value.
     */
    private var playing: Boolean = false
    private val videoLayout: View
    val playerStub: ViewStub

    /**
     * Remembered so the controller state can be applied once the player view is inflated.
     */
    private var overlayShowing: Boolean = false
    private lateinit var assetEntry: AssetEntry
    private var player: SimpleExoPlayer? = null
    private var playerView: PlayerView? = null
    private var controlView: PlayerControlView? = null
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val mosaicPresenter = AnalyticPreviewHelper(mosaicCtx, PrivacyMosaicReporter())
    /**
     * Start of the current touch in raw screen coordinates; move events measure their offset from
     * here.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * With autoPlay, the first overlay change hides the controller and later changes may show it.
     */
    private var overlayShownOnce = false
    /**
     * With autoPlay, the first back press is not consumed and later ones are.
     */
    private var firstTouchHandled = false
    private
    /**
     * Kept so a margin set before the control view exists is applied when loadImage finds it.
     */
    var bottomMargin = DisplayUtils.dpToPx(parent.context, 70F)
    /**
     * Visibility the player view takes when the layout is shown. It becomes VISIBLE on the first
     * ready state and INVISIBLE on a player error.
     */
    private var playerVisibility = View.INVISIBLE
    /**
     * Guards player creation, so repeated loadImage calls reuse the same ExoPlayer.
     */
    private var playerInitialized = false

    init {
        LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_preview_video_scene, parent, true)
        videoLayout = parent.findViewById(R.id.video_layout)
        playerStub = parent.findViewById(R.id.stub_player_view)
    }

    override fun bindAssetEntry(assetEntry: AssetEntry) {
        this.assetEntry = assetEntry
    }

    override fun destroy() {
        playing = false
        playerInitialized = false
        Logger2.debug(TAG, "stop player:${assetEntry.id}")
        player?.stop(false)
        Logger2.debug(TAG, "release player:${assetEntry.id}")
        player?.release()
        disposables.dispose()
    }

    override fun isLoading(): Boolean {
        return playing
    }

    override fun hide() {
        playing = false
        setPlayerVisibility(View.INVISIBLE)
        Logger2.debug(TAG, "pause player:${assetEntry.id}")
        player?.playWhenReady = false
    }

    override fun onVisibilityChanged(visible: Boolean) {
        Logger2.debug(TAG, "onOverlayShowingStateChanged: $visible")
        overlayShowing = visible
        playerView ?: return
        // Example with autoPlay: the call made from loadImage right after inflation hides the
        // controller, and a later call with visible true shows it. A negative timeout keeps it on
        // screen until hideController runs.
        if (visible && (!autoPlay || overlayShownOnce)) {
            playerView?.showController()
            playerView?.setControllerShowTimeoutMs(-1)
        } else {
            playerView?.hideController()
        }
        overlayShownOnce = true
    }

    override fun onBackPressed(): Boolean {
        val consumed = !autoPlay || firstTouchHandled
        firstTouchHandled = true
        return consumed
    }

    /**
     * Down events are recorded and accepted, move events always return false, and every other
     * action returns true.
     */
    override fun shouldInterceptTouch(event: MotionEvent): Boolean? {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val offsetX = abs(event.rawX - downX)
                val offsetY = abs(event.rawY - downY)
                if (offsetY > offsetX) {
                    return false
                }
                return false
            }
        }
        return true
    }

    override fun loadImage(result: (Boolean) -> Unit) {
        // A ViewStub can be inflated only once, so the view is kept and this branch runs only on
        // the first call.
        if (playerView == null) {
            playerView = playerStub.inflate() as PlayerView
            playerView!!.setShutterBackgroundColor(shutterColor)
            onVisibilityChanged(overlayShowing)
            // Looks for the control view among the player view's direct children so the stored
            // bottom margin can be applied to its progress bar.
            for (index in 0 until playerView!!.childCount) {
                val child = playerView!!.getChildAt(index)
                if (child is PlayerControlView) {
                    controlView = child
                    applyBottomMargin(bottomMargin)
                    break
                }
            }
        }
        playing = true
        val onResult: (Boolean) -> Unit = {
            playing = it
            result(it)
        }
        playing = true
        setPlayerVisibility(View.VISIBLE)
        mosaicPresenter.logPreview("playVideo", 1)
        // When the player already exists, success is reported at once and only the layout is shown
        // again.
        if (playerInitialized) {
            onResult(true)
        } else {
            playerInitialized = true
            val context = parent.context
            val exoPlayer = SimpleExoPlayer.Builder(context).build()
            this.player = exoPlayer
            playerView?.setPlayer(exoPlayer)
            val dataSourceFactory = MediaFactoryHolder.dataSourceFactory
            // Wrapping the HTTP factory lets the same source read both the local file URI and the
            // cloud stream URL.
            val dataSourceFactory1 = DefaultDataSourceFactory(context, null, dataSourceFactory)
            // The URI is resolved off the caller thread. A local file wins over the cloud stream,
            // and with neither the IllegalStateException is shown as a toast below. The player is
            // handed the source on the main thread, where it was built.
            Observable.fromCallable(Callable {
                when {
                    assetEntry.hasLocal() -> Uri.fromFile(File(assetEntry.resourcePath))
                    assetEntry.hasCloudId() -> {
                        AssetEntryPresenter.getVideoThumbnailStreamUrl(assetEntry)
                    }
                    else -> throw IllegalStateException("视频不存在")
                }
            }).map {
                ProgressiveMediaSource.Factory(dataSourceFactory1).createMediaSource(MediaItem.fromUri(it))
            }.subscribeOn(ExecutorHolder.getExecutor()).observeOn(AndroidSchedulers.mainThread()).doOnNext {
                exoPlayer.setMediaSource(it)
                // The listener is added before prepare so the first ready state reaches onResult.
                exoPlayer.addListener(PlayerListener(context, onResult))
                exoPlayer.prepare()
                // Without autoPlay the video is prepared but stays paused.
                exoPlayer.playWhenReady = autoPlay
            }.subscribe({ }) {
                // Only the IllegalStateException from the URI step shows a toast. Every failure is
                // printed and reported as false.
                when (it) {
                    is IllegalStateException -> CommonUtils.showToastMessage(
                        context, it.message
                    )
                }
                it.printStackTrace()
                onResult(false)
            }.run {
                disposables.add(this)
            }
        }
    }


    /**
     * Showing restores the layout and gives the player view its stored visibility. Hiding applies
     * the value to both, and other values change nothing.
     */
    fun setPlayerVisibility(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                videoLayout.visibility = visibility
                playerView?.visibility = playerVisibility
            }
            View.INVISIBLE,
            View.GONE -> {
                videoLayout.visibility = visibility
                playerView?.visibility = visibility
            }
        }
    }

    private fun applyBottomMargin(margin: Int) {
        val controller = controlView
        // Before loadImage has found the control view the margin is only stored. loadImage applies
        // it later.
        if (controller == null) {
            Logger2.debug(TAG, "controller view ")
            return
        }
        // The margin goes to the progress bar inside the control view, whose parent must be a
        // FrameLayout for this cast to hold.
        val bottomProgress = controller.findViewById<View>(  R.id.bottom_progress)
        val layoutParams = bottomProgress.layoutParams as FrameLayout.LayoutParams
        layoutParams.bottomMargin = margin
        bottomProgress.layoutParams = layoutParams
    }

    override fun onTouchEvent(event: MotionEvent): Boolean? = null

    override fun showPreview(bitmap: Bitmap, hideCallback: (Boolean) -> Unit) {
        Logger2.errorMsg(TAG, "show ${assetEntry.id} do nothing")
    }

    override fun decodeBitmap(assetSize: AssetSize): Bitmap {
        // With parent as the receiver, Glide is tied to this view. Each branch blocks on get(), so
        // this method must not run on the main thread.
        with(parent) {
            val width = assetSize.width
            val height = assetSize.height
            val assetEntryModel = AssetEntryModel(assetEntry, width, height)
            // frame(1L) asks for the video frame at one microsecond. A failed load falls back to
            // the media_bg drawable.
            val request = com.bumptech.glide.Glide.with(this).asBitmap().load(assetEntryModel).apply(
                ImageLoader2.defaultOptions().error(R.drawable.media_bg).frame(1L)
            )
            return when {
                // no size given: decode at 1080x1920
                assetSize == AssetSize.ZERO -> {
                    BitmapUtils.scaleBitmap(request.submit().get(), 1920, 1080)!!
                }
                // Without fitToBounds, Glide decodes straight to the given width and height.
                !assetSize.fitToBounds -> request.submit(width, height).get()
                else -> BitmapUtils.scaleBitmap(
                    request.submit().get(), max(width, height), min(width, height)
                )!!
            }
        }
    }

    override fun setPosition(x: Int, y: Int) {
        // Only the video layout moves, and the player view moves with it.
        videoLayout.x = x.toFloat()
        videoLayout.y = y.toFloat()
    }

    override fun onPositionChanged(position: Int) {
        // Stored as well as applied, so the latest position survives until the control view
        // exists.
        bottomMargin = position
        applyBottomMargin(position)
    }

    override val contentView: View? = null

    private inner class PlayerListener(
        private val context: Context,
        private val resultCallback: (Boolean) -> Unit,
    ) : Player.Listener {
        /**
         * Later ready states, for example after buffering, do not report again.
         */
        private var firstReady: Boolean = false

        override fun onPlayerError(error: ExoPlaybackException) {
            CommonUtils.showToastMessage(context, "视频播放出错")
            ClientException(19001, error.message, error.message)
            // Hides the player view but keeps the layout's current visibility, then reports
            // failure. This can happen even after success was reported.
            playerVisibility = View.INVISIBLE
            setPlayerVisibility(videoLayout.visibility)
            resultCallback(false)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // 3 is the ready state; only the first one is reported
            if (!firstReady && playbackState == 3) {
                // Reapplying the layout's current visibility shows the player view only if the
                // layout is visible.
                playerVisibility = View.VISIBLE
                setPlayerVisibility(videoLayout.visibility)
                resultCallback(true)
                firstReady = true
            }
        }
    }
}
