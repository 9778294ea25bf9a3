/*
 * Builds a full-screen translucent mask with a centered card holding a looping Lottie animation
 * and a caption picked by Type. attachToCenter must run first to insert the mask, hidden, into a
 * FrameLayout; later calls only toggle its visibility and playback. Overlapping show and dismiss
 * calls are balanced through playingCounter, so the mask stays up until the last request ends.
 * loadingSuspendJob and loading wrap work in one show and one dismiss, both on the main thread.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.util3.Logger2
import app.res.color.ColorIds
import app.base.ui.res.DrawableIds
import app.res.color.StringIds
import app.res.color.util.DisplayUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

open class LoadingHelper(context: Context, loadingType: Type) {

    private val lottieAnimationView = LottieAnimationView(context)
    private val centerLoadingView = LinearLayout(context)
    private val loadingView: ViewGroup = FrameLayout(context)

    init {
        lottieAnimationView.setAnimation(loadingType.json)
        lottieAnimationView.repeatCount = LottieDrawable.INFINITE
        centerLoadingView.orientation = LinearLayout.VERTICAL
        val size = DisplayUtils.dp2px(context, 91f)
        val lottieAnimationLayoutParams = LinearLayout.LayoutParams(size, size)
        lottieAnimationLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        centerLoadingView.addView(lottieAnimationView, lottieAnimationLayoutParams)
        val titleTextView = TextView(context)
        titleTextView.setText(loadingType.textResId)
        titleTextView.setTextColor(context.resources.getColor(ColorIds.colorPrimary))
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        val titleLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        titleLayoutParams.topMargin = DisplayUtils.dp2px(context, 5f)
        centerLoadingView.addView(titleTextView, titleLayoutParams)
        centerLoadingView.background = context.resources.getDrawable(DrawableIds.bg_loading_view)
        val padding = DisplayUtils.dp2px(context, 16f)
        centerLoadingView.setPadding(padding, padding, padding, padding)
        val contentLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        )
        loadingView.addView(centerLoadingView, contentLayoutParams)
        loadingView.setBackgroundColor(context.resources.getColor(ColorIds.maskColorEndA30))
    }

    // Number of pending show requests; the loading view is hidden once it drops to zero.
    var playingCounter = 0

    /**
     * Each constant pairs a Lottie asset file name with the string resource shown under the
     * animation.
     */
    enum class Type(val json: String, val textResId: Int) {
        Generating("lottie_anim_generating.json", StringIds.photo_movie_generating),
        Loading("lottie_anim_loading.json", StringIds.general_loading);
    }

    /**
     * Adds the mask at MATCH_PARENT in front of the parent's other children and keeps it hidden
     * until a show call. A view can have only one parent, so call this once per helper.
     */
    fun attachToCenter(parent: FrameLayout): LottieAnimationView {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        parent.addView(loadingView, layoutParams)
        parent.bringChildToFront(loadingView)
        loadingView.visibility = View.GONE

        return lottieAnimationView
    }

    /**
     * Playback starts only when idle, so an overlapping show does not restart the animation.
     */
    private fun playAnimation() {
        playingCounter++
        Logger2.debug(TAG, "play loading animation")
        if (!lottieAnimationView.isAnimating) {
            lottieAnimationView.playAnimation()
        }
    }

    private fun pauseAnimation() {
        playingCounter--
        Logger2.debug(TAG, "pause loading animation")
        // Two shows followed by one pause leave the counter at 1, so playback continues.
        if (playingCounter > 0) {
            return
        }
        if (lottieAnimationView.isAnimating) {
            lottieAnimationView.pauseAnimation()
        }
    }

    fun playAndShowAnimation() {
        loadingView.visibility = View.VISIBLE
        playAnimation()
    }

    fun pauseAnimationAndDismiss() {
        pauseAnimation()
        // The mask is hidden only once the counter has dropped to zero or below.
        if (playingCounter > 0) {
            return
        }
        loadingView.visibility = View.GONE
    }

    /**
     * Leaves playingCounter untouched, so isShowing can still report true after
     * cancelAnimationAndDismiss hides the mask.
     */
    fun cancelAnimation() {
        if (lottieAnimationView.isAnimating) {
            lottieAnimationView.cancelAnimation()
        }
        Logger2.debug(TAG, "cancel loading animation")
    }

    fun cancelAnimationAndDismiss() {
        cancelAnimation()
        loadingView.visibility = View.GONE
    }

    fun isShowing(): Boolean {
        return playingCounter > 0
    }

    /**
     * The factory is called with 0. If it throws, the error is printed and treated as no job, so
     * the mask is dismissed at once.
     */
    suspend fun loadingSuspendJob(jobFactory: (times: Int) -> Job?) {
        withContext(Dispatchers.Main) {
            playAndShowAnimation()
        }
        val job = try {
            jobFactory(0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        try {
            job?.join()
        } finally {
            // NonCancellable lets the dismiss run even if the caller is cancelled during join,
            // which keeps the counter balanced.
            withContext(NonCancellable + Dispatchers.Main) {
                pauseAnimationAndDismiss()
            }
        }
    }

    /**
     * Runs block in the current coroutine with scope as its receiver. Any Exception, cancellation
     * included, is printed and swallowed so the dismiss step still runs. loadingChanged fires
     * after each visibility change, and its result is returned, or null when no callback is given.
     */
    suspend fun loading(
        scope: CoroutineScope,
        loadingChanged: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): Unit? {
        withContext(Dispatchers.Main) {
            playAndShowAnimation()
            loadingChanged?.invoke()
        }
        try {
            scope.block()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return withContext(NonCancellable + Dispatchers.Main) {
            pauseAnimationAndDismiss()
            loadingChanged?.invoke()
        }
    }

    companion object {
        const val TAG = "LoadingHelper"
    }
}
