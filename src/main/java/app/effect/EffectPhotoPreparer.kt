/*
 * Produces a cached JPEG of a source photo, sized and cropped the way an effect package asks.
 * preparePhotos reads the package's extra info for target size (default 1080x1920), fill mode and
 * aspect ratio, and hands them to transformPhoto. transformPhoto picks a crop mode and returns an
 * existing file in transformedPath when one matches. Otherwise it decodes with down-sampling,
 * applies EXIF rotation, crops or scales, and saves at quality 100. The file name comes from
 * origin.hashCode(), target size and mode, so the same inputs reuse one file.
 */
package app.effect

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.media.ExifInterface
import app.util2.CommonUtils
import app.util3.FileUtils2
import app.util3.Logger2
import java.io.File
import kotlin.math.ceil

class EffectPhotoPreparer(val transformedPath: String) {
  /**
   * Parses "W:H" into two Ints; a missing part or a non-number throws.
   */
  class RatioSize(ratio: String) {

    val width: Int
    val height: Int

    init {
      val list = ratio.split(":")
      width = list[0].toInt()
      height = list[1].toInt()
    }
  }

  fun preparePhotos(material: EffectImageMaterial, effectPackage: MvEffectPackage): String {
    CommonUtils.createDirectory(transformedPath, true)
    val extraInfo = effectPackage.parseExtraInfo()
    Logger2.debug("EffectPhotoPreparer", "maker.preparePhotos.extra:$extraInfo")

    val width = if (extraInfo.input_width > 0) extraInfo.input_width else 1080
    val height = if (extraInfo.input_height > 0) extraInfo.input_height else 1920
    // The !! throws NullPointerException when the package gives no fill mode.
    val picFillMode = extraInfo.pic_fill_mode!!

    return transformPhoto(material.mediaPath, width, height, picFillMode, extraInfo.aspect_ratio)
  }

