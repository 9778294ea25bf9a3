/*
 * Extends MoviePlayFragment to render a movie from photo paths, scaling the player layout toward
 * SCALE_FACTOR while showing progress and completion text. setProgress marks making as under way
 * and throttles updates. onMovieSaved clears that flag, shows a success message and restarts
 * making with the current template and material on the presenter. onResume restarts the
 * presenter's current state only when no making is under way, and onPause stops it.
 */
package cn.lorriren.lite.ui.synorio

import android.os.Bundle
import android.view.View
import app.menu.callback.MoviePlayFragment
import cn.lorriren.lite.ui.photomovie.MovieTemplateBrowserActivity
import app.effect.SynoRioMaterial
import app.anim.AnimatorBuilder
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import tc.lorriren.R

class SynoRioPlayFragment : MoviePlayFragment() {

    fun animateScale() {
        // Returns early while an animation runs or once both axes already equal SCALE_FACTOR, so
        // repeated progress calls start at most one animation at a time.
        if (animator?.isRunning == true) return
        if (playerLayout.scaleX != SCALE_FACTOR || playerLayout.scaleY != SCALE_FACTOR) {
            animator = AnimatorBuilder.scale(playerLayout, 1f, SCALE_FACTOR)
                .start()
        }
    }

    override fun setPhotos(paths: List<String>) {
        playerContainer?.showState(SynoRioMaterial(paths))
    }

    override fun onMovieSaved(outputPath: String) {
        isMaking = false
        if (isDestroyed) return
        animateScale()
        tvMakingMovieStatus.visibility = View.VISIBLE
        // !! throws if isLoading is null, whereas the later isLoading != true check treats null as
        // not loading.
        if (!isLoading!!) {
            tvMakingMovieStatus.setText(R.string.photo_movie_save_movie_success)
        } else {
            tvMakingMovieStatus.text = "作品生成成功！"
        }

        // Both values are copied into locals so the null check smart-casts them for the presenter
        // assignments.
        val movieMaker = template
        val template = material
        if (movieMaker != null && template != null) {
            presenter!!.showPreview(surfaceView)
            surfaceView.visibility = View.GONE
            surfaceView.visibility = View.VISIBLE

            presenter!!.movieMaker = movieMaker
            presenter!!.template = template
            presenter!!.startMovieMaking()
            if (isLoading != true) {
                presenter!!.currentState.onViewStart()
            }
        }
    }

    /**
     * Any exception from the inherited download is logged under the browser activity's tag and
     * turned into a null result instead of propagating.
     */
    override fun downloadCloudAsset(cloudAsset: AssetEntry): String? {
        return try {
            super.downloadCloudAsset(cloudAsset)
        } catch (e: java.lang.Exception) {
            Logger2.errorMsg(MovieTemplateBrowserActivity.getLogTag(), e.message)
            null
        }
    }

    override fun onActivityCreated(state: Bundle?) {
        super.onActivityCreated(state)
        setupLoadingHelper()
        loadTemplates("")
        val arguments = arguments
        // Both branches call setupSurface, so the make_video argument does not change the result.
        if (arguments == null || arguments.getBoolean("make_video")) {
            setupSurface()
        } else {
            setupSurface()
        }
    }

    override fun onPause() {
        super.onPause()
        presenter!!.currentState.onViewStop()
    }

    override fun onResume() {
        super.onResume()
        // isMaking is set by setProgress and cleared by onMovieSaved. While a render is running,
        // resuming leaves the presenter alone.
        if (isMaking) {
            Logger2.debug("synoRioPlayFragment", "is making movie, skip onstart")
            return
        }
        presenter!!.currentState.onViewStart()
        isMaking = false
    }

    override fun setProgress(progress: Float) {
        if (isDestroyed) return
        isMaking = true
        val elapsed = System.currentTimeMillis()
        // Progress text is refreshed at most every 500 ms
        if (elapsed - loadStartTime < 500L) return
        // With loadStartTime at 10000, a call at 10300 returns early, and a call at 10600 updates
        // the text and moves loadStartTime to 10600. isMaking is set even on calls that are
        // skipped.
        loadStartTime = elapsed
        animateScale()
        tvMakingMovieStatus.visibility = View.VISIBLE
        if (isLoading == true) {
            // progress is a fraction; 0.456 becomes 45.6, which %.0f rounds to "46".
            tvMakingMovieStatus.text =
                getString(R.string.photo_movie_share_movie_progress, String.format("%.0f", progress * 100))
        } else {
            tvMakingMovieStatus.text =
                getString(R.string.photo_movie_save_movie_progress, String.format("%.0f", progress * 100))
        }
    }

    override fun getLogTag(): String = "SynoRioPlayFragment"

    override fun getContentLayoutId(): Int = R.layout.fragment_synorio_play

    companion object {
        const val SCALE_FACTOR = 0.8f
    }
}
