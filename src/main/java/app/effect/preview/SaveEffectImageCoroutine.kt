/*
 * Moves a generated image into the save directory. It tries the plain file name first, then
 * name(1).ext, name(2).ext and so on, until a candidate path passes the check inside exists. The
 * accepted path becomes imagePath and a success toast is shown.
 */
package app.effect.preview

import app.menu.StringIds
import app.util2.CommonUtils
import app.util3.Logger2
import app.util3.MediaFileMover
import app.util3.StoragePaths
import java.io.File

/**
 * 保存生成的图片，目标文件已存在时在文件名后追加序号
 */
internal fun EffectImagePreviewFragment.saveEffectImage(outputPath:String?) {
    // A missing output path is reported as "保存失败!" and nothing is moved.
    if (outputPath == null) {
        this.errorHandler.onError(null, "保存失败!")
        return
    }

    val fileName = File(outputPath).name
    fun exists(index: Int): Boolean {
        var savePath = StoragePaths.getSaveDir() + File.separator
        savePath += if (index == 0) {
            fileName
        } else {
            // The name splits at its first dot, so "a.b.jpg" with index 2 becomes "a(2).b.jpg",
            // and "photo" without a dot becomes "photo(2)".
            val winterDotIdx = fileName.indexOf(".")
            if (winterDotIdx < 0) {
                fileName + "(" + index + ")"
            } else {
                val suffix = fileName.substring(winterDotIdx)
                val name = fileName.substring(0, winterDotIdx)
                val uniqueName = name + "(" + index + ")"
                uniqueName + suffix
            }
        }

        // A true result rejects this candidate so the caller tries the next index; false moves the
        // file here.
        return if (g.e.a.a.a.d(savePath)) {
            false
        } else {
            Logger2.debug("EffectImagePreviewFragment", "savePath: $savePath")
            // Throws from !! if the fragment has no context at this point.
            MediaFileMover.moveFile(this.context!!, outputPath, savePath)
            this.imagePath = savePath
            CommonUtils.showToast(this.context, StringIds.save_success)
            true
        }
    }

    // The loop has no upper bound and ends only when some candidate is accepted.
    var index = 0
    while (true)
        if (exists(index)) return
        else index += 1
}
