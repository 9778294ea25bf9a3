/*
 * Shows an asset's original image in an ImageView inflated into the parent, loaded by Glide from
 * the asset's original URI. bindAssetEntry must come before destroy, decodeBitmap or loadImage,
 * because they read the lateinit entry. Two flags track the request: loadStarted blocks repeat
 * requests until a failure or destroy clears it, and loaded is set by each loadImage call and
 * cleared by hide, destroy or failure.
 */
package app.listener.empty

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.preview.R
import app.preview.detail.AssetSize
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import common.scene.onSceneBackPressed

class GifScene(private val parent: ViewGroup) : ImageSceneView {
    /**
     * With attachToRoot true, inflate returns the parent itself, so the lookup searches the whole
     * parent for gif_view.
     */
    private val gifView: ImageView =
        LayoutInflater.from(parent.context).inflate(R.layout.layout_preview_gif_scene, parent, true)
            .findViewById(R.id.gif_view)
    private lateinit var assetEntry: AssetEntry
    private var loaded = false
    private var loadStarted = false

    /**
     * Returns the loaded flag, which loadImage sets true as soon as it is called, before the
     * request finishes.
     */
    override fun isLoading() = loaded

    override fun bindAssetEntry(assetEntry: AssetEntry) {
        this.assetEntry = assetEntry
    }

    override fun destroy() {
        Logger2.debug("GifScene", "${assetEntry.id} destroy")
        // Clearing both flags makes the next loadImage start a new request.
        loadStarted = false
        loaded = false
    }

    override val contentView: View? = null

    override fun hide() {
        gifView.visibility = View.INVISIBLE
        loaded = false
    }

    override fun onVisibilityChanged(visible: Boolean) {
    }

    /**
     * Passes the press to the scene back handler and always reports it as consumed.
     */
    override fun onBackPressed(): Boolean {
        onSceneBackPressed(this)
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean? = null

    /**
     * Setting x and y adjusts the view's translation so that it appears at these coordinates
     * within the parent.
     */
    override fun setPosition(x: Int, y: Int) {
        gifView.x = x.toFloat()
        gifView.y = y.toFloat()
    }

    override fun shouldInterceptTouch(event: MotionEvent): Boolean? {
        return null
    }

    override fun decodeBitmap(assetSize: AssetSize): Bitmap {
        val model = AssetEntryModel(assetEntry, assetSize.width, assetSize.height)
        // submit().get() blocks the calling thread until the bitmap is decoded, so this must run
        // off the main thread. Glide throws if get is called there, and a failed load comes back
        // as an exception from get.
        return Glide.with(parent).asBitmap().load(model)
            .apply(ImageLoader2.with().placeholder(R.drawable.media_bg)).submit().get()
    }

    override fun showPreview(bitmap: Bitmap, result: (Boolean) -> Unit) {
        Logger2.errorMsg("GifScene", "show ${assetEntry.id} do nothing")
    }

    override fun loadImage(result: (Boolean) -> Unit) {
        // The flag is set before any request starts, so it is already true while the first request
        // is still running.
        loaded = true
        gifView.visibility = View.VISIBLE
        // Once a request has started and not failed, later calls report success immediately
        // without waiting for the request.
        if (loadStarted) {
            result(true)
            return
        }
        loadStarted = true
        val uri: Uri = AssetEntryPresenter.getAssetOriginalUri(assetEntry)
        Glide.with(parent).load(uri).apply(ImageLoader2.with().placeholder(R.drawable.media_bg))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // loadStarted is cleared, so the next call issues a fresh request.
                    loadStarted = false
                    loaded = false
                    result(false)
                    // Returning false lets Glide continue its own failure handling on the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    loaded = true
                    result(true)
                    // Returning false lets Glide put the drawable into gifView itself.
                    return false
                }
            }).into(gifView)
    }
}
