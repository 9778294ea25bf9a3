package app.gecko

import android.content.res.AssetManager
import com.bytedance.geckox.model.UpdatePackage
import io.reactivex.SingleObserver
import lorriren.commonutil.AppContext
import java.io.File
import java.io.FileNotFoundException

/**
 * The resource packages of the moment template sets. A set's channel is named after the set. No
 * update server is reached here: a package counts once it lies under [GeckoDelegate.rootDir], where
 * the packages that the app ships in its assets (gecko/accessKey/channel/version/) are put first.
 */
object GeckoManager {
    @JvmStatic
    fun getChannel(configSetName: String): String = configSetName

    @JvmStatic
    fun templateKey(configSetName: String): String = getChannel(configSetName)

    /** Copies each file of the app's built-in packages under [path] that the device lacks. */
    private fun unpackBuiltIn(assets: AssetManager, path: String) {
        val children = assets.list(path) ?: return
        children.forEach { unpackBuiltIn(assets, "$path/$it") }
        val target = File(GeckoDelegate.rootDir, path.substringAfter('/'))
        if (children.isEmpty() && path.contains('/') && !target.exists()) {
            target.parentFile?.mkdirs()
            assets.open(path).use { input -> target.outputStream().use { input.copyTo(it) } }
        }
    }

    class Updater {
        /** Answers [observer] with the newest package of [channel] on the device, or an error if none is. */
        class UpdateTask(private val channel: String, private val observer: SingleObserver<UpdatePackage>) {
            fun start() {
                unpackBuiltIn(AppContext.getContext().assets, "gecko")
                var newest: UpdatePackage? = null
                File(GeckoDelegate.rootDir).listFiles()?.forEach { accessKeyDir ->
                    File(accessKeyDir, channel).listFiles()?.forEach { versionDir ->
                        val version = versionDir.name.toLongOrNull()
                        if (version != null && version > (newest?.version ?: -1L)) {
                            newest = UpdatePackage(accessKeyDir.name, channel, null, version)
                        }
                    }
                }
                val found = newest
                if (found == null) {
                    observer.onError(FileNotFoundException("no package of channel $channel"))
                } else {
                    observer.onSuccess(found)
                }
            }
        }
    }
}
