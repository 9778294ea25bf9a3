/*
 * Publishes a finished media file to shared storage. On releases newer than Q it ignores toPath.
 * Instead it creates a MediaStore entry under the album path and copies the bytes into it,
 * handling images (type 1) and videos (type 3) only. On older releases it moves the file to toPath
 * and asks the media scanner to index it.
 */
package app.util3

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.FileUtils
import android.provider.MediaStore
import app.util2.CommonUtils
import java.io.File

private const val TAG = "CompleteHandlerImpl"

private fun logd(tag: String, message: String) = Logger2.d(tag, message)

internal fun moveFile(context: Context, fromPath: String, toPath: String) {
  // The test is strictly greater than Q, so Q itself takes the rename path below.
  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
    val cr = context.contentResolver
    logd(TAG, "updateMedia")
    val mime = FileUtils2.getMimeTypeOfFile(fromPath)
    when (CommonUtils.getMediaType(mime)) {
      1 -> {
        val file = File(fromPath)
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        // IS_PENDING set to 1 keeps the new entry hidden from other apps while its bytes are
        // written.
        values.put(MediaStore.Images.Media.IS_PENDING, 1)
        values.put(MediaStore.Images.Media.RELATIVE_PATH, StoragePaths.albumRelativePath)
        // insert can return null; then nothing is copied and the source file is kept.
        val uri = cr.insert(collection, values)
        var copied = false
        if (uri != null) {
          cr.openFileDescriptor(uri, "w", null)
            ?.use { pfd ->
              cr.openFileDescriptor(Uri.fromFile(file), "r")!!.use { source ->
                FileUtils.copy(source.fileDescriptor, pfd.fileDescriptor)
              }
              // copied becomes true only after FileUtils.copy returns. A null write descriptor or
              // a failed copy leaves it false.
              copied = true

              pfd.close()
            }
          // Pending is cleared whenever an entry was inserted, so the entry becomes visible even
          // if the write descriptor was null.
          values.clear()
          values.put(MediaStore.Images.Media.IS_PENDING, 0)
          cr.update(uri, values, null, null)
        }
        // The source is deleted only after a completed copy, so a failure never loses the only
        // copy.
        if (copied) FileUtils2.deleteFile(file)
        logd(TAG, "insertImageToMediaStore: $fromPath")
      }
      3 -> {
        val file = File(fromPath)
        val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Video.Media.IS_PENDING, 1)
        values.put(MediaStore.Video.Media.RELATIVE_PATH, StoragePaths.albumRelativePath)
        val uri = cr.insert(collection, values)
        var copied = false
        if (uri != null) {
          cr.openFileDescriptor(uri, "w", null)
            ?.use { pfd ->
              cr.openFileDescriptor(Uri.fromFile(file), "r")!!.use { source ->
                FileUtils.copy(source.fileDescriptor, pfd.fileDescriptor)
              }
              copied = true
              pfd.close()
            }
          values.clear()
          values.put(MediaStore.Video.Media.IS_PENDING, 0)
          cr.update(uri, values, null, null)
        }
        // As with images, the video source is removed only when its bytes reached the MediaStore
        // entry.
        if (copied) FileUtils2.deleteFile(file)
        logd(TAG, "insertVideoToMediaStore: $fromPath")
      }
      else -> {
        logd(TAG, "unknown mime , skip")
      }
    }
  } else {
    val file = File(fromPath)
    val dstFile = File(toPath)
    // renameTo can fail, for example across filesystems. A copy followed by delete is then tried,
    // and && skips the delete when the copy fails.
    var res = file.renameTo(dstFile)
    if (!res) {
      logd(TAG, "renameTo failed, invoke safeMove()")
      res = FileUtils2.copyFile(file, dstFile) && file.delete()
    }
    logd(TAG, "move file success: $res")
    // The scan broadcast for dstFile is sent whether or not the move succeeded.
    context.sendBroadcast(
      Intent(
        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
        Uri.fromFile(dstFile)
      )
    )
  }
}
