/*
 * Turns a photo and an effect package into a layer on a VEImage canvas. setMaterials asks
 * EffectPhotoPreparer for a prepared file and shows it in previewView through Glide. It then runs
 * any algorithm named in the package's config.json and either adds layer 0 or replaces it with the
 * result. Layer callbacks scale the layer to fit canvasWidth and canvasHeight, and the first add
 * also places a watermark sticker. veImage, the canvas size and destroyed=false must all be set
 * before setMaterials or renderLayers is called.
 */
package app.effect

import android.widget.ImageView
import app.error.ClientException
import app.util2.CommonUtils
import app.util3.FileUtils2
import app.util3.Logger2
import cn.lorriren.synorio.domain.MvAlgorithmItem
import com.bumptech.glide.Glide
import com.ss.android.vesdk.VEImage
import com.ss.android.vesdk.VEMVAlgorithmConfig
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import multidex.appContext
import org.json.JSONObject
import synorio.watermark.WatermarkHelper

class EffectImageMaker(
  private val effectPhotoPreparer: EffectPhotoPreparer,
  val defaultOutDir: String,
  private val movieTemplateRepository: MovieTemplateRepository,

  ) {
  /**
   * Must be assigned before setMaterials, renderLayers or any layer callback touches it, since
   * reading an unset lateinit property throws.
   */
  lateinit var veImage: VEImage
  /**
   * When set, it receives the prepared image before any algorithm runs, not the processed result.
   */
  var previewView: ImageView? = null
  /**
   * Holds the source of layer 0 from the last setMaterials call. Null means no layer exists yet,
   * which selects addNewLayer over replaceLayer.
   */
  private var previewPath: String? = null
  /**
   * Canvas size in pixels, read by fitLayerToCanvas and used as the watermark size fallback; it
   * stays 0 until assigned.
   */
  var canvasWidth = 0
  var canvasHeight = 0

  /**
   * Starts true, so both checks fail until the owner clears it; the layer callbacks read it again
   * so work that finishes after teardown does nothing.
   */
  var destroyed = true

  /**
   * Plain string concatenation, so defaultOutDir needs a trailing separator.
   */
  val waterMarkPath = defaultOutDir + "water_mark.png"

  private val newWaterMarkPath = defaultOutDir + "new_water_mark.png"

  suspend fun setMaterials(material: EffectImageMaterial,
      pkg: MvEffectPackage) {
    check(!destroyed) { "EffectImageMaker has been destroyed" }

    // Decoding and saving happen on the caller's dispatcher; only the Glide load switches to Main.
    val originalPath = effectPhotoPreparer.preparePhotos(material, pkg)

    previewView?.let { view ->
      withContext(Dispatchers.Main) {
        Glide.with(view.context).load(originalPath).into(view)
      }
    }

    // Throws ClientException when the package names an algorithm but no result comes back, so no
    // layer change happens in that case.
    val executePath = executeAlgorithm(originalPath,pkg)


    // add layer
    if (previewPath != null && previewPath != executePath) {
      // There are three cases: a new path replaces layer 0, the first call adds it, and a repeat
      // of the current path is left alone.
      veImage.replaceLayer(executePath, 0, object : VEImage.OnLayerReplaceListener {
        override fun onLayerReplace() {
          Logger2.debug("VEImage","onLayerReplace")
          if(destroyed) {
            return
          }
          fitLayerToCanvas()
        }
      })
    } else if (previewPath == null) {
      veImage.addNewLayer(executePath, 0, object : VEImage.OnLayerAddListener {
        override fun onLayerAdded() {
          Logger2.debug("VEImage","onLayoutAdded")
          if(destroyed) {
            return
          }
          fitLayerToCanvas()

          // The watermark is added only on the first add; a replace keeps the sticker that is
          // already there.
          checkWaterMarker()
        }
      })
    } else {
      Logger2.debug("VEImage","material added, ignore")
    }
    // This is recorded even when nothing changed, so the next call compares against the latest
    // result.
    previewPath = executePath
  }

  /**
   * 水印
   */
  private fun checkWaterMarker() {
    // The bundled asset is copied to waterMarkPath again on every first add, overwriting any
    // earlier copy.
    val out = FileOutputStream(waterMarkPath)
    FileUtils2.copyStream(appContext.assets.open("ic_water_mark.png"),out)

    val queryLayerParams = veImage.queryLayerParams()
    val localResourcesDrawable = queryLayerParams?.width
    val localResourcesX = queryLayerParams?.height

    val localResourcesY = 3F

    val horizontal_margin: Float = CommonUtils.dpToPxFloat(appContext, 15f)
  
    val vertical_margin: Float = CommonUtils.dpToPxFloat(appContext, 35f)

    val layerParams = veImage.queryLayerParams()

    // Falls back to the canvas size when the layer reports no parameters.
    val width = layerParams?.width ?: canvasWidth.toFloat()
    val height: Float = layerParams?.height ?: canvasHeight.toFloat()

    // Generates a watermark as wide as the layer and one third of its height.
    WatermarkHelper.saveWatermark(newWaterMarkPath, width, height / localResourcesY)


    // With localResourcesY = 3 the arguments are 0, 2/3, 1 and 1/3, matching the one-third height
    // of the generated image.
    val index = veImage.addImageSticker(newWaterMarkPath, 0f, 2 / 3f, 1f, 1 / localResourcesY)
        Logger2.debug("VEImage","add new ImageSticker index = $index")
  }

  private data class ServerImageField(val algorithm: String, val algorithmConf: String)

  /**
   * Reads the algorithm settings from a config.json at the top level of the package's unzip directory.
   */
  private fun checkServerImageAlgorithm(effectPackage: MvEffectPackage): ServerImageField {
    val unzipPath = effectPackage.effect.unzipPath
    Logger2.debug("MVEffectPackage", "checkServerImageAlgorithm, dir:$unzipPath")
    /**
     * maxDepth(1) covers the directory and its direct children only; IsFileFilter drops
     * directories, and the first file named config.json wins.
     */
    val configFile = File(unzipPath).walkTopDown().maxDepth(1)
        .filter(IsFileFilter)
        .filter { it.name == "config.json" }
        .firstOrNull()
    if (configFile == null) {
      // Empty fields make executeAlgorithm return the input path unchanged.
      return ServerImageField("", "")
    }
    Logger2.debug("MVEffectPackage", "has config.json in dir, parse..")
    val contentStr = String(FileInputStream(configFile).use { it.readBytes() }, Charsets.UTF_8)
    Logger2.debug("MVEffectPackage", "contentStr:$contentStr")
    /**
     * Malformed JSON makes JSONObject throw, which propagates out of setMaterials.
     */
    val json = JSONObject(contentStr)
    /**
     * optString yields an empty string for a missing key, so an absent "algorithm" also means no
     * processing.
     */
    val algorithm = json.optString("algorithm")
    Logger2.debug("MVEffectPackage", "algorithm:$algorithm")
    val algorithmConf = json.optString("algorithm_conf")
    Logger2.debug("MVEffectPackage", "algorithm_conf:$algorithmConf")
    return ServerImageField(algorithm, algorithmConf)
  }

  private suspend fun executeAlgorithm(originalPath: String,
      effectPackage: MvEffectPackage): String {
    val (algorithm, algorithm_conf) = checkServerImageAlgorithm(effectPackage)

    var processedPath = originalPath
    if (algorithm.isNotEmpty()) {
      // Only the last element of the returned list is used; an empty list is treated the same as a
      // failure.
      MvAlgorithmItem(algorithm, true,
          algorithm_conf,
          VEMVAlgorithmConfig.MV_REESULT_OUT_TYPE.MV_REESULT_OUT_TYPE_IMAGE)
          .let { algorithmItem ->
            val imageAlgorithmInfo = movieTemplateRepository.runImageAlgorithm(originalPath,
                algorithmItem).lastOrNull()
            Logger2.debug("EffectImageShowState",
                "imageAlgorithmInfo:$imageAlgorithmInfo")
            if (imageAlgorithmInfo != null) {
              processedPath = imageAlgorithmInfo.result

              Logger2.debug("EffectImageShowState",
                  "processedPath:$processedPath")
            } else {
              Logger2.debug("EffectImageShowState",
                  "fail to get sever imageAlgorithmInfo")
              throw ClientException.CLIENT_NETWORK_UNKNOWN("云端制作失败")
            }
          }
    }
    return processedPath
  }

  fun renderLayers() {
    check(!destroyed) { "EffectImageMaker has been destroyed" }

    // Flushes the layer operations queued by the add, replace and scale calls.
    veImage.doRenderLayerQueue()
  }

  private fun fitLayerToCanvas() {
    val layer = veImage.queryLayerParams() ?: return

    // A zero dimension would make the divisions below infinite, so the layer is left unscaled.
    if (layer.width == 0F || layer.height == 0F) {
      return
    }

    // Int divided by Float gives a Float. The smaller factor wins so the whole layer fits, centred
    // on the canvas. For example, a 1080x1920 canvas and a 2160x2160 layer give scaleY 0.889 and
    // scaleX 0.5, so 0.5 is used and the layer becomes 1080x1080.
    val scaleY = canvasHeight / layer.height
    val scaleX = canvasWidth / layer.width
    if (scaleY > scaleX) {
      veImage.doScale("scale", scaleX, scaleX, canvasWidth / 2f,
          canvasHeight / 2f)
    } else {
      veImage.doScale("scale", scaleY, scaleY, canvasWidth / 2f, canvasHeight / 2f)
    }
  }
}
