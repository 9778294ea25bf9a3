/*
 * Turns a list of new photos into QR text by scanning only the first entry's file, and only if its
 * path differs from the one last stored under NEW_PHOTO_TO_RECOGNIZE.
 */
package app.home

import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.functions.Function
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.util2.CommonUtils

internal class ResourcePathMapper constructor() :
    Function<List<AssetEntry>, String> {

    /**
     * Returns the empty string for an empty list, an already-seen path, or a scan that finds
     * nothing.
     */
    override fun apply(it: List<AssetEntry>): String {
        var executeStatus = ""
        if (it.isNotEmpty()) {
            val settingsStore = SettingsStore.getInstance()
            if (settingsStore.configCache.getString(SettingKey.NEW_PHOTO_TO_RECOGNIZE) != it[0].resourcePath) {
                // The path is stored before scanning, so a photo without a QR code isn't scanned
                // again. For example, a repeat of path A returns "" at once, and a new path B is
                // stored, then scanned.
                settingsStore.setNewPhotoToRecognize( it[0].resourcePath);
                val resultStr = CommonUtils.scanQrCode(it[0].resourcePath)
                if (resultStr != null) {
                    executeStatus = resultStr
                }
            }
        }
        return executeStatus
    }
}
