/*
 * Cuts a detected face out of its image or video frame and caches it as a JPEG file per face id
 * under the app cache directory. makeFaceFile returns an existing cached file, or calls
 * realMakeFaceFile and then renames the ".tmp" file it writes to the final path. realMakeFaceFile
 * looks up the face, its first asset entry and its asset, decodes a region around the face, and
 * compresses it to the temp file. If a region fails to decode, the attempt is repeated with a
 * wider rect: for a video frame, a face-centred square, then the scaled face rect, then the whole
 * frame; for an image, the orientation-corrected rect, then the plain scaled rect, then the whole
 * image. Any failure while making the file makes makeFaceFile return null.
 */
package app.cv.service

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import app.asset.entry.AssetEntryManager
import app.asset.entry.AssetStore
import app.cv.repo.FaceRepository
import app.error.ClientException
import app.util2.CommonUtils
import app.util3.FileUtils2
import app.util3.Logger2
import cn.lorriren.utils.BitmapUtils
import support.app.global.AppContextHolder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class FaceCutter(
    private val faceRepository: FaceRepository,
    private val assetStore: AssetStore,
    private val assetEntryMgr: AssetEntryManager,
) {
    private val tag = "EP_FaceCutExecutor"
    private val fileNamePrefix = "ep_face"
    private val tmpSuffix = ".tmp"
    /**
     * Ends with a slash so facePath can append directly; e.g. id 42 resolves to
     * "<cache>/ep_face/ep_face42", and the file has no extension.
     */
    private val cacheDir = AppContextHolder.appContext.cacheDir.absolutePath + "/" + fileNamePrefix + "/"

    init {
        // Runs once per instance, before any face file is written into the directory.
        FileUtils2.createNoMediaFile(cacheDir)
    }

    /**
     * Final cache path for a face; the temp file written by realMakeFaceFile is this path plus
     * ".tmp", which is what lets the rename below land exactly here.
     */
    fun facePath(id: Long): String {
        return cacheDir + fileNamePrefix + id
    }

    /**
     * Returns null both when realMakeFaceFile throws anything and when the rename fails, so
     * callers only ever see a finished file or null.
     */
    fun makeFaceFile(id: Long): File? {
        Logger2.verbose(tag, "makeFaceFileIfNeed(), Thread = " + Thread.currentThread().name)
        val path = facePath(id)
        val faceFile = File(path)
        // An existing file is reused as is, with no check of its content or of changes to the
        // face.
        if (faceFile.exists()) {
            Logger2.verbose(tag, "face :$id has exist, path : ${faceFile.absolutePath}")
            return faceFile
        }
        val tempFile: File
        try {
            tempFile = realMakeFaceFile(id)
        } catch (t: Throwable) {
            Logger2.errorMsg(tag, t.toString())
            t.printStackTrace()
            return null // 抛出异常，表示制作失败
        }
        var renameSucceed = false
        if (tempFile.exists()) {
            val tmpFileName = tempFile.absolutePath
            // Strips ".tmp", e.g. "<cache>/ep_face/ep_face42.tmp" becomes
            // "<cache>/ep_face/ep_face42", which equals facePath(id); a name without the suffix is
            // renamed onto itself.
            val realFileName = if (tmpFileName.endsWith(tmpSuffix)) tmpFileName.substring(
                0,
                tmpFileName.length - tmpSuffix.length
            ) else tmpFileName
            renameSucceed = tempFile.renameTo(File(realFileName))
        } else {
            Logger2.debug(tag, "renameTempFile, !tempFile.exists():" + tempFile.absolutePath)
        }
        if (renameSucceed) {
            // After a successful rename the temp path no longer exists, so this logs false in the
            // normal case.
            Logger2.debug(tag, "rename file success, file exists: " + tempFile.exists())
            // Builds the result from facePath rather than realFileName; both name the same path
            // because the temp file is always facePath(id) plus the suffix.
            return File(facePath(id))
        } else Logger2.debug(tag, "rename file fail")
        return null
    }

    /**
     * Throws when the face, asset entry or asset is missing, when the resource path is null, when
     * decoding fails after every retry, or when the JPEG cannot be written. Returns the temp file,
     * which the caller still has to rename.
     */
    @Throws(Exception::class)
    fun realMakeFaceFile(id: Long): File {

        Logger2.verbose(tag, "Thread = " + Thread.currentThread().name)
        val face = faceRepository.getFace2(id) ?: throw Exception("face == null")
        val assetEntry = assetEntryMgr.getFirstEntryByAssetId(face.assetId) ?: throw ClientException.fileMissing(
            "face: $id, assetId: ${face.assetId}"
        )
        val asset = assetStore.getAsset(face.assetId) ?: run {
            Logger2.errorMsg(tag, "cannot find asset by path $assetEntry")
            throw Exception("cannot find asset by path")
        }
        Logger2.debug(tag, "asset: " + asset.localId)
        Logger2.debug(tag, "cut face : faceId = $id, asset path = ${assetEntry.resourcePath}")

        val isVideo = asset.isVideo || asset.isVideoClip

        // The rect's coordinates are used below as fractions of the picture size: they are
        // multiplied by pixel width and height in every branch.
        val clipFaceRect = face.toRect(asset.width, asset.height, asset.orientation)
        val fLeft = clipFaceRect.left
        val fTop = clipFaceRect.top
        val fRight = clipFaceRect.right
        val fBottom = clipFaceRect.bottom

        // A null resource path throws here; makeFaceFile catches it like any other failure.
        val mPath = assetEntry.resourcePath!!

        val bitmap: Bitmap
        val face3AreaResult: Bitmap

        if (isVideo) {
            val videoFrameData =
                BitmapUtils.getVideoThumbnail(mPath, face.videoFrame, Int.MAX_VALUE)
            val frameBitmap = videoFrameData?.first ?: throw ClientException.bitmapDecodeFail(
                "path:$mPath cannot be decoded!"
            )
            // The frame's orientation is applied by rotateAndCrop, so this branch never rotates
            // the result again.
            val orientation = videoFrameData.second

            val frameWidth = frameBitmap.width
            val frameHeight = frameBitmap.height
            val faceRect = RectF(fLeft * frameWidth, fTop * frameHeight, fRight * frameWidth, fBottom * frameHeight)

            val xCenter = ((faceRect.right + faceRect.left) / 2F).toInt()
            val yCenter = ((faceRect.top + faceRect.bottom) / 2F).toInt()
            val height = (faceRect.bottom - faceRect.top).toInt()
            // Half-width is the centre's distance to the nearer side edge, capped at the full face
            // width. E.g. a 1000-px frame with face fractions 0.4..0.6 gives 400..600 and centre
            // 500; the edge distance is 500, capped to 200.
            val xHalf = kotlin.math.min(
                if (frameWidth / 2 >= xCenter) xCenter else frameWidth - xCenter,
                (faceRect.right - faceRect.left).toInt()
            )
            val yHalf = kotlin.math.min(
                if (frameHeight / 2 >= yCenter) yCenter else frameHeight - yCenter,
                height
            )
            val cropRect = Rect()
            // Taking the smaller half makes a square centred on the face, up to twice the face
            // size and bounded by the nearest frame edge. E.g. xHalf 200 and yHalf 160 give a side
            // of 320 around the centre.
            val cropHalf = kotlin.math.min(xHalf, yHalf)
            cropRect.top = yCenter - cropHalf
            cropRect.right = xCenter + cropHalf
            cropRect.bottom = yCenter + cropHalf
            cropRect.left = xCenter - cropHalf

            var retry = 0

            var cropped: Bitmap? = null

            // On failure retry with the scaled face rect first, then with the whole frame
            do {
                try {
                    Logger2.debug("BitmapUtils", "video frame decode region:$cropRect")
                    cropped = BitmapUtils.rotateAndCrop(frameBitmap, orientation, cropRect)
                } catch (tr: Exception) {
                    // The first failure falls back to the plain scaled face rect, the second to
                    // the whole frame, and a third ends the loop with cropped still null, which
                    // throws below.
                    when (retry) {
                        0 -> {
                            cropRect.top = (fTop * frameHeight).toInt()
                            cropRect.right = (fRight * frameWidth).toInt()
                            cropRect.bottom = (fBottom * frameHeight).toInt()
                            cropRect.left = (fLeft * frameWidth).toInt()
                        }
                        1 -> {
                            cropRect.top = 0
                            cropRect.right = frameWidth
                            cropRect.bottom = frameHeight
                            cropRect.left = 0
                        }
                        else -> break
                    }
                    Logger2.errorMsg("BitmapUtils", "cut face exception:${tr.message}")
                    ++retry
                    Logger2.errorMsg("BitmapUtils", "cut face retry:$retry")
                }
            } while (retry > 0 && cropped == null)
            bitmap = cropped ?: throw ClientException.bitmapDecodeFail(
                "path:$mPath cannot be decoded after retry!"
            )
            face3AreaResult = bitmap

        } else {

            val orientation = asset.orientation

            var decoder: BitmapRegionDecoder? = null
            try {
                // If the file cannot be opened as a region decoder, the fallback decodes the whole
                // file, re-encodes it in memory as a JPEG at quality 60, and builds the decoder
                // from those bytes.
                decoder = BitmapRegionDecoder.newInstance(mPath, false)
            } catch (e: IOException) {
                var bos: ByteArrayOutputStream? = null
                var `is`: ByteArrayInputStream? = null
                try {
                    bos = ByteArrayOutputStream()
                    val bitmap1 = BitmapFactory.decodeFile(mPath)
                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 60, bos)
                    `is` = ByteArrayInputStream(bos.toByteArray())
                    decoder = BitmapRegionDecoder.newInstance(
                        `is`, false
                    )
                } catch (e1: IOException) {
                    e1.printStackTrace()
                    decoder = null
                } finally {
                    CommonUtils.closeQuietly(bos)
                    CommonUtils.closeQuietly(`is`)
                }
            }
            // Throws only when both the direct and the in-memory decoder failed.
            decoder ?: throw ClientException.bitmapDecodeFail(
                "path:$mPath cannot be decoded!"
            )

            val decoderTmp = decoder!!

            var originWidth: Int

            var originHeight: Int

            // A bounds-only decode reads the stored pixel size without allocating pixels; this is
            // the size before any orientation is applied.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(mPath, options)
            originWidth = options.outWidth
            originHeight = options.outHeight

            // The face fractions are taken relative to the displayed orientation. The bounds are
            // rotated and moved to the origin to get the displayed size, the fractions are scaled
            // there, and the result is rotated back into stored pixels. E.g. with 90 degrees,
            // 4000x3000 and fractions 0.1, 0.2, 0.3, 0.4: the displayed 3000x4000 rect is
            // (300,800,900,1600), which maps back to (800,2100,1600,2700).
            val cropRect = if (orientation != 0) {
                val orientationDegrees = BitmapUtils.exifOrientationToDegrees(orientation)
                val displayRect = RectF(
                    0f, 0f,
                    originWidth.toFloat(), originHeight.toFloat()
                )
                val orientRect = RectF(fLeft, fTop, fRight, fBottom)
                val m = Matrix()
                m.setRotate(orientationDegrees, displayRect.centerX(), displayRect.centerY())
                m.mapRect(displayRect)
                displayRect.offset(-displayRect.left, -displayRect.top)
                val max = RectF(
                    displayRect.width() * orientRect.left, displayRect.height()
                            * orientRect.top, displayRect.width()
                            * orientRect.right, displayRect.height()
                            * orientRect.bottom
                )
                // 方向还原
                m.setRotate(-orientationDegrees, displayRect.centerX(), displayRect.centerY())
                m.mapRect(displayRect)
                m.mapRect(max)
                max.offset(-displayRect.left, -displayRect.top)
                max
            } else {
                RectF(
                    originWidth * fLeft, originHeight * fTop, originWidth
                            * fRight, originHeight * fBottom
                )
            }
            // Float edges are truncated toward zero when the rect is converted to pixel ints.
            val centerCropRect = Rect()
            centerCropRect.left = cropRect.left.toInt()
            centerCropRect.right = cropRect.right.toInt()
            centerCropRect.top = cropRect.top.toInt()
            centerCropRect.bottom = cropRect.bottom.toInt()
            var retry = 0

            var options1: BitmapFactory.Options? =
                BitmapFactory.Options()
            options1!!.inJustDecodeBounds = false
            options1!!.inPreferredConfig = Bitmap.Config.ARGB_8888

            var bm: Bitmap? = null

            // On failure retry with the plain scaled face rect first, then with the whole image
            do {
                try {
                    Logger2.verbose("BitmapUtils", "decode region:" + centerCropRect.toString())
                    // A null region result leaves the loop at once without retrying, so bm stays
                    // null and the throw below fires.
                    bm = decoderTmp.decodeRegion(centerCropRect, options1!!) ?: break
                } catch (tr: Exception) {
                    // The fallbacks mirror the video branch: first the unrotated scaled face rect,
                    // then the whole image; a third failure stops the loop.
                    when (retry) {
                        0 -> {
                            centerCropRect.top = (fTop * originHeight).toInt()
                            centerCropRect.right = (fRight * originWidth).toInt()
                            centerCropRect.bottom = (fBottom * originHeight).toInt()
                            centerCropRect.left = (fLeft * originWidth).toInt()
                        }
                        1 -> {
                            centerCropRect.top = 0
                            centerCropRect.right = originWidth
                            centerCropRect.bottom = originHeight
                            centerCropRect.left = 0
                        }
                        else -> break
                    }
                    Logger2.errorMsg("BitmapUtils", "cut face exception:${tr.message}")
                    ++retry
                    Logger2.errorMsg("BitmapUtils", "cut face retry:$retry")
                }
            } while (retry > 0 && bm == null)
            // The decoder is released once the attempts end, whether or not a region was decoded.
            decoderTmp.recycle()

            bitmap = bm ?: throw ClientException.bitmapDecodeFail(
                "input stream cannot be decoded after retry!"
            )

            // The region was decoded in stored orientation, so it is rotated here to match what is
            // displayed.
            face3AreaResult = if (orientation != 0) {
                BitmapUtils.rotateBitmap(bitmap, orientation)
            } else {
                bitmap
            }
        }

        val file = File(facePath(id) + tmpSuffix)
        var result = false
        // Write errors are only printed; they leave result false, which deletes the partial file
        // and throws below.
        try {
            FileOutputStream(file).use { out ->
                result = face3AreaResult.compress(
                    Bitmap.CompressFormat.JPEG, 100, out
                )
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (!result) {
            file.delete()
            throw Exception("realMakeFaceFile failed")
        }
        return file
    }
}
