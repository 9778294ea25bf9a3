/*
 * Downloads one cloud asset into the app's downloads directory and tells a listener about start,
 * progress, completion and errors. A lazily built FutureTask runs runDownload, which calls
 * downloadOnce to choose a final path, reuse a matching file there or download into a temporary
 * file, then rename it. downloadToFile picks one of two transfers: plain ranged HTTP with resume,
 * or encrypted chunks that are each fetched, AES-decrypted, size-checked and written at their
 * offset. Either way the result is checked against the asset's MD5. The file is renamed only after
 * that check passes; a mismatch is reported to the listener repository and the file is deleted.
 */
package app.download3

import android.os.SystemClock
import app.asset.entry.AssetEntryManager
import app.download.repository.TaskListener
import app.download.repository.TaskProvider
import app.error.ClientException
import app.prefs2.SettingsStore
import app.space.SpaceContext
import app.util2.CommonUtils
import app.util3.FileUtils2
import app.util3.HexUtils
import app.util3.Logger2
import app.util3.StoragePaths
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.io.RandomAccessFile
import java.net.SocketTimeoutException
import java.security.MessageDigest
import java.util.concurrent.FutureTask
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Exposes its four collaborators as public properties; DownloadTask is a nested rather than inner
 * class, so it cannot reach them and is handed the two repositories explicitly.
 */
