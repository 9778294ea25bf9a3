/*
 * Turns the big-image loader's callbacks into one Boolean result. A successful load reports true.
 * A failure logs the error message, hides the big image view and reports false. The start,
 * progress, finish and cache-hit and cache-miss events do nothing.
 */
package app.listener.empty

import android.view.View
import app.util3.Logger2
import com.github.piasy.biv.loader.ImageLoader
import java.io.File

class BigImageCallback(
    private val sceneViews: SceneViews,
    private val resultCallback: (Boolean) -> Unit
) : ImageLoader.Callback {
        override fun onSuccess(image: File) {
            sceneViews.bigImageView.ssiv
            resultCallback(true)
        }

        override fun onStart() {
        }

        override fun onProgress(progress: Int) {
        }

        override fun onFinish() {
        }

        override fun onCacheHit(imageType: Int, image: File) {
        }

        override fun onCacheMiss(imageType: Int, image: File) {
        }

        override fun onFail(error: Exception) {
            Logger2.debug("BigImageController", "bigimage load failed: ${error.message}")
            sceneViews.bigImageView.visibility = View.GONE
            resultCallback(false)
        }
    }
