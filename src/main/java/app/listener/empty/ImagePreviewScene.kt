/*
 * Shows one image asset in a scene inflated into the parent view. The scene starts from a decoded
 * preview bitmap on thumbnailView and moves to the original file in two cases: loadImage loads it
 * for local assets, and the show-original button loads it after the user zooms. Local originals
 * are decoded by thumbnailView and remote ones by bigImageView. The loaded, loading and
 * thumbnailOnly flags are shared by loadImage, showPreview, the button handler and destroy, and
 * they decide whether a later call reloads or reuses what is shown. bindAssetEntry must run before
 * anything reads the lateinit assetEntry.
 */
package app.listener.empty

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.media.ExifInterface
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import app.analytics2.AnalyticPreviewHelper
import app.analytics2.PrivacyMosaicReporter
import app.asset.query.MosaicContext
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.preview.detail.AssetSize
import app.preview.detail.AssetSizeProvider
import app.preview.detail.ImageViewHolder
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.StringResources
import app.res2.ViewIds
import app.util2.CommonUtils
import app.util3.FileUtils2
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import cn.lorriren.presentation.ui.preview.EpSSIV
import cn.lorriren.utils.BitmapUtils
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.decoder.SkiaPooledImageRegionDecoder
import com.github.piasy.biv.view.BigImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import common.scene.onSceneBackPressed
import kotlin.math.max
import kotlin.math.min

