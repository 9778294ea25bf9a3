/*
 * Uploads one local asset to a backup server and stores the server's answer back on the local
 * asset. runUploadTask drives the flow: prepareContext finds the asset, its file path and a
 * checked checksum, then doUpload asks the server how much is already uploaded, sends the rest,
 * and builds the cloud item from the metadata made in buildMeta. Progress and the outcome go to a
 * BackupCallback. Errors that hint the path-to-hash mapping is stale cause a re-import of that
 * path, and the new md5 travels inside the BackupException. The FutureTask from the holder must be
 * put on UploadContext.task before doUpload, since every cancel check reads it.
 */
package app.backup

import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair
import app.asset.entry.AssetEntryManager
import app.asset.entry.AssetStore
import app.asset.entry.LocalEntryStore
import app.asset.entry.TagStore
import app.asset.extra.AlbumDao
import app.asset.extra.AssetExtraRepository
import app.backup.api.BackupApi
import app.error.ClientException
import app.error.EpException
import app.space.SpaceContext
import app.util3.CacheKey
import app.util3.ThreadUtils
import app.util3.DateUtils2
import app.util3.FileUtils2
import app.util3.Logger2
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetMeta
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.Resource
import cn.lorriren.domain.core.entity.Tag
import java.io.File
import java.util.concurrent.FutureTask
import kotlin.jvm.internal.Ref