  fun transformPhoto(origin: String, width: Int, height: Int, fillMode: String,
      aspectRatio: String?): String {
    CommonUtils.createDirectory(transformedPath, true)

    // A null or blank ratio is ignored, and fillMode decides the crop instead.
    val rs =
      aspectRatio?.takeIf { it.isNotBlank() }?.let { RatioSize(it) }
    var newWidth = width
    var newHeight = height
    val crop_mode = when {
      rs != null -> {
        //一定是中心剪裁 忽略传入
        if (newWidth < newHeight) {
          newHeight = newWidth * rs.height / rs.width
        } else {
          newWidth = newHeight * rs.width / rs.height
        }
        1
      }
      else -> {
        // Unknown mode names fall back to 1, the centre crop.
        when (fillMode) {
          "AspectFit" -> 3
          "AspectFitOrigin" -> 4
          "AspectFill" -> 1
          "AspectWidth" -> 2
          "AspectNoHandle" -> 5
          else -> 1
        }
      }
    }


    // For example, this produces <transformedPath>/<hash>_1080x1080_1.jpg, so a change of size or
    // mode yields a separate cached file.
    val newFilePath = "${transformedPath}/${origin.hashCode()}_${newWidth}x${newHeight}_$crop_mode.jpg"
    Logger2.debug("EffectPhotoPreparer","maker.transfer.newFilePath:$newFilePath")
    var file = File(newFilePath)
    ///如果这个图片缓存文件存在 直接返回地址
    if (file.exists()) {
      return newFilePath
    }
    //check orientation
    val orientationDegree: Int
    // Only image files have EXIF read; an unreadable tag counts as normal orientation.
    if (FileUtils2.isImage(origin)) {
      val exifOrientation = try {
        val exifInterface = ExifInterface(origin)
        CommonUtils.getExifInt(exifInterface, ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL)
      } catch (e: Exception) {
        e.printStackTrace()
        ExifInterface.ORIENTATION_NORMAL
      }

      // Flip and transpose orientations fall into else and get no rotation.
      orientationDegree = when (exifOrientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
      }
    } else {
      orientationDegree = 0
    }


    var result: Bitmap?
    file = File(origin)
    if (!file.exists()) {
      result = null
    } else {
      val options = BitmapFactory.Options()
      options.inPreferredConfig = Bitmap.Config.RGB_565
      // The bounds-only pass fills outWidth and outHeight without allocating pixels.
      options.inJustDecodeBounds = true
      BitmapFactory.decodeFile(file.absolutePath, options)
      var max = options.outWidth
      if (options.outHeight > max) {
        max = options.outHeight
      }
      val maxResolution = 2560
      // For example, a 6000 px long side gives 6000/2560 = 2.34, which rounds up to an
      // inSampleSize of 3.
      if (max > maxResolution) {
        val factor = max.toFloat() / maxResolution
        options.inSampleSize = ceil(factor.toDouble()).toInt()
      } else {
        options.inSampleSize = 1
      }
      options.inPreferredConfig = Bitmap.Config.ARGB_8888
      options.inJustDecodeBounds = false
      result = BitmapFactory.decodeFile(file.absolutePath, options)
    }


    result.let { tempBitmap ->

      if (tempBitmap == null) {
        null
      } else {
        var bitmap: Bitmap? = tempBitmap
        //旋转
        if (orientationDegree != 0) {
          //根据旋转角度，生成旋转矩阵
          try {
            val matrix = Matrix()
            matrix.setRotate(orientationDegree.toFloat())
            // Rotation creates a new bitmap and recycles the old one; an OutOfMemoryError makes
            // the let block yield null.
            val newBitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix,
                false)
            CommonUtils.recycleBitmap(bitmap)
            bitmap = newBitmap
          } catch (e: OutOfMemoryError) {
            CommonUtils.logDebug("OutOfMemoryError, bitmap size:${bitmap!!.byteCount}")
            return@let null
          }
        }

        // Modes 1, 3, 4 and 2 come from the fill-mode names above; mode 5 keeps the decoded bitmap
        // as it is.
        when (crop_mode) {
          1 -> {
            //center_crop
            CommonUtils.centerCropBitmap(bitmap!!, newWidth, newHeight)
          }
          3 -> {
            //aspectFit
            CommonUtils.cropBitmap(bitmap!!, newWidth, newHeight, false)
          }
          4 -> {
            //aspectFitOri
            CommonUtils.cropBitmap(bitmap!!, newWidth, newHeight, true)
          }
          2 -> {
            //aspectWidth
            val bbSrcWidth: Int = bitmap!!.width
            val bbSrcHeight: Int = bitmap.height
            val newSrcWidth: Int = newWidth
            val zoomSize: Float
            // The source is scaled to the target width with its aspect ratio kept.
            zoomSize = newSrcWidth * 1.0f / bbSrcWidth
            val matrix = Matrix()
            matrix.postScale(zoomSize, zoomSize)

            // The guard comes after the division, so a zero width has already produced an infinite
            // factor, which is only discarded here.
            if (bbSrcWidth <= 0 || bbSrcHeight <= 0) {
              return@let null
            }
            val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bbSrcWidth, bbSrcHeight, matrix, false)
            newBitmap?.let {
              // center the scaled image vertically
              val top = Math.max((newHeight - newBitmap.height) / 2, 0)
              val canvasBitmap: Bitmap = Bitmap.createBitmap(newSrcWidth, newHeight, Bitmap.Config.RGB_565)
              val canvas: Canvas = Canvas(canvasBitmap)
              canvas.drawFilter = PaintFlagsDrawFilter(0,
                  Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
              val paint = Paint()
              paint.isAntiAlias = true
              canvas.drawBitmap(newBitmap, 0f, top.toFloat(),
                  paint)
              CommonUtils.recycleBitmap(bitmap)
              CommonUtils.recycleBitmap(newBitmap)
              canvasBitmap
            }
          }
          5 -> bitmap
          else -> CommonUtils.centerCropBitmap(bitmap!!, newWidth, newHeight)
        }
      }
    }.also { bitmap ->
      Logger2.debug("EffectPhotoPreparer","maker.transfer.bitmap:$bitmap")
      val saveResult = CommonUtils.saveBitmap(bitmap, File(newFilePath), 100, Bitmap.CompressFormat.JPEG)
      Logger2.debug("EffectPhotoPreparer","maker.transfer.saveBitmap:$saveResult")
      // A failed save throws, so no path is returned for an unwritten file.
      if (!saveResult) {
        throw Exception("SynoRioMaker.transformPhoto.SaveBitmapFail")
      }
    }

    // Logs used heap in megabytes after the transform.
    Logger2.debug("EffectPhotoPreparer","maker.transfer.getUsedHeap:${(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()).div(1024).div(1024)}M")
    return newFilePath
  }
}