class ImagePreviewScene(private val parent: ViewGroup, private val mosaicCtx: MosaicContext) :
    ImageSceneView,
    PositionListener {
    private lateinit var assetEntry: AssetEntry
    /**
     * Set once an original or preview load reports success. loadImage then returns early, and
     * showPreview may keep the current image.
     */
    private var loaded = false
    /**
     * Exposed through isLoading. It is set at the start of loadImage and showPreview, and cleared
     * by hide, destroy and failed loads.
     */
    private var loading = false
    /**
     * Stays true until an original image loads successfully. An already loaded scene that shows
     * only the preview therefore answers false from loadImage.
     */
    private var thumbnailOnly = true
    private val eventTracker = AnalyticPreviewHelper(mosaicCtx, PrivacyMosaicReporter())
    private val frameLayout: ViewGroup
    private val bigImageView: BigImageView
    private val thumbnailView: EpSSIV
    private val showOriginalButton: Button
    private val progressBar: ProgressBar
    private val previewContainer: AssetSizeProvider
    private val bigImageController: SceneViews

    /**
     * No separate content view is exposed; the layout is inflated straight into parent.
     */
    override val contentView: View?
        get() = null

    init {
        LayoutInflater.from(parent.context).inflate(LayoutIds.layout_preview_image_scene, parent, true)
        frameLayout = parent.findViewById(ViewIds.frame_layout)
        bigImageView = parent.findViewById(ViewIds.big_image_view)
        thumbnailView = parent.findViewById(ViewIds.thumbnail_scalable_image)
        thumbnailView.setRegionDecoderClass(SkiaPooledImageRegionDecoder::class.java)
        showOriginalButton = parent.findViewById(ViewIds.btn_show_original_image)
        progressBar = parent.findViewById(ViewIds.scene_progress_bar)
        // This check runs after inflation, so a wrong parent has already received the inflated
        // views when the exception is thrown.
        if (parent !is AssetSizeProvider) {
            throw IllegalArgumentException("parent must be instance of PreviewSceneContainer！")
        }
        previewContainer = parent
        bigImageController = SceneViews(parent, bigImageView, thumbnailView)
        // This setter is static, so it applies to every SubsamplingScaleImageView in the process,
        // not only to this scene's views.
        SubsamplingScaleImageView.setPreferredBitmapConfig(Bitmap.Config.ARGB_8888)
        thumbnailView.setMinimumDpi(80)
        thumbnailView.setDoubleTapZoomDpi(80)
        thumbnailView.setOnStateChangedListener(object : SubsamplingScaleImageView.OnStateChangedListener {
            // Runs on every scale change. The button is offered only when bigImageView holds no
            // ssiv and is hidden, the image is panned past the threshold, and the button is not
            // yet shown. It stays hidden when the preview already has the asset's full size, e.g.
            // a 4000x3000 asset previewed at 4000x3000.
            override fun onScaleChanged(newScale: Float, origin: Int) {
                eventTracker.logPreview("enlarge", 1)
                if (bigImageView.ssiv == null && bigImageView.visibility != VISIBLE && isImageMoved() && showOriginalButton.visibility != VISIBLE) {
                    val currentPreviewSize = previewContainer.showingAssetSize
                    if (currentPreviewSize != null) {
                        if (assetEntry.asset.width == currentPreviewSize.width && assetEntry.asset.height == currentPreviewSize.height) {
                            return
                        }
                        showOriginalButton.visibility = VISIBLE
                        eventTracker.logPreview("showViewImage", 1)
                    }
                } else if (!isImageMoved()) {
                    showOriginalButton.visibility = View.GONE
                }
            }

            override fun onCenterChanged(newCenter: PointF, origin: Int) {}
        })
        bigImageView.setImageViewFactory(ImageViewHolder(thumbnailView))
        // The button is hidden while the request runs and shown again on failure so the user can
        // retry. On success the scene is no longer thumbnail-only.
        showOriginalButton.setOnClickListener { v: View? ->
            eventTracker.logPreview("clickViewImage")
            showOriginalButton.visibility = View.GONE
            progressBar.visibility = VISIBLE
            loadOriginal { success: Boolean ->
                if (!success) {
                    Logger2.errorMsg(TAG, "原图加载失败")
                    CommonUtils.showToast(parent.context, "原图加载失败")
                    progressBar.visibility = View.GONE
                    showOriginalButton.visibility = VISIBLE
                } else {
                    thumbnailOnly = false
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only logs; every event gets null.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean? {
        Logger2.verbose(TAG, "onTouchEvent $event")
        return null
    }

    /**
     * Down events return null. A one-finger move returns true only while the image is panned. Any
     * other action returns true when the image is not panned and null when it is.
     */
    override fun shouldInterceptTouch(event: MotionEvent): Boolean? {
        val pointerCount = event.pointerCount
        when (event.action) {
            MotionEvent.ACTION_DOWN -> return null
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_2_DOWN -> return null
            MotionEvent.ACTION_MOVE -> return if (pointerCount < 2) isImageMoved() else null
        }
        return if (!isImageMoved()) {
            true
        } else {
            null
        }
    }

    override fun onBackPressed(): Boolean {
        onSceneBackPressed(this)
        // Always reports the back press as handled after delegating.
        return true
    }

    override fun onVisibilityChanged(visible: Boolean) {}

    /**
     * Reads the lateinit assetEntry, so bindAssetEntry must have run. After this call, the next
     * loadImage starts a fresh load.
     */
    override fun destroy() {
        Logger2.debug(TAG, assetEntry.id + " destroy")
        loaded = false
        bigImageView.cancel()
        loading = false
    }

    private fun isImageMoved(): Boolean {
        return isPanned(bigImageView.ssiv) || isPanned(thumbnailView)
    }

    /**
     * A null or non-visible view counts as not panned. Example: a rect.left of 25 exceeds the
     * threshold of 10; values of 10 or less on every side do not.
     */
    private fun isPanned(view: SubsamplingScaleImageView?): Boolean {
        if (view == null) {
            return false
        }
        if (view.visibility != VISIBLE) {
            return false
        }
        val rect = RectF()
        view.getPanRemaining(rect)
        // 单指拖拽图片，view的pan值会有变化
        val threshold = 10f
        return rect.left > threshold || rect.top > threshold || rect.right > threshold || rect.bottom > threshold
    }

    private fun loadOriginal(callback: (requestSuccess: Boolean) -> Unit) {
        // Only assets with mimeIndex 7 get a rotation from their EXIF value, e.g.
        // ORIENTATION_ROTATE_90 becomes 90. Unmapped values and all other assets pass -1.
        if (assetEntry.asset.mimeIndex == 7.toByte()) {
            val rotation = when (assetEntry.asset.orientation) {
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                ExifInterface.ORIENTATION_NORMAL -> 0
                else -> {
                    Logger2.debug("OrientUtils", "exif map to rotate, " + assetEntry.asset.orientation + " -> " + -1)
                    -1
                }
            }
            thumbnailView.setOrientation(rotation)
        } else {
            thumbnailView.setOrientation(-1)
        }
        // A local file is decoded by thumbnailView itself, and its ImageLoadListener forwards
        // success or failure to callback.
        if (assetEntry.hasLocal()) {
            thumbnailView.visibility = VISIBLE
            thumbnailView.setImage(ImageSource.uri(AssetEntryPresenter.getAssetOriginalUri(assetEntry)))
            thumbnailView.setOnImageEventListener(ImageLoadListener(callback, thumbnailView))
        } else {
            val bigImageUri: Uri = AssetEntryPresenter.getAssetOriginalUri(
                assetEntry
            )
            (bigImageController.ssiv.parent as? ViewGroup)?.removeView(bigImageController.ssiv)
            bigImageController.bigImageView.visibility = VISIBLE
            bigImageController.bigImageView.showImage(bigImageUri)
            Logger2.debug("BigImageController", "load by bigImageView$bigImageUri")
            bigImageController.bigImageView.setImageLoaderCallback(BigImageCallback(bigImageController, callback))
        }
    }

    override fun bindAssetEntry(assetEntry: AssetEntry) {
        // Must run before loadImage, decodeBitmap, destroy or zoom handling, all of which read
        // this lateinit property. The button text embeds the asset's byte size as formatted by
        // FileUtils2.
        this.assetEntry = assetEntry
        showOriginalButton.text = parent.context.getString(
            StringResources.preview_show_original_image,
            FileUtils2.formatByteSize(assetEntry.asset.size)
        )
    }

    override fun loadImage(callback: (Boolean) -> Unit) {
        loading = true
        frameLayout.visibility = VISIBLE
        // An already loaded scene answers at once without reloading: true only if an original
        // replaced the preview.
        if (loaded) {
            Logger2.verbose(TAG, "${assetEntry.id} loaded, skip load")
            callback.invoke(!thumbnailOnly)
            return
        }
        if (assetEntry.hasLocal()) {
            Logger2.debug(TAG, "local asset, ${assetEntry.id} load origin")
            val defaultSize = AssetSize(assetEntry.asset.width, assetEntry.asset.height)
            // If fitting the asset into 720x1260 returns its own width and height, the original
            // load is skipped and callback gets false. A zero-sized asset is never skipped here.
            val currentSize =
                AssetSize.fitWithin(assetEntry.asset.width, assetEntry.asset.height, 720, 1260)
            if (defaultSize != AssetSize.ZERO && currentSize == defaultSize) {
                Logger2.debug(TAG, "${assetEntry.id} skip load origin")
                loading = false
                callback(false)
                return
            }

            // loaded and thumbnailOnly change only on success; loading takes the request outcome.
            loadOriginal { requestSuccess: Boolean ->
                if (requestSuccess) {
                    loaded = requestSuccess
                    thumbnailOnly = false
                }
                loading = requestSuccess
                callback(requestSuccess)
            }
            Logger2.debug(TAG, "${assetEntry.id} origin image loaded")
        } else {
            // Remote originals are not loaded here; only the show-original button fetches them.
            loading = false
            callback(false)
        }
    }

    override fun hide() {
        // INVISIBLE keeps the frame's layout space. loaded is left unchanged, so a later loadImage
        // can return at once.
        frameLayout.visibility = View.INVISIBLE
        loading = false
    }

    override fun showPreview(bitmap: Bitmap, callback: (Boolean) -> Unit) {
        frameLayout.visibility = VISIBLE
        loading = true
        val resultCallback: (Boolean) -> Unit = { success: Boolean ->
            if (success) {
                loaded = success
            }
            loading = success
            callback.invoke(success)
        }
        // A scene already loaded with only the preview keeps its current image and reports
        // success.
        if (loaded && thumbnailOnly) {
            resultCallback.invoke(true)
        } else if (!bitmap.isRecycled) {
            thumbnailView.visibility = VISIBLE
            thumbnailView.setImage(ImageSource.bitmap(bitmap))
            // Success is reported right after setImage. The listener installed next may also
            // report through the same resultCallback when the view signals its own load result.
            resultCallback.invoke(true)
            thumbnailView.setOnImageEventListener(ImageLoadListener(resultCallback, thumbnailView))
        } else {
            // A recycled bitmap is not shown and yields false.
            resultCallback.invoke(false)
        }
    }

    /**
     * Blocks on Glide's future get(), which Glide does not allow on the main thread, so callers
     * must use a background thread. The media_bg drawable is used as the error image.
     */
    override fun decodeBitmap(assetSize: AssetSize): Bitmap {
        val model = AssetEntryModel(assetEntry, assetSize.width, assetSize.height)
        val builder = Glide.with(parent).asBitmap().load(model)
            .apply(ImageLoader2.defaultOptions().error(DrawableIds.media_bg))
        // With no size, the fetched bitmap is scaled to 1920 by 1080.
        return if (assetSize == AssetSize.ZERO) {
            // 没有尺寸时按 1080x1920 缩放
            BitmapUtils.scaleBitmap(builder.submit().get() as Bitmap, 1920, 1080)!!
        } else if (!assetSize.fitToBounds) {
            (builder.submit(assetSize.width, assetSize.height) as FutureTarget<*>).get() as Bitmap
        } else {
            // Puts the longer side first: a 1080x1920 size gives w=1920 and h=1080 for
            // scaleBitmap.
            val w = max(assetSize.width, assetSize.height)
            val h = min(assetSize.width, assetSize.height)
            BitmapUtils.scaleBitmap(builder.submit().get() as Bitmap, w, h)!!
        }

    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun setPosition(x: Int, y: Int) {
        frameLayout.x = x.toFloat()
        frameLayout.y = y.toFloat()
    }

    override fun onPositionChanged(y: Int) {
        val layoutParams = showOriginalButton.layoutParams as ViewGroup.MarginLayoutParams
        // Places the button 12 above the given offset: y=100 gives a bottom margin of 112.
        layoutParams.bottomMargin = y + 12
        showOriginalButton.layoutParams = layoutParams
    }

    companion object {
        private const val TAG = "ImageScene"
    }
}
