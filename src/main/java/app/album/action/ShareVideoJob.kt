/*
 * Shares one video asset. A local file becomes a video content Uri, and otherwise
 * ShareAction.prepareVideoUri supplies the Uri. ShareVideoUiTask then runs on the main thread to
 * close the progress dialog and open a send chooser or show a failure toast.
 */
package app.album.action

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util2.CommonUtils
import app.util3.FileUtils2
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ShareVideoJob(
        private val entry: AssetEntry,
        private val context: Context,
        private val dialog: ProgressDialog
) {

    suspend fun shareSingleVideo() {
        val uri = if (entry.hasLocal()) {
            FileUtils2.getVideoContentUri(context, File(entry.resourcePath))
        } else {
            try {
                ShareAction.prepareVideoUri(context, entry)
            } catch (e: Throwable) {
                Logger2.errorMsg("ShareMediaAction", "downloadVideo err:$e")
                withContext(Dispatchers.Main) {
                    DownloadFailedToast(context).show()
                }
                null
            }
        }
        withContext(Dispatchers.Main) {
            ShareVideoUiTask(dialog, uri, context).show()
        }
    }

    class ShareVideoUiTask(private val dialog: ProgressDialog, private val uri: Uri?, private val context: Context) {
        fun show() {
            if (dialog.isShowing) {
                dialog.cancel()
            }
            // A null uri means there is nothing to share, so the chooser opens only for a non-null
            // one.
            if (uri == null) {
                CommonUtils.showToast(context, "分享失败！")
            } else {
                val intent = Intent()
                intent.type = "video/*"
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // Read permission is granted on the intent before the chooser wraps it.
                FileUtils2.grantUriPermissions(context, intent, uri)
                context.startActivity(Intent.createChooser(intent, "分享到"))
            }
        }
    }

    class DownloadFailedToast(private val context: Context) {
        fun show() {
            CommonUtils.showToast(context, "下载失败！")
        }
    }
}