class AssetDownloader(
    val assetEncryptRepository: TaskProvider,
    val downloadReportMd5Repository: TaskListener,
    val spaceContext: SpaceContext,
    val assetEntryMgr: AssetEntryManager
) {
    /**
     * existPolicy governs an occupied final path that does not already match the asset: 1 tries
     * suffixed names, 2 throws, and any other value downloads anyway and renames onto that same
     * path.
     */
    class DownloadTask(
        private val targetPath: String,
        private val assetEntry: AssetEntry?,
        private val publisher: DownloadExecutorListener,
        private val existPolicy: Int,
        private val assetEncryptRepository: TaskProvider,
        private val downloadReportMd5Repository: TaskListener,
    ) {
        /**
         * Built on first access, so the same FutureTask is both submitted and checked for
         * cancellation in the retry loops; Errors escaping runDownload are captured by FutureTask
         * rather than the listener.
         */
        val task by lazy { FutureTask<Any> { runDownload() } }
        /**
         * Assigned only after downloadToFile returns, so it points at the .evertmp path; it is
         * used solely to find the directory that removeEmptyParentDir may delete.
         */
        private var currentFile: File? = null

        /**
         * A false result from downloadOnce means the error was already published, and the early
         * return skips the directory cleanup below; exceptions are published here instead.
         */
        private fun runDownload() {
            try {
                try {
                    if (!downloadOnce()) {
                        return
                    }
                } catch (t: Exception) {
                    Logger2.errorReport(TAG, t)

                    // Failures caused by cancellation are reported through onFinish rather than
                    // onError, so a user cancel is not shown as an error.
                    if (Thread.currentThread().isInterrupted || task.isCancelled) {
                        Logger2.debug(TAG, "thread isInterrupted, $targetPath canceled")
                        publisher.onFinish()
                        currentFile?.removeEmptyParentDir()
                        return
                    }

                    // Only timeouts and interruptions are mapped to ClientException codes 18009
                    // and 18003; every other exception reaches onError unchanged.
                    var e: Exception = t
                    if (e is SocketTimeoutException) {
                        e = ClientException(18009, "download timeout", "下载超时")
                    } else if (e is InterruptedException || e is InterruptedIOException) {
                        e = ClientException(18003, "download interrupt", e.message)
                    }
                    publisher.onError(e, assetEntry)
                }

                currentFile?.removeEmptyParentDir()
            } catch (t: Throwable) {
                currentFile?.removeEmptyParentDir()
                throw t
            }

        }

        /**
         * Inserts the suffix before the last dot in the whole string, e.g. "d/a.jpg" with "(1)"
         * gives "d/a(1).jpg", and "d/file" gives "d/file(1)"; an empty path is returned as is.
         */
        private fun addSuffixBeforeExtension(path: String, suffix: String): String {
            if (path.isEmpty()) {
                return path
            }

            var dotIndex = path.lastIndexOf('.')
            if (dotIndex < 0) {
                dotIndex = path.length
            }

            val namePart = path.substring(0, dotIndex)
            val extPart = path.substring(dotIndex, path.length)
            return "$namePart$suffix$extPart"
        }

        /**
         * Returns true after onComplete, false after publishing one of the precondition errors;
         * directory targets, policy-2 conflicts, rename failures and transfer failures are thrown
         * to runDownload.
         */
        private fun downloadOnce(): Boolean {
            publisher.onStart()

            val assetEntry = assetEntry ?: run {
                publisher.onError(
                    ClientException.fileNotFound("assetEntry == null"),
                    null
                )
                return false
            }

            if (!assetEntry.hasCloud()) {
                publisher.onError(
                    ClientException.fileNotFound("assetEntry has no cloud"),
                    assetEntry
                )
                return false
            }

            // Compares against the full asset size, so bytes already present in a leftover
            // temporary file are not credited.
            if (FileUtils2.getExternalFreeSpace() < assetEntry.asset.size) {
                publisher.onError(
                    ClientException(18002, "sdcard no free space", "SD卡空间不足"),
                    assetEntry
                )
                return false
            }

            // determine target path
            val targetFile = File(targetPath)
            // Files go to downloadsDir/<SHA256 of the absolute target path>/<name>, so two targets
            // sharing a file name land in different directories.
            val identify = CommonUtils.hashString(targetFile.absolutePath, "SHA256") + File.separator + targetFile.name
            val targetKeyPath = File(StoragePaths.downloadsDir, identify).absolutePath
            run findAValidTarget@ {
                var count = 0
                var conflict = false
                while (true) {
                    // The first pass uses the plain key path; later passes use "(1)", "(2)" and so
                    // on, which only happens under policy 1.
                    val currentTargetPath = if (count == 0) targetKeyPath else addSuffixBeforeExtension(targetKeyPath, "($count)")
                    val currentTargetFile = File(currentTargetPath)

                    if (currentTargetFile.exists()) {
                        Logger2.verbose(TAG, "$currentTargetPath exists")
                        if (currentTargetFile.isDirectory) {
                            throw ClientException.targetIsDirectory(currentTargetPath, "目标路径是目录")
                        }

                        // An existing file whose length and MD5 both match the asset is treated as
                        // already downloaded and reported complete without any network access.
                        if (currentTargetFile.length() == assetEntry.asset.size) {
                            val computeMd5Info = computeMd5Info(currentTargetFile, assetEntry.asset.md5)
                            if (computeMd5Info.metaMd5 == computeMd5Info.calcMd5) {
                                publisher.onComplete(currentTargetPath, assetEntry)
                                return true
                            }
                        }

                        // count is bumped before the policy check, but currentTargetPath was
                        // computed earlier, so non-continue policies keep working with the
                        // occupied path.
                        count++
                        conflict = true

                        when (existPolicy) {
                            1 -> continue
                            else -> {}
                        }
                    }

                    if (conflict && existPolicy == 2) {
                        Logger2.errorMsg(TAG,
                        "there is another file exists on target path $currentTargetPath," +
                                " a error will be thrown, if you'd change another behavior," +
                                " use libraConfig to configure it"
                    )
                        throw ClientException(
                            18008,
                            "target path exists another file",
                            "目标路径已存在其他文件"
                        )
                    } else {
                        // The temporary name is fixed per final path, so a leftover partial file
                        // from an interrupted run is picked up and resumed by the transfer
                        // methods.
                        currentFile = downloadToFile(assetEntry, "${currentTargetPath}.evertmp", publisher)
                        // The rename happens only after downloadToFile has verified the MD5, so a
                        // file at the final path is either pre-existing or verified.
                        if (!currentFile!!.renameTo(currentTargetFile)) {
                            throw ClientException.renameFileFail(currentTargetPath)
                        }
                        publisher.onComplete(currentTargetPath, assetEntry)
                        return true
                    }
                }
            }

            return false
        }

        /**
         * Creates the file and its parent directories if needed, transfers into it, then verifies
         * the whole file's MD5 before returning it.
         */
        private fun downloadToFile(assetEntry: AssetEntry, path: String, progress: DownloadExecutorListener): File {
            val file = File(path)
            if (!file.exists()) {
                FileUtils2.ensureDir(File(file.parent))
                file.createNewFile()
            }
            val libraConfig = SettingsStore.getInstance().libraConfig
            // The encrypted path is used only when CDN download is enabled, the asset is flagged
            // as an encrypted download and loadTask returns info; otherwise the plain URL is used.
            val assetEncryptInfo =
                if (libraConfig.cdnDownload && assetEntry.asset.isEncryptedDownload) assetEncryptRepository.loadTask(
                    assetEntry.asset.cloudId
                ) else null
            Logger2.debug(TAG,
                "cdnDownload:${libraConfig.cdnDownload}, isEncryptedDownload:${assetEntry.asset.isEncryptedDownload}, assetEncryptInfo:$assetEncryptInfo"
            )
            val fileEntry = if (assetEncryptInfo == null) {
                downloadPlain(assetEntry, file, progress)
            } else {
                downloadChunks(assetEntry, file, assetEncryptInfo, progress)
            }
            // check md5
            val assetMd5 = assetEntry.asset.md5
            val assetKey = assetEntry.asset.cloudId
            val computeMd5Info = computeMd5Info(file, assetMd5)
            val filePath = file.absolutePath
            if (computeMd5Info.metaMd5 != computeMd5Info.calcMd5) {
                // The finally guarantees the corrupt file is deleted even if either report call
                // throws, so the next attempt starts from zero rather than resuming bad bytes.
                try {
                    downloadReportMd5Repository.onTaskFailed(
                        assetKey,
                        assetMd5
                    )
                    downloadReportMd5Repository.onTaskUpdated(
                        assetKey,
                        fileEntry,
                        computeMd5Info,
                        filePath
                    )
                } finally {
                    FileUtils2.deleteFile(file)
                }
                Logger2.errorMsg(TAG, "md5 mismatch, meta:${computeMd5Info.metaMd5}, calc:${computeMd5Info.calcMd5}, delete file")
                throw ClientException.md5Mismatch("downloadToFile", "下载文件md5不一致")
            }
            return file
        }

        /**
         * Resumes from the file's current length and retries only after a partial read, so each
         * retry needs fresh progress and there is no fixed attempt limit.
         */
        private fun downloadPlain(
            assetEntry: AssetEntry,
            file: File,
            progress: DownloadExecutorListener
        ): FileEntry {
            // Counts bytes across all attempts of this call; it is returned only when the file is
            // already complete at the top of a pass.
            var receivedBytes = 0L
            if (!assetEntry.hasCloud()) {
                throw IllegalArgumentException("assetEntry not exist local and cloud")
            }
            val url = String.format(AssetEntryPresenter.templateMediaOriginal, assetEntry.asset.cloudId)
            if (url.isEmpty()) {
                throw Exception("no encryptDownloadInfo or url, cant download")
            }
            val total = assetEntry.asset.size
            var retryCount = 0
            while (true) {
                retryCount++
                Logger2.debug(TAG, "realDownload,tryTimes:$retryCount")

                // Reread on every pass so a retry resumes where the failed attempt stopped; a
                // zero-size asset returns here immediately, before any division by total.
                val downloadedLength = file.length()
                if (downloadedLength >= total) {
                    return FileEntry(null, receivedBytes)
                }
                var inputStream: InputStream? = null
                var hasProgress = false
                var raf: RandomAccessFile? = null
                try {
                    // Requests the inclusive byte range from the resume point to the last byte,
                    // e.g. 500000 to 1999999 for a 2000000-byte asset already half a million in.
                    val response = CommonUtils.openRange(url, downloadedLength, total - 1)
                    inputStream = response.source.`in`()
                    raf = RandomAccessFile(file, "rw")
                    // Seeks to the resume offset so the range response is written where the
                    // earlier attempt left off instead of at the start.
                    raf.seek(downloadedLength)
                    val buffer = ByteArray(1024 * 1024)
                    Logger2.debug(TAG, "realDownload,start reading to ${file.absolutePath}")
                    var current = downloadedLength
                    var length: Int
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        current += length
                        receivedBytes += length
                        raf.write(buffer, 0, length)
                        // Percent is integer-truncated: 500000 of 2000000 bytes gives 25.
                        progress.onProgress((current * 100 / total).toInt(), current, total)
                        hasProgress = true
                    }
                    // Reports the response's mime type and body length, not the total file size.
                    return FileEntry(response.source.mimeType(), response.source.length())
                } catch (t: Exception) {
                    Logger2.errorReport(TAG, t)
                    // Cancellation always propagates so runDownload can report it as a finish.
                    if (Thread.currentThread().isInterrupted || task.isCancelled) {
                        throw t
                    }
                    // Only non-interrupt IOExceptions after at least one buffer was written
                    // trigger a one-second pause and another pass; everything else is thrown.
                    if (t is IOException && t !is InterruptedIOException) {
                        if (!hasProgress) {
                            Logger2.debug(TAG, "hasProgress=false, throw")
                            throw t
                        } else {
                            Logger2.debug(TAG, "hasProgress=true, retry")
                            SystemClock.sleep(1000)
                        }
                    } else {
                        throw t
                    }
                } finally {
                    // Both closers run on every exit, including returns and retries, so each pass
                    // opens fresh handles.
                    CommonUtils.closeStream(inputStream)
                    CommonUtils.closeQuietly(raf)
                }
            }
        }

        private fun downloadChunks(
            assetEntry: AssetEntry,
            file: File,
            assetEncryptInfo: EncryptedDownloadInfo,
            progress: DownloadExecutorListener
        ): FileEntry {
            return downloadAndAppendChunks(assetEntry, file, assetEncryptInfo, progress)
        }

        /**
         * Resumes by chunk: a partial file must end exactly on a chunk boundary, and only chunks
         * ending past its length are fetched again.
         */
        private fun downloadAndAppendChunks(
            assetEntry: AssetEntry,
            file: File,
            assetEncryptInfo: EncryptedDownloadInfo,
            progress: DownloadExecutorListener
        ): FileEntry {
            val total = assetEntry.asset.size
            val chunks = assetEncryptInfo.chunks
            Logger2.debug(TAG, "realEncryptedDownload, file:$file, info:$assetEncryptInfo")
            // Any length that is not a cumulative chunk sum cannot be resumed, so the file is
            // deleted and the attempt fails with an md5 mismatch error.
            if (file.length() != 0L) {
                if (!invalidateDownloadedChunks(file, chunks)) {
                    Logger2.errorMsg(TAG, "invalidateDownloadedChunks, file size:${file.length()}, delete file")
                    FileUtils2.deleteFile(file)
                    throw ClientException.md5Mismatch("invalidateDownloadedChunks", "下载文件md5与chunk size不一致")
                }
            }
            val downloadedLength = file.length()
            var downloadedLengthMv = 0L
            val remainChunks = mutableListOf<EncryptedDownloadChunk>()
            // With chunk sizes 4, 4 and 2 MB, the ends are 4, 8 and 10; a 4 MB file leaves the
            // second and third chunks to fetch.
            for (chunk in chunks) {
                downloadedLengthMv += chunk.size
                if (downloadedLength < downloadedLengthMv) {
                    remainChunks.add(chunk)
                }
            }
            Logger2.debug(TAG, "realEncryptedDownload, remainChunks:$remainChunks")
            var fileEntry = FileEntry(null, 0L)
            for (chunk in remainChunks) {
                Logger2.debug(TAG, "remainChunks.each.start:${chunk.offset}")
                try {
                    val chunkEntry = downloadAndAppendChunk(file, chunk, assetEncryptInfo.token)
                    // The first non-null value reported by a chunk is kept in path, while sizes
                    // are summed across all chunks fetched in this call.
                    fileEntry = if (fileEntry.path == null) {
                        FileEntry(chunkEntry.path, fileEntry.size + chunkEntry.size)
                    } else {
                        FileEntry(fileEntry.path, fileEntry.size + chunkEntry.size)
                    }
                } catch (t: Throwable) {
                    Logger2.errorMsg(TAG, "downloadAndAppendChunk error:$t")
                    throw t
                }
                // Progress is measured from the target file's length after each chunk, so it
                // advances once per chunk rather than per buffer.
                val length = file.length()
                val percent = (length * 100 / total).toInt()
                progress.onProgress(percent, length, total)
                Logger2.debug(TAG, "remainChunks.each.end:$percent")
            }
            return fileEntry
        }

        /**
         * Hashes the file in 4 KB reads and pairs the result with the stored MD5; the two are
         * compared as exact strings, so both must use the same hex form.
         */
        private fun computeMd5Info(file: File, dbMd5: String): Md5Pair {
            val md5 = try {
                var fis: InputStream? = null
                try {
                    val buffer = ByteArray(4096)
                    val digester = MessageDigest.getInstance("MD5")
                    fis = BufferedInputStream(FileInputStream(file.absolutePath))
                    var length: Int
                    while (true) {
                        length = fis.read(buffer)
                        if (length <= 0) {
                            break
                        }

                        digester.update(buffer, 0, length)
                    }
                    HexUtils.toHex(digester.digest())
                } finally {
                    CommonUtils.closeStream(fis)
                }
            } catch (e: IOException) {
                ""
            }
            return Md5Pair(dbMd5, md5)
        }

        /**
         * True only when the file length equals some running sum of chunk sizes: with sizes 4, 4
         * and 2, lengths 4, 8 and 10 pass and 6 fails.
         */
        private fun invalidateDownloadedChunks(file: File, chunks: List<EncryptedDownloadChunk>): Boolean {
            var tmpSize = 0L
            for (chunk in chunks) {
                tmpSize += chunk.size
                if (file.length() == tmpSize) {
                    break
                }
            }
            return file.length() == tmpSize
        }

        /**
         * Fetches one encrypted chunk into a side file that is deleted first, so every chunk
         * starts clean and only in-call retries resume it.
         */
        private fun downloadAndAppendChunk(file: File, chunk: EncryptedDownloadChunk, key: ByteArray): FileEntry {
            Logger2.debug(TAG, "downloadAndAppendChunk, chunk:$chunk")
            val sourceFile = File(file.absolutePath + "_tmpChunkOrig")
            FileUtils2.deleteFile(sourceFile)
            var retryCount = 0

            // download encrypted chunk file
            var ret: FileEntry
            while (true) {
                retryCount++
                Logger2.debug(TAG, "downloadChunk,tryTimes:$retryCount")

                // Resuming from the side file's length lets a retry continue a partly fetched
                // chunk.
                val downloadedLength = sourceFile.length()
                var inputStream: InputStream? = null
                var hasProgress = false
                var raf: RandomAccessFile? = null
                try {
                    // Unlike the plain path, this passes 0 as the end argument of the range.
                    val response = CommonUtils.openRange(chunk.link, downloadedLength, 0)
                    inputStream = response.source.`in`()
                    raf = RandomAccessFile(sourceFile, "rw")
                    raf.seek(downloadedLength)
                    val buffer = ByteArray(1024 * 1024)
                    var length: Int
                    Logger2.debug(TAG, "downloadChunk,start reading")
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        raf.write(buffer, 0, length)
                        hasProgress = true
                    }
                    ret = FileEntry(response.source.mimeType(), response.source.length())
                    break
                } catch (t: Exception) {
                    Logger2.errorReport(TAG, t)
                    if (Thread.currentThread().isInterrupted || task.isCancelled) {
                        throw t
                    }
                    // Same retry rule as downloadPlain: a one-second pause and retry only for
                    // non-interrupt IOExceptions after some bytes arrived in that attempt.
                    if (t is IOException && t !is InterruptedIOException) {
                        if (!hasProgress) {
                            Logger2.debug(TAG, "hasProgress=false, throw")
                            throw t
                        } else {
                            Logger2.debug(TAG, "hasProgress=true, retry")
                            SystemClock.sleep(1000)
                        }
                    } else {
                        throw t
                    }
                } finally {
                    CommonUtils.closeStream(inputStream)
                    CommonUtils.closeQuietly(raf)
                }
            }
            return decryptAndAppendChunk(file, sourceFile, chunk, key, ret)
        }

        /**
         * Decrypts the fetched chunk to a second side file, checks its size, writes it into the
         * target at the chunk's offset and then removes both side files.
         */
        private fun decryptAndAppendChunk(file: File, sourceFile: File, chunk: EncryptedDownloadChunk, key: ByteArray, fileEntry: FileEntry): FileEntry {
            Logger2.debug(TAG, "downloadAndAppendChunk, chunk finished:$sourceFile")

            // decrypt
            val targetFile = File(file.absolutePath + "_tmpChunkDecrypted")
            FileUtils2.deleteFile(targetFile)
            Logger2.debug("AesUtil", "start decrypt sourceFile:$sourceFile")
            // The chunk key is the token from the encrypted download info, used directly as the
            // AES key bytes.
            val secretKey = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(ByteArray(16)))
            val encryptedInput = FileInputStream(sourceFile)
            var decryptedOutput: CipherOutputStream? = null
            try {
                // the leading 16 bytes of the chunk are not decrypted; the IV is all zeros
                encryptedInput.skip(16)
                decryptedOutput = CipherOutputStream(FileOutputStream(targetFile), cipher)
                val decryptBuffer = ByteArray(1024 * 1024)
                var read: Int
                while (encryptedInput.read(decryptBuffer).also { read = it } != -1) {
                    decryptedOutput.write(decryptBuffer, 0, read)
                }
                // Closing the CipherOutputStream makes the cipher emit its final block and strip
                // padding; without it the decrypted size check below would fail.
                decryptedOutput.flush()
                decryptedOutput.close()
            } finally {
                CommonUtils.closeQuietly(decryptedOutput)
                CommonUtils.closeStream(encryptedInput)
            }
            Logger2.debug("AesUtil", "finished decryptFile:$sourceFile")
            Logger2.debug(TAG, "downloadAndAppendChunk, decryptChunk finished:$targetFile")

            // validate chunk
            val s = targetFile.length()
            // A size mismatch throws before anything is written to the target, and both side files
            // are deleted again at the start of the next chunk attempt.
            if (s != chunk.size.toLong()) {
                Logger2.errorMsg(TAG, "invalidateChunk, file size:$s, chunk size:${chunk.size}")
                throw ClientException.md5Mismatch(
                    "invalidateEncryptedChunk",
                    "下载chunk size不一致"
                )
            }
            Logger2.debug(TAG, "downloadAndAppendChunk, validateChunk finished:$targetFile")

            // copy to target file
            Logger2.debug(TAG, "appendChunk, chunk:$chunk")
            val raf = RandomAccessFile(file, "rw")
            try {
                // Writes at chunk.offset rather than appending, so resume works only while offsets
                // equal the cumulative sizes used in downloadAndAppendChunks.
                raf.seek(chunk.offset.toLong())
                val buffer = ByteArray(1024 * 1024)
                var length: Int
                val fis = FileInputStream(targetFile)
                try {
                    while (fis.read(buffer).also { length = it } != -1) {
                        raf.write(buffer, 0, length)
                    }
                } finally {
                    fis.close()
                }
            } finally {
                raf.close()
            }

            // delete temp file
            FileUtils2.deleteFile(sourceFile)
            FileUtils2.deleteFile(targetFile)
            // Returns the download's mime type and length, not anything about the decrypted data.
            return fileEntry
        }

        /**
         * Deletes the parent directory when it has no entries or cannot be listed; it removes the
         * per-target hashed directory after a failed or cancelled run.
         */
        private fun File.removeEmptyParentDir() {
            this.parentFile?.let { parentFile ->
                if (parentFile.isDirectory) {
                    val files = parentFile.listFiles()
                    if (files == null || files.isEmpty()) {
                        FileUtils2.deleteFile(parentFile)
                    }
                }
            }
        }

        companion object {
            /**
             * Tag for most log lines here; the decryption lines use their own tag.
             */
            private const val TAG = "DownloadJob"
        }
    }
}
