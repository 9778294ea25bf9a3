/*
 * Handles a finished download by passing the saved path and the item's source path to moveFile.
 */
package app.backup.data

import app.download.repository.StateListener
import app.download3.DownloadItem
import app.util3.Logger2
import app.util3.moveFile
import multidex.appContext

class DownloadCompleteHandler : StateListener {

    override fun onStateChanged(item: DownloadItem?, savePath: String?) {
        Logger2.debug(TAG, "doOnDownloadComplete")
        // Both arguments are forced non-null with !!, so a null item or savePath throws
        // NullPointerException.
        moveFile(appContext.applicationContext, savePath!!, item!!.sourcePath)
    }

    companion object {
        private const val TAG = "CompleteHandlerImpl"
    }
}
