package app.scene.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import app.main.gallery.R
import app.preview.detail.AssetSize
import app.listener.empty.ImageSceneView
import app.listener.empty.MediaFactoryHolder
import app.listener.empty.PositionListener
import app.preview.scene.PlayableScene
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.res.color.util.DisplayUtils
import app.util3.Logger2
import app.error.ClientException
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import cn.lorriren.utils.BitmapUtils
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import app.util2.ToastUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.File

/**
 * Shows one video asset inside parent. The layout is inflated at construction, the PlayerView stub
 * is inflated on the first loadImage, and a single SimpleExoPlayer is built and prepared once per
 * preparation cycle. The result callback reports whether the video became visible, and destroy
 * releases the player and cancels any pending load.
 */
internal class VideoScene(
        private val parent: ViewGroup,
        private val singleShot: Boolean,
        private val shutterColor: Int
) : ImageSceneView, PositionListener, PlayableScene {
    /**
     * Last state passed to onVisibilityChanged; loadImage replays it once the player view is
     * inflated, so a state set earlier is not lost.
     */
    private var overlayShowing = false
    private var firstShown = false
    /**
     * Visibility given to playerView whenever the scene is shown; it stays INVISIBLE until the
     * listener sees STATE_READY and goes back to INVISIBLE on a player error.
     */
    private var playerVisibility = View.INVISIBLE
    /**
     * Becomes true after the first onVisibilityChanged that finds a player view, so in singleShot
     * mode the first overlay show leaves the controller hidden.
     */
    private var overlayShownBefore = false
    /**
     * Set before the asynchronous load starts so a repeated loadImage does not build a second
     * player; destroy resets it.
     */
    private var prepared = false
    private var visible = false
    private var player: SimpleExoPlayer? = null
    /**
     * bindAssetEntry must run before hide, pause, destroy or loadImage, since they read
     * assetEntry.id; otherwise an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var assetEntry: AssetEntry
    /**
     * Holds the URI-loading subscription; once destroy disposes it, doOnSuccess can no longer
     * prepare the released player, and any later add is disposed at once.
     */
    private val disposables = CompositeDisposable()
    private val stubPlayerView: ViewStub
    private val videoLayout: View
    var playerView: PlayerView? = null
        private set
    private var controlView: PlayerControlView? = null
    private var downX = 0f
    private var downY = 0f

    init {
        val picSize = DisplayUtils.dpToPx(parent.context, 70f)
        // attachToRoot is true, so the inflated views are looked up through parent.
        LayoutInflater.from(parent.context).inflate(R.layout.layout_fast_arrange_video_scene, parent, true)
        videoLayout = parent.findViewById(R.id.video_layout)
        stubPlayerView = parent.findViewById(R.id.stub_player_view)
    }

    override fun bindAssetEntry(assetEntry: AssetEntry) {
        this.assetEntry = assetEntry
    }

    override fun hide() {
        visible = false
        updateVisibility(View.INVISIBLE)
        pausePlayer()
    }

    /**
     * Null until loadImage inflates the player view.
     */
    override val contentView: View?
        get() = playerView?.getChildAt(0)

    /**
     * The player is stopped and released before the pending load is cancelled; resetting prepared
     * lets a later loadImage build a new player.
     */
    override fun destroy() {
        visible = false
        prepared = false
        Logger2.debug("VideoScene", "stop player:${assetEntry.id}")
        player?.stop(false)
        Logger2.debug("VideoScene", "release player:${assetEntry.id}")
        player?.release()
        disposables.dispose()
    }

    override fun pause() = pausePlayer()

    private fun pausePlayer() {
        Logger2.debug("VideoScene", "pause player:${assetEntry.id}")
        // Pauses without releasing; a later loadImage on a prepared scene reports true but does
        // not set playWhenReady again.
        player?.playWhenReady = false
    }

    override fun isLoading(): Boolean {
        return visible;
    }

    /**
     * With singleShot the first call returns false and later calls return true; without singleShot
     * every call returns true.
     */
    override fun onBackPressed(): Boolean {
        val isVisible = (!singleShot || firstShown)
        firstShown = true
        return isVisible
    }

    /**
     * The down position is recorded for the move case; ACTION_MOVE returns false and every other
     * action returns true.
     */
    override fun shouldInterceptTouch(ev: MotionEvent): Boolean? {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.rawX - downX
                val dy = ev.rawY - downY
                return if (Math.abs(dy) > Math.abs(dx)) false else false
            }
        }
        return true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean? {
        return null
    }

    /**
     * For example, with singleShot true, a first call with true hides the controller and a second
     * call with true shows it; a negative timeout keeps it showing.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        Logger2.debug("VideoScene", "onOverlayShowingStateChanged: $visible")
        this.overlayShowing = visible
        if (playerView == null) {
            return
        }
        if (overlayShowing && (!singleShot || overlayShownBefore)) {
            playerView?.showController()
            // keep the controller visible while the overlay is shown
            playerView?.setControllerShowTimeoutMs(-1)
        } else {
            playerView?.hideController()
        }
        overlayShownBefore = true
    }

    /**
     * On the first call it inflates the player view, replays the overlay state and finds the
     * control view, then either reports success at once or starts preparing a player.
     */
    override fun loadImage(result: (visible: Boolean) -> Unit) {
        if (playerView == null) {
            playerView = stubPlayerView.inflate() as PlayerView
            playerView!!.setShutterBackgroundColor(shutterColor)
            onVisibilityChanged(overlayShowing)
            // Keeps the first PlayerControlView child, if any.
            for (i in 0 until playerView!!.childCount) {
                val child = playerView!!.getChildAt(i)
                if (child is PlayerControlView) {
                    controlView = child
                    break
                }
            }
        }
        visible = true
        // Wraps result so visible mirrors the last outcome reported to the caller.
        val whetherStartedWork: (Boolean) -> Unit = {
            visible = it
            result.invoke(it)
        }
        visible = true
        updateVisibility(View.VISIBLE)
        if (prepared) {
            whetherStartedWork(true)
        } else {
            // Marked before the async work, so a failed load also leaves prepared true until
            // destroy.
            prepared = true
            val context = parent.context
            val exoPlayer = SimpleExoPlayer.Builder(context).build()
            player = exoPlayer
            playerView?.player = exoPlayer
            val factory: DataSource.Factory = MediaFactoryHolder.dataSourceFactory
            // The null listener means no transfer events; local schemes are read directly and the
            // rest go to the shared upstream factory.
            val videoSourceFactory = DefaultDataSourceFactory(context, null, factory)
            // The URI and media source are built on the executor thread and the player is prepared
            // on the main thread; any exception, including the one from getVideoUri, reaches the
            // error consumer, which reports false.
            Single.fromCallable { getVideoUri(this@VideoScene) }
                    .map { createMediaSource(videoSourceFactory, it) }
                    .subscribeOn(ExecutorHolder.getExecutor())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { videoSource ->
                        prepareMedia(
                                exoPlayer,
                                this@VideoScene,
                                context,
                                whetherStartedWork,
                                videoSource
                        )
                    }
                    .subscribe(Consumer {
                    }, Consumer {
                        showLoadError(context, it)
                        whetherStartedWork(false)
                    })
                    .let { disposables.add(it) }
        }
    }

    /**
     * Alpha is 0 while the visibilities change and 1 afterwards; for VISIBLE the layout shows but
     * the player view takes playerVisibility, so it stays hidden until the first ready state.
     */
    private fun updateVisibility(visibility: Int) {
        playerView?.alpha = 0f
        when (visibility) {
            View.VISIBLE -> {
                videoLayout.visibility = visibility
                playerView?.visibility = playerVisibility
            }
            View.INVISIBLE, View.GONE -> {
                videoLayout.visibility = visibility
                playerView?.visibility = visibility
            }
        }
        playerView?.alpha = 1f
    }

    override fun showPreview(thumb: Bitmap, result: (visible: Boolean) -> Unit) {
        // do nothing
        Logger2.errorMsg("VideoScene", "show ${assetEntry.id} do nothing")
    }

    /**
     * Blocks on Glide's submit().get(), so it must run off the main thread; frame(1L) asks for the
     * frame at 1 microsecond.
     */
    override fun decodeBitmap(size: AssetSize): Bitmap {
        val assetEntryModel = AssetEntryModel(assetEntry, size.width, size.height)
        var requestBuilder = Glide.with(parent).asBitmap().load(assetEntryModel)
        requestBuilder = requestBuilder.apply(ImageLoader2.defaultOptions().error(R.drawable.media_bg).frame(1L))

        // without a requested size the bitmap is scaled to 1080x1920
        var thumb: Bitmap = if (size != AssetSize.ZERO)
            // fitToBounds fetches full size and then passes the longer side first, e.g. 300x500
            // becomes scaleBitmap(bitmap, 500, 300); a null from scaleBitmap throws through !!.
            if (size.fitToBounds)
                BitmapUtils.scaleBitmap(
                        requestBuilder.submit().get(),
                        Math.max(size.width, size.height),
                        Math.min(size.width, size.height)
                )!! else
                requestBuilder.submit(size.width, size.height)
                    .get()
        else
            BitmapUtils.scaleBitmap(requestBuilder.submit().get(), 1920, 1080)!!
        return thumb
    }

    override fun setPosition(x: Int, y: Int) {
        // Places the layout at absolute coordinates within parent.
        videoLayout.x = (0 + x).toFloat()
        videoLayout.y = (0 + y).toFloat()
    }

    override fun onPositionChanged(pos: Int) {
    }

    /**
     * Created for each prepareMedia call; it reports the first ready state or an error through
     * result.
     */
    private inner class VideoPlayerListener(
            private val context: Context,
            private val result: (visible: Boolean) -> Unit
    ) : Player.Listener {
        /**
         * Later STATE_READY transitions, such as after rebuffering, do not report again.
         */
        private var hasRendered = false

        override fun onPlayerError(error: ExoPlaybackException) {
            ToastUtils.showToast(context, "视频播放出错")
            val message = error.message
            ClientException(19001, message, message)
            playerVisibility = View.INVISIBLE
            // Passing the layout's own visibility keeps the player view in step with the scene, so
            // a hidden scene stays hidden.
            updateVisibility(videoLayout.visibility)
            result.invoke(false)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (!hasRendered && playbackState == Player.STATE_READY) {
                playerVisibility = View.VISIBLE
                // If the scene was hidden meanwhile, the player view stays INVISIBLE even though
                // the result is true.
                updateVisibility(videoLayout.visibility)
                result.invoke(true)
                hasRendered = true
            }
        }
    }

    companion object {
        /**
         * The listener is added before prepare so the first ready state is seen; playWhenReady
         * true starts playback as soon as it is ready.
         */
        private fun prepareMedia(
                player: SimpleExoPlayer,
                videoScene: VideoScene,
                context: Context,
                result: (visible: Boolean) -> Unit,
                videoSource: ProgressiveMediaSource
        ) {
            player.setMediaSource(videoSource)
            val eventListener = videoScene.VideoPlayerListener(
                    context,
                    result
            )
            player.addListener(eventListener)
            player.prepare()
            player.playWhenReady = true
        }

        private fun showLoadError(context: Context, error: Throwable) {
            // Only IllegalStateException messages are shown to the user; every error is printed.
            if (error is IllegalStateException) {
                ToastUtils.showToast(context, error.message)
            }
            error.printStackTrace()
        }

        /**
         * A local file takes priority over the cloud stream; with neither, the thrown
         * IllegalStateException is shown by showLoadError.
         */
        private fun getVideoUri(videoScene: VideoScene): Uri {
            return when {
                videoScene.assetEntry.hasLocal() -> {
                    Uri.fromFile(File(videoScene.assetEntry.resourcePath))
                }
                videoScene.assetEntry.hasCloudId() -> {
                    AssetEntryPresenter.getVideoThumbnailStreamUrl(videoScene.assetEntry)
                }
                else -> {
                    throw IllegalStateException("视频不存在")
                }
            }
        }

        /**
         * Builds a progressive source, which plays a single media file from the URI.
         */
        private fun createMediaSource(videoSourceFactory: DefaultDataSourceFactory, uri: Uri): ProgressiveMediaSource {
            return ProgressiveMediaSource.Factory(videoSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        }
    }
}
