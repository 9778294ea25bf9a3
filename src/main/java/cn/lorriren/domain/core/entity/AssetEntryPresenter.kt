package cn.lorriren.domain.core.entity

import android.net.Uri
import app.prefs2.SettingsStore
import java.io.File

/**
 * Where an entry's pictures are read from: the local file when there is one, else the resource
 * host that the settings name, by the asset's cloud id.
 */
object AssetEntryPresenter {
    /** The original file of a cloud asset; format it with the cloud id. */
    @JvmStatic
    val templateMediaOriginal: String
        get() = SettingsStore.getInstance().resourceHost + "/origin/%d"

    @JvmStatic
    fun getAssetOriginalUri(entry: AssetEntry): Uri =
        localUri(entry) ?: Uri.parse(String.format(templateMediaOriginal, entry.asset.cloudId))

    /** A picture of about width by height pixels. */
    @JvmStatic
    fun getAssetThumbUri(entry: AssetEntry, width: Int, height: Int): Uri =
        localUri(entry) ?: Uri.parse(
            SettingsStore.getInstance().resourceHost + "/thumb/" + entry.asset.cloudId + "?w=" + width + "&h=" + height
        )

    @JvmStatic
    fun getVideoThumbnailStreamUrl(entry: AssetEntry): Uri =
        Uri.parse(SettingsStore.getInstance().resourceHost + "/stream/" + entry.asset.cloudId)

    private fun localUri(entry: AssetEntry): Uri? = entry.resourcePath?.let { Uri.fromFile(File(it)) }
}
