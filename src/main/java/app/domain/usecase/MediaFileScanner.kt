package app.domain.usecase

import app.asset.entry.AssetEntryManager
import java.io.File

class MediaFileScanner(val assetEntryMgr: AssetEntryManager) {

    /**
     * Returns this folder's files first, then the files found in its subfolders, recursively.
     */
    fun listMediaFiles(file: File): List<File> {
        val foundMedia = mutableListOf<File>()
        val dirs = mutableListOf<File>()
        var ignore = false

        file.listFiles().forEach { f ->
            if (f.isFile) {
                // a .nomedia file drops the files of this folder, sub folders are still scanned
                if (f.name == ".nomedia") {
                    // Files listed before the .nomedia file are dropped too, not only the ones
                    // after it.
                    foundMedia.clear()
                    ignore = true
                }
                if (!ignore) foundMedia.add(f)
            } else if (f.isDirectory) {
                dirs.addAll(listMediaFiles(f))
            }
        }

        return foundMedia + dirs
    }
}
