/*
 * Turns a queried asset list into an editable image material and publishes success or failure
 * through resultLiveData. onAssetsLoaded looks only at the first entry. A local entry yields its
 * path plus a rotation mapped from its orientation. A cloud-only entry is fetched through Glide as
 * a file and yields that path with rotation 0. An empty list, an entry that is neither local nor
 * cloud, or a failed download ends as a ClientException result, while onLoadError forwards any
 * other error.
 */
package app.effect.preview

import android.content.Context
import android.media.ExifInterface
import app.core.result.Result
import app.effect.EffectImageMaterial
import app.error.ClientException
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.space.SpaceContext
import app.space.ui2.SpaceViewModel
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQueryResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import androidx.lifecycle.MutableLiveData
import java.io.File

/**
 * 获取实际要编辑的素材
 *
 * 1. 素材在本地：直接使用本地路径，并根据exif方向换算旋转角度
 * 2. 素材只在云端：先下载到本地，再使用下载后的路径
 */
class EffectImagePreviewViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val resultLiveData = MutableLiveData<Result<EffectImageMaterial>>()

    /**
     * Requested width and height for the cloud download model; both sides use the same value.
     */
    private val previewSize: Int = 1080

    companion object {
        fun extractEntries(result: AssetQueryResult): List<AssetEntry> = result.get()
    }


    fun onAssetsLoaded(context: Context, assets: List<AssetEntry>) {

        // An empty list posts fileMissing and returns early, so material is never assigned on that
        // path.
        val material: EffectImageMaterial? = if (assets.isEmpty()) {
            val clientException = ClientException.fileMissing("素材不存在！")
            resultLiveData.postValue(Result(clientException))
            return
        } else {
            val entry = assets[0]
            if (entry.hasLocal()) {
                // Orientations outside the four listed ones, such as flipped or undefined values,
                // map to -1 and are logged.
                val rotateDegree = when (entry.asset.orientation) {
                    ExifInterface.ORIENTATION_NORMAL -> 0
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> { // ORIENT_UNDEFINED goes here
                        Logger2.debug("OrientUtils", "exif map to rotate, ${entry.asset.orientation} -> ${-1}")
                        -1
                    }
                }
                // hasLocal is taken to imply a non-null resourcePath; a null here throws from !!
                // and is not caught in this method.
                EffectImageMaterial(entry.resourcePath!!, rotateDegree)
            } else if (entry.hasCloud()) {
                val resPath: String? = try {
                    val model = AssetEntryModel(entry, this.previewSize, this.previewSize)
                    // An invalid context skips the download, giving null and so a fileError
                    // result.
                    if (ImageLoader2.isContextValid(context)) {
                        val request = Glide.with(context).asFile().load(model)
                        // submit().get() blocks until Glide finishes, and postValue lets the
                        // result be delivered from whatever thread runs this.
                        val future = request.apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).submit()
                        try {
                            (future.get() as File).absolutePath
                        } finally {
                            // Clearing in finally releases the Glide target whether get succeeded
                            // or threw.
                            Glide.with(context).clear(future)
                        }
                    } else null
                } catch (e: Exception) {
                    Logger2.errorMsg("EffectImagePreviewViewModel", e.message)
                    null// 注意，发生异常时，后面还会执行到 if (material != null) ... else ...
                }

                if (resPath != null) {
                    EffectImageMaterial(resPath, 0)
                } else null
            } else {
                null
            }
        }

        if (material != null) {
            resultLiveData.postValue(Result(material))
        } else {
            val clientException = ClientException.fileError("素材不存在！")
            resultLiveData.postValue(Result(clientException))
        }
    }

    /**
     * Forwards any load failure unchanged as an error result.
     */
    fun onLoadError(error: Throwable) {
        resultLiveData.postValue(Result(error))
    }
}
