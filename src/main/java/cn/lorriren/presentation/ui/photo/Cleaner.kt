/*
 * Deletes the local files behind asset entries and reports whether the deletion went through.
 * Below Android 11 it deletes the paths directly; from Android 11 it looks up MediaStore ids and
 * launches system delete requests. In both cases cleanAssets then blocks until targetStates
 * publishes a TargetState whose paths equal the requested list. pendingPaths carries the paths on
 * to CleanerDelegate.
 */
package cn.lorriren.presentation.ui.photo

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AppCompatActivity
import app.space.SpaceContext
import app.space.ui2.SpaceContextWrapperApi
import app.photo.viewmodel.DeleteLocalFilesCancelCoroutine
import app.photo.viewmodel.DeleteLocalFilesCompleteCoroutine
import app.util3.FileUtils2
import app.util3.Logger2
import app.coroutine.CoroutineHelper
import app.result2.Result
import cn.lorriren.domain.core.entity.AssetEntry
import multidex.appContext
import io.reactivex.subjects.PublishSubject

internal object Cleaner {
  /**
   * Shared stream that cleanAssets waits on; an event is matched by its exact path list.
   */
  val targetStates = PublishSubject.create<TargetState>()
  /**
   * Set by cleanAssets on the Android 11+ path, then consumed and cleared by CleanerDelegate.
   */
  private var pendingPaths: List<String>? = null

  private fun logTargetState(targetState: TargetState) =
    Logger2.debug(
      "Cleaner",
      "targetState: " + targetState.paths + ", state: " + targetState.state.name
    )

  /**
   * Uses list equality, so order and duplicates count: [a,b] does not match [b,a].
   */
  private fun matchesPaths(paths: List<String>, it: TargetState) = it.paths == paths

  /**
   * Deletes the local files of the given assets (through a user delete request on Android 11+)
   * and then waits for the target state of those paths.
   */
  fun cleanAssets(
    context: Context,
    launcher: ActivityResultLauncher<IntentSenderRequest>,
    spaceContext: SpaceContext,
    assetEntries: List<AssetEntry>
  ): Boolean {
    // Entries with a null or empty resourcePath are dropped; if no paths are left, the method
    // returns true without waiting.
    val paths: List<String> =
      assetEntries.filter { !TextUtils.isEmpty(it.resourcePath) }
        .mapNotNull { it.resourcePath }
    var cleanedAll = true
    Logger2.debug("Cleaner", "paths: " + paths.size)
    if (paths.isNotEmpty()) {
      // Below Android 11 the files are deleted directly, with no user confirmation.
      val notifyState = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        paths.forEach { path -> FileUtils2.deleteFilePath(path) }
        CoroutineHelper.launch { DeleteLocalFilesCompleteCoroutine(spaceContext, paths).run() }
      } else {
        val uris = mutableListOf<Uri>()
        // Each chunk of up to 20 paths gets its own query with one placeholder per path; three
        // paths give DATA IN (?,?,?).
        for (pathChunks in paths.chunked(20)) {
          val selectionArgs = pathChunks.toTypedArray()
          val contentResolver = appContext.contentResolver
          val projection = arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE)
          val selection = StringBuilder().let {
            it.append(MediaStore.Files.FileColumns.DATA).append(" IN (")
            for (i in selectionArgs.indices) {
              if (i == selectionArgs.size - 1) {
                it.append('?')
              } else {
                it.append("?,")
              }
            }
            it.append(')')
            it.toString()
          }
          Logger2.debug("Cleaner", "selection: $selection")
          val cursor: Cursor? = contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            projection,
            selection,
            selectionArgs,
            null
          )
          val chunkUris = mutableListOf<Uri>()
          if (cursor != null) {
            if (cursor.moveToFirst()) {
              do {
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
                val mediaType = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE))
                Logger2.verbose("Cleaner", "id: $id, mediaType: $mediaType")
                // Images and videos get URIs in their own collections; any other media type keeps
                // the generic files collection.
                val mediaStoreUri = when(mediaType) {
                  MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                  MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                  else -> MediaStore.Files.getContentUri("external")
                }
                chunkUris.add(ContentUris.withAppendedId(mediaStoreUri, id))
              } while (cursor.moveToNext())
            } else {
              Logger2.verbose("Cleaner", "File not found in media store DB")
            }
            cursor.close()
          }
          uris.addAll(chunkUris)
        }
        // None of the paths are known to MediaStore, so nothing can be requested and the call
        // reports failure.
        if (uris.isEmpty()) {
          Logger2.verbose("Cleaner", "No media store entries for the requested paths")
          return false
        }
        val cr = context.contentResolver
        val deleteResult = try {
          // Makes one delete request per 1000 URIs, each launched separately.
          for (chunk in uris.chunked(1000)) {
            val intentSender = MediaStore.createDeleteRequest(cr, chunk).intentSender
            val args = IntentSenderRequest.Builder(intentSender).build()
            launcher.launch(args)
          }
          Result(true)
        } catch (e: Throwable) {
          Logger2.errorMsg("Cleaner", "performDeleteMedia.e:$e")
          Result(false, e.toString())
        }
        // A launch failure reaches the caller as an Exception carrying the error text, rather than
        // as a false return.
        if (!deleteResult.isOk) {
          throw Exception(deleteResult.msg)
        }
        // Stored before blocking so the delegate can find the paths when the result arrives.
        pendingPaths = paths
        uris.size
      }
      // Blocks the calling thread until a matching TargetState is published; GRANTED gives true,
      // while CANCEL or an error gives false.
      cleanedAll = try {
        targetStates.doOnNext { logTargetState(it) }.filter { matchesPaths(paths, it) }
          .blockingFirst().state == PermissionState.GRANTED
      } catch (e: Exception) {
        Logger2.errorMsg("RecyclerVM", e.message)
        false
      }
    }
    Logger2.verbose("Cleaner", "clean result = $cleanedAll")
    return cleanedAll
  }

  class TargetState(val paths: List<String>, val state: PermissionState)

  enum class PermissionState {
    GRANTED, CANCEL
  }

  class CleanerDelegate(private val spaceContextWrapper: SpaceContextWrapperApi) : AppCompatActivity() {
    /**
     * Handles only request code 4147; with no pending paths it returns without launching anything.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
      super.onActivityResult(requestCode, resultCode, intent)
      if (requestCode == 4147) {
        // RESULT_OK runs the completion coroutine and any other result runs the cancel coroutine;
        // both clear pendingPaths afterwards.
        if (resultCode == RESULT_OK) {
          val complete = DeleteLocalFilesCompleteCoroutine(spaceContextWrapper.spaceContext, pendingPaths ?: return)
          CoroutineHelper.launch { complete.run() }.also {
            pendingPaths = null
          }
        } else {
          val cancel = DeleteLocalFilesCancelCoroutine(pendingPaths ?: return)
          CoroutineHelper.launch { cancel.run() }.also { pendingPaths = null }
        }
      }
    }
  }
}
