/*
 * Shows a movie being built from photos, then plays the finished file. startMakeVideo starts the
 * build through the presenter, setProgress marks it as in progress, and onMovieSaved swaps the
 * rendering surface for an ExoPlayer that loops the saved output and shrinks the layout. Until
 * that player exists, pause and resume go to the presenter's current state; after that they only
 * toggle playback.
 */
package app.menu.callback

import android.net.Uri
import android.os.Bundle
import android.view.View
import app.effect.SynoRioMaterial
import app.menu.StringIds
import app.anim.AnimatorBuilder
import app.anim.AnimatedProperty
import app.util3.Logger2
import app.coroutine.CoroutineHelper
import cn.lorriren.domain.core.entity.AssetEntry
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource

class MvPlayFragment : MoviePlayFragment() {
    private val foregroundLazy = lazy { requireView().findViewById<View>(R.id.hack_foreground) }
    private val playerViewLazy = lazy { requireView().findViewById<PlayerView>(R.id.playerView) }
    /**
     * Becomes true once onMovieSaved has built a player; it picks the branch the lifecycle methods
     * take and whether player must be released.
     */
    private var playerReady = false
    var movieDone = false

    private val playerView by playerViewLazy

    /**
     * Shows the loading animation and records the start time before launching the build in a
     * coroutine, and always returns true.
     */
    fun startMakeVideo(): Boolean {
        loadingHelper.playAndShowAnimation()
        makeStartTime = System.currentTimeMillis()
        CoroutineHelper.launch(coroutineBlock = { MakeVideoCoroutine(this@MvPlayFragment).run() })
        return true
    }

    override fun setProgress(progress: Float) {
        if (isDestroyed) return
        // Set before the throttle check, so even skipped calls stop onResume from restarting the
        // preview.
        isMaking = true
        // handle progress at most every 500 ms
        val currentTime = System.currentTimeMillis()
        // Throttle example: with loadStartTime at 1000 ms, a call at 1300 returns early, while one
        // at 1600 becomes the new reference time.
        if (currentTime - loadStartTime < 500L) {
            return
        }

        loadStartTime = currentTime
    }

    override fun onMovieSaved(outputPath: String) {
        isMaking = false
        if (isDestroyed) return
        // A second save releases the earlier player before a new one replaces it.
        if (playerReady) player.release()
        playerReady = true
        player = SimpleExoPlayer.Builder(requireContext()).build()
        surfaceView.visibility = View.INVISIBLE
        foregroundLazy.value.visibility = View.INVISIBLE
        playerView.visibility = View.VISIBLE
        player.setRepeatMode(Player.REPEAT_MODE_ALL)
        playerView.setControllerAutoShow(false)
        playerView.useController = false
        playerView.player = (player)
        val dataSourceFactory = DefaultDataSourceFactory(
            requireContext(), Util.getUserAgent(
                requireContext(),
                "yourApplicationName"
            )
        )
        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(outputPath))
        player.prepare(videoSource)
        player.playWhenReady = true
        loadingHelper.pauseAnimationAndDismiss()
        // Runs only when no animation is running and the layout is not already at half scale, so
        // repeated saves do not stack animations.
        if (!(animator?.isRunning == true) && (playerLayout.scaleX != SCALE_TARGET || playerLayout.scaleY != SCALE_TARGET)) {
            animator = AnimatorBuilder().apply {
                target = playerLayout
                addProperty(AnimatedProperty.SCALE_X, 1.0f, SCALE_TARGET)
                addProperty(AnimatedProperty.SCALE_Y, 1.0f, SCALE_TARGET)
                // Moves the layout up by 15% of its measured height: at 800 px that is -120, and
                // the status text is moved to -200 (25%).
                addProperty(
                    AnimatedProperty.TRANSLATION_Y,
                    playerLayout.top.toFloat(),
                    -playerLayout.measuredHeight * 0.15f
                )
                duration = 150
            }.start()
            AnimatorBuilder.of(tvMakingMovieStatus)
                .translationY(0f, -playerLayout.measuredHeight * 1f * 0.25f)
                .start()
        }
        tvMakingMovieStatus.visibility = View.VISIBLE
        // isLoading must be non-null here; false selects the string resource, true the inline
        // text.
        if (!isLoading!!) {
            tvMakingMovieStatus.setText(StringIds.photo_movie_save_movie_success)
        } else {
            tvMakingMovieStatus.text = "作品生成成功！"
        }
        movieDone = true

    }

    override fun downloadCloudAsset(cloudAsset: AssetEntry): String? {
        // Any download failure is logged and turned into null, so callers get null instead of an
        // exception.
        return try {
            super.downloadCloudAsset(cloudAsset)
        } catch (ex: Exception) {
            Logger2.errorMsg("MvPlayFragment", ex.message)
            null
        }
    }

    override fun getContentLayoutId() = R.layout.fragment_mv_play
    override fun setPhotos(paths: List<String>) {
        setMaterial(SynoRioMaterial(paths))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The loading helper is set up before templates load; a missing effect_id argument falls
        // back to an empty string.
        setupLoadingHelper()
        loadTemplates(arguments?.getString("effect_id") ?: "")
        setupSurface()
    }

    override fun onPause() {
        super.onPause()
        if (playerReady) {
            player.playWhenReady = false
        } else {
            presenter!!.currentState.onViewStop()
        }
    }

    override fun onResume() {
        super.onResume()
        // While a build is running, resume does nothing, leaving the presenter state alone until
        // onMovieSaved clears isMaking.
        if (isMaking) {
            Logger2.debug("synoRioPlayFragment", "is making movie, skip onstart")
            return
        }
        if (playerReady) {
            player.playWhenReady = true
        } else {
            presenter!!.currentState.onViewStart()
        }
    }

    override fun onDestroy() {
        // Released only when onMovieSaved has created a player, because player is not assigned
        // before that.
        if (playerReady) player.release()
        super.onDestroy()
    }

    override fun getLogTag() = "MvPlayFragment"

    companion object {
        private const val SCALE_TARGET = 0.5f
    }
}
