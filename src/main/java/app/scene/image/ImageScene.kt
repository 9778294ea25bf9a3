/*
 * Hosts one image asset in a scene container: it inflates its own layout into the given parent and
 * shows the picture in fastImg. bindAssetEntry must be called first, because logging and decoding
 * read the lateinit entry and throw if it was never set. decodeBitmap produces a bitmap that can
 * be passed to showPreview. loadImage, showPreview, hide and destroy toggle the frame's visibility
 * and the visible flag that isLoading reports.
 */
package app.scene.image

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.core.gallery.R
import app.preview.detail.AssetSize
import app.listener.empty.ImageSceneView
import app.listener.empty.PositionListener
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.utils.BitmapUtils
import com.bumptech.glide.Glide
import common.scene.onSceneBackPressed

class ImageScene(private val parent: ViewGroup) : ImageSceneView, PositionListener {

    private lateinit var assetEntry: AssetEntry
    private var loaded: Boolean = false
    private var visible = false

    private val frameLayout: ViewGroup
    private val fastImg: ImageView

    init {
        // The layout is attached directly to parent, so the ids below are looked up on parent
        // itself.
        LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_fast_arrange_image_scene, parent, true)
        fastImg = parent.findViewById(R.id.fast_img)
        frameLayout = parent.findViewById(R.id.frame_layout)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {

    }

    override fun bindAssetEntry(assetEntry: AssetEntry) {
        this.assetEntry = assetEntry
    }

    override fun onTouchEvent(event: MotionEvent): Boolean? {
        Logger2.verbose("ImageScene", "onTouchEvent $event")
        // Logs the event and returns null rather than a true or false answer.
        return null
    }

    override fun shouldInterceptTouch(event: MotionEvent): Boolean? {
        return false
    }

    override fun onBackPressed(): Boolean {
        onSceneBackPressed(this)
        // Always reports the back press as consumed after delegating it.
        return true
    }

    override fun setPosition(sceneIndex: Int, position: Int) {
    }

    override val contentView: View
        get() = fastImg

    override fun destroy() {
        Logger2.debug("ImageScene", "${assetEntry.id} destroy")
        loaded = false
        visible = false
    }

    override fun hide() {
        frameLayout.visibility = View.INVISIBLE
        visible = false
    }

    override fun loadImage(result: (Boolean) -> Unit) {
        visible = true
        frameLayout.visibility = View.VISIBLE
        // Once loaded is set, the call returns without invoking result at all; otherwise result
        // receives false.
        if (loaded) {
            Logger2.verbose(
                "ImageScene",
                assetEntry.id + " loaded, skip load"
            )
            return
        }
        result.invoke(false)
    }

    override fun onPositionChanged(index: Int) {

    }

    override fun showPreview(bitmap: Bitmap, result: (Boolean) -> Unit) {
        frameLayout.visibility = View.VISIBLE
        visible = true
        fastImg.setImageBitmap(bitmap)
        result.invoke(true)
    }

    /**
     * Waits on the Glide future with get(), so it must not run on the main thread. ZERO loads at
     * full size and passes the bitmap to scaleBitmap with 1920 and 1080. Without fitToBounds,
     * Glide is asked for the exact width and height. With fitToBounds, the full image goes to
     * scaleBitmap with the larger side first, so width 1080 and height 1920 give
     * scaleBitmap(bitmap, 1920, 1080). The !! throws if scaleBitmap returns null.
     */
    override fun decodeBitmap(assetSize: AssetSize): Bitmap {
        val model = AssetEntryModel(assetEntry, assetSize.width, assetSize.height)
        // Sets the request model directly
        val request = Glide.with(parent).asBitmap().load(model).apply(
            ImageLoader2.defaultOptions().error(R.drawable.media_bg)
        )
        return if (assetSize != AssetSize.ZERO) {
            if (!assetSize.fitToBounds) {
                request.submit(
                    assetSize.width,
                    assetSize.height
                ).get() as Bitmap
            } else {
                BitmapUtils.scaleBitmap(
                    request.submit().get() as Bitmap,
                    assetSize.height.coerceAtLeast(assetSize.width),
                    assetSize.height.coerceAtMost(assetSize.width)
                )!!
            }
        } else {
            BitmapUtils.scaleBitmap(request.submit().get() as Bitmap, 1920, 1080)!!
        }
    }

    override fun isLoading(): Boolean {
        // Reports the visible flag, which loadImage and showPreview set and hide and destroy
        // clear.
        return visible
    }
}