class UploadExecutor
constructor(private val assetEntryMgr: AssetEntryManager, private val tagStore: TagStore, val spaceContext: SpaceContext, private val backupUploadRepository: BackupApi, private val assetStore: AssetStore, private val localEntryStore: LocalEntryStore, private val albumRepository: AlbumDao, private val assetExtraRepository: AssetExtraRepository) {

  // Picks the asset's first entry path when none is given, checks the file, then gets its
  // checksum; any failure is rethrown as a BackupException whose UploadTask carries whatever asset
  // and path were found.
  private fun prepareContext(localAssetId: String, resourcePath: String?, uploadType: Int): UploadContext {
    var asset: Asset? = null
    // Kept in a local var so the outer catch sees the path as far as it got resolved, or null when
    // the asset lookup failed.
    var resourcePath = resourcePath

    try {
      val foundAsset = try {
        assetStore.getAsset(localAssetId)
                ?: throw ClientException.fileMissing("UploadExecutor:asset not exist")
      } catch (e: Throwable) {
        // without an asset the given path is not reported either
        resourcePath = null
        throw e
      }
      // Assigned outside the inner try so the outer catch can put size and mime into the
      // UploadTask.
      asset = foundAsset

      if (resourcePath == null) {
        resourcePath = foundAsset.firstEntry?.resourcePath
                ?: throw ClientException.fileMissing("upload path is null")
      }

      Logger2.debug(TAG, "makeSureAssetEntryExist $resourcePath")

      checkLocalFile(resourcePath, foundAsset.size)

      // get crc hash
      val cache = getValidatedHash(foundAsset.localId, resourcePath)

      // A CacheKey with an empty name is treated as a hashing failure.
      if (TextUtils.isEmpty(cache.name)) {
        throw ClientException.fileNotFound("$resourcePath cannot hash result")
      }

      // The second CacheKey value is the crc, which becomes UploadContext.crc; the non-null
      // assertion expects it to be set.
      return UploadContext(foundAsset, resourcePath, cache.timestamp!!)
    } catch (e: Throwable) {
      val uploadTask = UploadTask(localAssetId, asset?.size, asset?.mime, uploadType, resourcePath)
      // Only the retryable codes with a known path re-import; the new md5, if any, is attached
      // through wrapException.
      val newEx = if (e is EpException && isRetryableError(e) && resourcePath != null) {
        wrapException(e, resourcePath, localAssetId, reImportAndGetMd5(resourcePath), uploadTask)
      } else {
        BackupException(e, null, uploadTask)
      }
      throw newEx
    }

  }

  // Drops the stored entry for the path, reads it again through getEntriesByPaths and returns the
  // fresh asset md5, or null when no entry comes back.
  private fun reImportAndGetMd5(path: String): String? {
    Logger2.debug(TAG, "reImport $path")
    val entries = listOf(path)
    localEntryStore.removeEntries(entries)
    val newEntries = assetEntryMgr.getEntriesByPaths(entries)
    Logger2.debug(TAG, "reImport $path done")
    return newEntries.firstOrNull()?.asset?.md5
  }


  // InconsistencyErrorData is added only when a new md5 was found, so a failed re-import yields a
  // plain BackupException.
  private fun wrapException(e: Exception, resourcePath: String,
                            localId: String, newMd5:String?, uploadTask:UploadTask):BackupException {
    return if (newMd5 != null) {

      BackupException(e, InconsistencyErrorData(resourcePath, localId, newMd5), uploadTask)
    } else BackupException(e, null, uploadTask)
  }


  // Returns null when the task is canceled, a result with a null id for an empty file, and
  // otherwise the server's asset id, size and mime.
  @Throws(EpException::class)
  fun doUpload(ctx: UploadContext, listener: BackupCallback, uploadType: Int): UploadExecuteResult? {
    val transferBytes = TransferBytes()
    // The first progress report gives the full size before any byte is sent.
    transferBytes.lastBytes = ctx.asset.size
    listener.onProgress(transferBytes)

    val uploadTask = ctx.task
    if (isTaskCanceled(uploadTask)) {
      Logger2.info(TAG, "current task has been canceled, skip!!")
      return null
    }

    if (ctx.asset.size == 0L) {
      Logger2.info(TAG, "current asset file length = 0 , skip!!")
      return UploadExecuteResult(null, ctx.asset.size, ctx.asset.mime)
    }

    // ask the server for the uploaded offset and send the rest, retrying on errors
    var completed = false
    var getChunkRetryIndex = 0
    // On an EpException, code 20209, the retryable codes and a cancel end the loop by rethrowing;
    // code 20225 starts the count over and retries at once; other codes sleep and retry, and the
    // third such failure in a row is thrown.
    while (!completed) {
      try {
        val offset = backupUploadRepository.createTaskId(ctx.asset.md5, ctx.asset.size, spaceContext.spaceId, ctx.crc)

        Logger2.info(TAG, "getChunk offset: $offset")

        // An offset equal to the size means the server already has every byte; for example, offset
        // 400 of 1000 sends the last 600 bytes starting at 400.
        if (offset != ctx.asset.size) {
          transferBytes.totalBytes = offset
          listener.onProgress(transferBytes)
          backupUploadRepository.requestUpload(ctx.asset.md5, ctx.asset.size, transferBytes.totalBytes, ctx.resourcePath, transferBytes) { listener.onProgress(it) }
          Logger2.info(TAG, "post complete!!")
        }
        completed = true

      } catch (e: EpException) {
        if (isTaskCanceled(uploadTask)) {
          throw e
        }
        val shouldNotRetry = e.errorCode == 20209
        Logger2.debug(TAG, "shouldNotRetry:$shouldNotRetry")
        if (shouldNotRetry) {
          throw e
        } else {
          if (isRetryableError(e)) {
            throw e
          }
          if (e.errorCode == 20225) {
            Logger2.warn(TAG, "isLargeFileException, reset retry")
            getChunkRetryIndex = 0
            completed = false
          } else {
            // With the counter at 1 and then 2 the loop sleeps by level and retries; reaching 3
            // throws, so three attempts fail before giving up.
            getChunkRetryIndex++
            if (getChunkRetryIndex == 3) {
              Logger2.warn(TAG, "reach max retry")
              throw e
            }
            Logger2.warn(TAG, "getChunkAndUpload catch $e, retry: $getChunkRetryIndex")
            SystemClock.sleep(app.util2.CommonUtils.getTimeoutByLevel(getChunkRetryIndex).toLong())
          }
        }
      }

    }


    if (isTaskCanceled(uploadTask)) {
      return null
    }

    // The counter is checked before it grows, so after the first failure up to three more attempts
    // run, four in all; code 20204 or a cancel throws at once.
    var completeRetryIndex = 0
    while (true) {
      try {
        val completeResp = backupUploadRepository.buildBackupItem(ctx.asset.md5, buildMeta(ctx, uploadType))


        val cloudAsset = completeResp.asset
        // Local tag ids are copied onto the cloud asset except types 100, 101 and 103; a tag not
        // found counts as type 1 and is copied.
        val tagsArray = ctx.asset.tagsArray
        if (tagsArray != null && tagsArray.isNotEmpty()) {
          for (localTagId in tagsArray) {
            val tag = tagStore.getTagById(localTagId)
            val sysType = tag?.type ?: 1
            if (sysType != 100 && sysType != 101 && sysType != 103) {
              cloudAsset.insertTagTemp(localTagId)
            }
          }
        }

        // Saves the server's asset as the local status of the local asset before returning.
        assetStore.editAssets(listOf(AssetsEditReq.UpdateLocalStatus(completeResp.asset.localId, completeResp.asset)))
        return UploadExecuteResult(completeResp.assetId, completeResp.asset.size, completeResp.asset.mime)
      } catch (e: EpException) {
        if (isTaskCanceled(uploadTask) || completeRetryIndex == 3 || e.errorCode == 20204) {
          throw e
        }
        completeRetryIndex++
        SystemClock.sleep(app.util2.CommonUtils.getTimeoutByLevel(completeRetryIndex).toLong())
        Logger2.warn(TAG, "completeUpload catch $e, retry: $completeRetryIndex")
      }

    }

  }

  // Either a canceled FutureTask or an interrupted current thread counts as canceled.
  private fun isTaskCanceled(task: FutureTask<Any>): Boolean {
    return task.isCancelled || Thread.currentThread().isInterrupted
  }

  // These codes are not retried inside doUpload; they are rethrown so the callers can re-import
  // the path.
  private fun isRetryableError(e: Throwable): Boolean {
    return e is EpException && (e.errorCode == 20223 || e.errorCode == 16000/*file length mismatch*/ ||
            e.errorCode == 16009/*path to md5 mapping invalidated, waiting for re-import*/)
  }



  // Must run off the main thread. A stored crc for the path is paired with localId; without one
  // the file is hashed and the Resource uid is used, and only that case can fail the name check
  // below.
  private fun getValidatedHash(localId: String, resourcePath: String): CacheKey {
    ThreadUtils.assertNotMainThread()
    val localFileAsset = localEntryStore.pathMd5Repository.getByPath(resourcePath)
    val checksum = if(localFileAsset == null) {
      null
    } else {
      localFileAsset.crc
    }


      val cache: CacheKey = if(checksum == null){
        Resource.createFromFile(resourcePath, null, null, null).let { CacheKey(it.uid, it.crc) }
      }else{
        CacheKey(localId, checksum)
      }

      // the hash must still belong to this asset
      if (cache.name != localId) {
        val msg = "$resourcePath map to $localId invalidate, waiting refresh"
        throw ClientException(16009, msg, "路径和md5对应关系失效，等待重新导入")
      }
      return cache


  }


  // Throws file-not-found for a null or unreadable path and code 16000 when the length differs
  // from the asset size; it never returns false.
  private fun checkLocalFile(resourcePath: String?, size: Long): Boolean {
    if (resourcePath == null) {
      Logger2.warn(TAG, "hasValidLocalFile resourcePath == null")
      throw ClientException.fileNotFound("hasValidLocalFile resourcePath == null")
    }

    val file = File(resourcePath)
    if (!file.exists() || !file.canRead()) {
      Logger2.warn(TAG, "hasValidLocalFile !file.exists() || !file.canRead(): $file")
      throw ClientException.fileNotFound("hasValidLocalFile !file.exists() || !file.canRead(): $file")
    }

    if (file.length() == size) {
      return true
    }
    Logger2.warn(TAG, "hasValidLocalFile !sizeValid, file: ${file.length()}, size:$size")
    val msg = "hasValidLocalFile !sizeValid, file: ${file.length()}, size:$size"
    throw ClientException(16000, msg, "文件长度不一致")
  }



  private fun buildMeta(ctx: UploadContext, uploadType: Int): AssetMeta {


    val assetMeta = AssetMeta()
    assetMeta.fileName = FileUtils2.getFileName(ctx.resourcePath)
    assetMeta.isImage = ctx.asset.isImage
    assetMeta.isVideo = ctx.asset.isVideo

    var mime = ctx.asset.mime
    // An empty, "unknown" or "other" mime falls back to video/mp4 for videos and image/jpeg
    // otherwise.
    if (TextUtils.isEmpty(mime) || TextUtils.equals(mime, "unknown") || TextUtils.equals(mime, "other")) {
      mime = if (ctx.asset.isVideo) "video/mp4" else "image/jpeg"
    }
    assetMeta.mime = mime
    // Videos always get the format "video"; other files use their path's extension.
    assetMeta.format = if (ctx.asset.isVideo) "video" else FileUtils2.getFileExtension(ctx.resourcePath)
    assetMeta.sourcePath = ctx.resourcePath
    assetMeta.createdAt = DateUtils2.formatDate(ctx.asset.generatedAt)
    assetMeta.size = ctx.asset.size
    assetMeta.secret = "false"
    // Upload types 2, 3 and 6 set the force flag.
    assetMeta.force = uploadType == 2 || uploadType == 3 || uploadType == 6

    assetMeta.width = ctx.asset.width
    assetMeta.height = ctx.asset.height
    assetMeta.orientation = ctx.asset.orientation
    assetMeta.duration = ctx.asset.videoDuration

    val tagIds = tagStore.getTagIdsForAsset(ctx.asset.localId)

    // Type 100 tags are paired with their album's id type, null when no album exists, and type 103
    // with the cloud id type; other types and missing tags are left out.
    val sysTags = ArrayList<Pair<Long, Int?>>()
    for (tagId in tagIds) {
      val tag = tagStore.getTagById(tagId ) ?: continue
      val sysType = tag.type
      if (sysType == 100) {
        val albumEntity = albumRepository.get(tag.id)
        sysTags.add(Pair.create(tag.id, albumEntity?.idType))
      } else if (sysType == 103) {
        sysTags.add(Pair.create(tag.id, Tag.TAG_ID_TYPE_CLOUD))
      }
    }
    assetMeta.uploadTags = sysTags

    assetMeta.uploadBizTags = if (ctx.asset.bizTagsArray == null) emptyList() else ctx.asset.bizTagsArray.toList()
    // Location is filled only when an extra record exists for the asset.
    val ext = assetExtraRepository.get(ctx.asset.localId)
    if (ext != null) {
      assetMeta.latitude = ext.latitude
      assetMeta.longitude = ext.longitude
    }
    return assetMeta
  }

  // task is lateinit and set by runUploadTask after prepareContext; reading it before then throws.
  class UploadContext(val asset: Asset, val resourcePath: String, val crc: Long) {
    lateinit var task: FutureTask<Any>
  }

  companion object {

    private const val TAG = "UploadExecutor"

    /**
     * Calls onStart, then exactly one of onError, onIdle or onUploaded; holder.element must be
     * non-null once prepareContext succeeds.
     */
    fun runUploadTask(listener: BackupCallback,
                      executor: UploadExecutor,
                      assetId: String,
                      path: String?,
                      managedTaskType: Int,
                      holder: Ref.ObjectRef<FutureTask<Any>?>) {
      listener.onStart()
      val ctx: UploadContext
      try {
        ctx = executor.prepareContext(assetId, path, managedTaskType)
      } catch (e: BackupException) {
        listener.onError(e)
        return
      } catch (e: Throwable) {
        // Other throwables are wrapped without an UploadTask.
        listener.onError(BackupException(e))
        return
      }
      ctx.task = holder.element!!

      try {
        val result = executor.doUpload(ctx, listener, managedTaskType)
        if (result == null) {
          listener.onIdle()
        } else {
          listener.onUploaded(result)
        }
      } catch (e: Throwable) {
        Logger2.errorMsg(TAG, "" + e + ": " + e.message)
        val uploadTask = UploadTask(assetId, ctx.asset.size, ctx.asset.mime, managedTaskType,
                ctx.resourcePath)
        // Errors from doUpload get the same re-import handling as in prepareContext.
        val newEx = if (e is Exception && executor.isRetryableError(e)) {
          executor.wrapException(e, ctx.resourcePath, assetId, executor.reImportAndGetMd5(ctx.resourcePath), uploadTask)
        } else {
          BackupException(e, null, uploadTask)
        }
        // The cancel check comes after the exception is built, so a re-import can still run; a
        // canceled task reports onIdle instead of an error.
        if (executor.isTaskCanceled(holder.element!!)) {
          Logger2.debug(TAG, "task is canceled, skip")
          listener.onIdle()
          return
        }
        listener.onError(newEx)
      }

    }
  }

}
