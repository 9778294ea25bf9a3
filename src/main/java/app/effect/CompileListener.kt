/*
 * Receives compile callbacks for a SynoRioMaker export. It keeps the maker's compiling flag
 * current and passes progress and errors to the optional callback. On success it strips a .tmp
 * suffix, moves the file into the maker's outputDir, and then removes the movie temp directory.
 */
package app.effect

import app.util2.CommonUtils.logDebug
import app.util3.FileUtils2
import com.ss.android.vesdk.VEListener
import java.io.File

class CompileListener(
    val maker: SynoRioMaker,
    val outputPath: String,
    val callback: ExportCallback?
) : VEListener.VEEditorCompileListener {
    override fun onCompileDone() {
        maker.apply {
            compiling = false
            editor?.setSurfaceReDraw(false)
        }
        logDebug("SynoRioMaker.makeVideo.onCompileDone:$outputPath")
        logDebug("copy temp file")
        var tempFile = File(outputPath)
        if (tempFile.exists()) {
            var fileName = FileUtils2.getFileName(outputPath)
            // For example, movie.mp4.tmp becomes movie.mp4, and any other name is kept unchanged.
            if (fileName.endsWith(".tmp")) {
                fileName = fileName.substring(0, fileName.length - ".tmp".length)
            }
            // Inside also, tempFile is still the old file. renameTo's result is ignored, and the
            // existence check below picks completion or error.
            tempFile = File(maker.outputDir + fileName).also {
                tempFile.renameTo(it)
            }
        }
        if (tempFile.exists()) {
            callback?.onComplete(tempFile.absolutePath, maker.transformedPhotos.map { it.transformedPath })
        } else {
            callback?.onError(-1, -1, -1f, "rename temp file error")
        }
        FileUtils2.deleteRecursively(File(maker.getMovieTempDir()))
    }

    override fun onCompileError(code: Int, extra: Int, progress: Float, msg: String) {
        maker.compiling = false
        logDebug("SynoRioMaker.makeVideo.onCompileError:$msg")
        callback?.onError(code, extra, progress, msg)
    }

    override fun onCompileProgress(progress: Float) {
        maker.compiling = true
        logDebug("SynoRioMaker.makeVideo.onCompileProgress:$progress")
        logDebug("SynoRioMaker.makeVideo.onCompileProgress.getUsedHeap:${maker.getUsedHeapMb()}M")
        callback?.onProgress(progress)
    }
}
