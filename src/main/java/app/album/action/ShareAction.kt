/*
 * Shares up to nine selected album assets, either one video or a group of images, and never both
 * kinds at once. shareAssets checks the selection, shows toasts for the cases it rejects, logs the
 * click, and hands the work to ShareVideoJob or ShareImageJob along with a progress dialog it has
 * already shown. prepareVideoUri downloads a video's original through Glide and moves it into the
 * downloads directory as an .mp4. It then returns a FileProvider content Uri for that file.
 */
package app.album.action

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.res2.StringResources
import app.activity.FragmentTracker
import app.util3.FileUtils2
import app.util3.Logger2
import app.util3.StoragePaths
import app.coroutine.CoroutineHelper
import app.events.Monitor
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import com.bumptech.glide.Glide
import app.util2.ToastUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object ShareAction {
    @JvmStatic
    fun shareAssets(context: Context, assets: List<AssetEntry>) {
        // A selection of exactly 9 goes through; 10 or more is turned away before any logging.
        if (assets.size > 9) {
            ToastUtils.showToast(context, "最多分享9张照片哦~")
            return
        }
        Monitor.logGroup03(
            "share_click",
            FragmentTracker.currentName(),
            FragmentTracker.previousName(),
            assets.size
        )
        // Video clips count as videos, and an asset that is neither a video nor an image lands in
        // neither list.
        val videos = ArrayList<AssetEntry>()
        assets.forEach {
            if (it.asset.isVideo || it.asset.isVideoClip)
                videos.add(it)
        }
        val images = ArrayList<AssetEntry>()
        assets.forEach {
            if (it.asset.isImage)
                images.add(it)
        }
        if (videos.isNotEmpty() && images.isNotEmpty()) {
            ToastUtils.showToast(
                context,
                StringResources.sharing_video_and_photo_at_same_time_not_support
            )
        } else {
            // If there are no videos, control falls to the image branch, even when images is
            // empty.
            if (videos.size > 1) {
                ToastUtils.showToast(
                    context,
                    StringResources.sharing_only_support_single_video
                )
            } else if (videos.size == 1) {
                val video = videos.first()
                // The limit is 10 * 1024 * 1024 = 10485760 bytes and applies only to videos
                // without a local copy.
                if (!video.hasLocal() && video.asset.size > 10 * 1024 * 1024) {
                    ToastUtils.showToast(context, "云端视频分享限制10M以下文件")
                } else {
                    val pd = ProgressDialog(context)
                    pd.show()
                    CoroutineHelper.launch { ShareVideoJob(video, context, pd).shareSingleVideo() }
                }
            } else {
                val pd = ProgressDialog(context)
                pd.show()
                // The image job runs on Dispatchers.IO inside a new MainScope.
                MainScope().launch(
                    Dispatchers.IO,
                    block = { ShareImageJob(
                            context,
                            images,
                            pd
                        ).shareImage() }
                )
            }
        }
    }

    fun prepareVideoUri(context: Context, video: AssetEntry): Uri? {
        val uri = AssetEntryPresenter.getAssetOriginalUri(video)
        Logger2.verbose("ShareAction", "assetThumbUri = $uri")
        // future.get() blocks until the download finishes, so this method must not run on the main
        // thread.
        val future = Glide.with(context).downloadOnly().load(uri).submit()
        val imageFile = future.get()
        Logger2.verbose("ShareAction", "download path = ${imageFile.absolutePath}")
        val name = imageFile.name
        Logger2.verbose("ShareAction", "origin name = ${imageFile.absolutePath}")
        // drop the last two characters of the cached file name before renaming it to .mp4
        val subName = name.substring(0, name.length - 2)
        Logger2.verbose("ShareAction", "substring name = $subName")
        val toPath = File(StoragePaths.getDownloadsDir(), "$subName.mp4")
        Logger2.verbose(
            "ShareAction",
            "dst File name = ${toPath.name} + ${toPath.absolutePath}"
        )
        imageFile.renameTo(toPath)
        // The authority must match a provider declared in the manifest, and toPath must lie under
        // that provider's configured paths.
        val fromFile = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            toPath
        )
        Logger2.verbose("ShareAction", "uri = $fromFile")
        if (fromFile == null) {
            FileUtils2.deleteFile(toPath)
        }
        return fromFile
    }
}
