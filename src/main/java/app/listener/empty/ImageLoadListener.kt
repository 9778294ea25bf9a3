/*
 * Turns image-view events into one success callback: full loads report true, full-load errors
 * report false, and once ready the double-tap zoom is set from the view's maximum scale.
 */
package app.listener.empty

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

class ImageLoadListener(
    private val resultCallback: (success: Boolean) -> Unit,
    private val imageView: SubsamplingScaleImageView) : SubsamplingScaleImageView.OnImageEventListener {
    /**
     * With a maxScale of 2.0, a double tap zooms to 2.0 × 0.4 = 0.8.
     */
    private val doubleTapZoomRatio = 0.4f
    override fun onReady() {
        // 图片加载成功后，调整双击放大比例
        imageView.setDoubleTapZoomScale(imageView.maxScale * doubleTapZoomRatio)
    }

    override fun onImageLoaded() {
        resultCallback.invoke(true)
    }

    override fun onPreviewLoadError(e: Exception) {}
    override fun onImageLoadError(e: Exception) {
        resultCallback.invoke(false)
    }

    override fun onTileLoadError(e: Exception) {}
    override fun onPreviewReleased() {}

}
