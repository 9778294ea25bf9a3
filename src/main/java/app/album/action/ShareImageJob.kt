/*
 * Turns a list of image assets into shareable content Uris and then opens a system share chooser.
 * shareImage runs on the caller's coroutine context and blocks it while Glide downloads non-local
 * assets, collecting one Uri per asset that resolves. It then switches to the main thread, where
 * ShareImageUiTask closes the progress dialog and builds a single or multiple send intent. Assets
 * that fail to download are skipped, so the chooser may receive fewer Uris than there are assets.
 */
package app.album.action

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.core.content.FileProvider
import app.events.Monitor
import app.glide.asset.AssetEntryModel
import app.util2.CommonUtils
import app.util3.FileUtils2
import app.util3.Logger2
import app.util3.StoragePaths
import cn.lorriren.domain.core.entity.AssetEntry
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ShareImageJob(
        private val context: Context,
        private val assets: List<AssetEntry>,
        private val dialog: ProgressDialog
) {

    suspend fun shareImage() {
        val uris = ArrayList<Uri>()
        // Uris keep the order of the asset list, and a null uri from either branch is dropped at
        // the end of the loop.
        assets.forEach { asset ->
            var uri: Uri? = null
            if (asset.hasLocal()) {
                uri = FileUtils2.getImageContentUri(context, File(asset.resourcePath))
            } else {
                val load = AssetEntryModel(asset, 1080, 1080)
                Logger2.verbose("ShareAction", "load = $load")
                // submit().get() waits synchronously for the file, so this must not run on the
                // main thread.
                val future = Glide.with(context).downloadOnly().load(load).submit()
                val downloadFile = try {
                    future.get()
                } catch (e: Exception) {
                    Logger2.error("ShareAction", "load = $load", e)
                    // A failed download skips only this asset, and the rest keep going.
                    return@forEach
                }
                Logger2.verbose("ShareAction", "download path = ${downloadFile.absolutePath}")
                val originName = downloadFile.name
                Logger2.verbose("ShareAction", "origin name = ${downloadFile.absolutePath}")
                // Drop the last two characters of the downloaded name and share it as .jpg
                val name = originName.substring(0, originName.length - 2)
                Logger2.verbose("ShareAction", "substring name = ${name}")
                FileUtils2.ensureDirPath(StoragePaths.shareDir)
                // Example: a downloaded name of photo.0 becomes photo, so the file is moved to
                // shareDir/photo.jpg.
                val dstFile = File(StoragePaths.shareDir, "$name.jpg")
                Logger2.verbose("ShareAction", "dst File name = ${dstFile.name} + ${dstFile.absolutePath}")
                downloadFile.renameTo(dstFile)
                // On Android R and later the Uri comes from the FileProvider authority, and
                // earlier versions use a content Uri for the moved file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    uri = FileProvider.getUriForFile(context, "tc.lorriren.fileprovider", dstFile)
                } else {
                    uri = FileUtils2.getImageContentUri(context, dstFile)
                }

                Logger2.verbose("ShareAction", "uri = $uri")
            }
            uri?.let { uris.add(it) }
        }
        withContext(Dispatchers.Main) {
            ShareImageUiTask(dialog, uris, context).show()
        }
    }

    class ShareImageUiTask(private val dialog: ProgressDialog, private val uris: ArrayList<Uri>, private val context: Context) {
        fun show() {
            // The progress dialog is closed first, on both the failure and the success path.
            if (dialog.isShowing) {
                dialog.cancel()
            }
            if (uris.size == 0) {
                CommonUtils.showToast(context, "分享失败！")
            } else {
                val intent = Intent()
                intent.type = "image/*"
                // A single Uri goes out as ACTION_SEND with one stream extra, and several go out
                // as ACTION_SEND_MULTIPLE with a list.
                if (uris.size == 1) {
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(Intent.EXTRA_STREAM, uris[0] as Parcelable)
                    FileUtils2.grantUriPermissions(context, intent, uris[0])
                } else {
                    intent.action = Intent.ACTION_SEND_MULTIPLE
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    try {
                        // Grant read access on every shared uri to each app that can handle the intent
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            val resInfoList = FileUtils2.queryActivities(context.packageManager, intent, PackageManager.MATCH_DEFAULT_ONLY) as List<ResolveInfo>
                            for (resolveInfo in resInfoList) {
                                val packageName = resolveInfo.activityInfo.packageName
                                for (uri in uris) {
                                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                            }
                        }
                    } catch (e: SecurityException) {
                        // A SecurityException while granting is only reported, and the chooser
                        // still opens.
                        Monitor.logMonitor("grantUriPermission", e.message)
                    }
                }

                context.startActivity(Intent.createChooser(intent, "分享到"))
            }
        }
    }
}
