/*
 * Gson-mapped record of the stored filter settings: two nullable cloud/local flags and three
 * lowercase setting names, each name turned into the matching AssetFilter enum.
 */
package space.filter

import cn.lorriren.presentation.ui.filter.AssetFilter
import com.google.gson.annotations.SerializedName

class FilterSettings(
    @SerializedName("hasCloud")
    val hasCloud: Boolean?,
    @SerializedName("hasLocal")
    val hasLocal: Boolean?,
    @SerializedName("viewBy")
    val viewByName: String?,
    @SerializedName("orderBy")
    val orderByName: String?,
    @SerializedName("mimeType")
    val mimeTypeName: String?
) {
    /**
     * Any other name, or a missing one, gives null, which FilterSettingsLoader treats as keeping
     * the filter's current grouping.
     */
    val viewByValue: AssetFilter.ViewBy? =
        when (viewByName) {
            "daily" -> AssetFilter.ViewBy.Daily
            "monthly" -> AssetFilter.ViewBy.Monthly
            "yearly" -> AssetFilter.ViewBy.Yearly
            else -> null
        }

    /**
     * Unknown or missing names give null, so the loader leaves the order untouched.
     */
    val orderByValue: AssetFilter.OrderBy? =
        when (orderByName) {
            "create_time_desc" -> AssetFilter.OrderBy.CreateTimeDesc
            "upload_time_desc" -> AssetFilter.OrderBy.UploadTimeDesc
            else -> null
        }

    /**
     * Unknown or missing names give null, so the loader leaves the media type untouched.
     */
    val mimeTypeValue: AssetFilter.MimeType? =
        when (mimeTypeName) {
            "all" -> AssetFilter.MimeType.All
            "gif" -> AssetFilter.MimeType.Gif
            "photo" -> AssetFilter.MimeType.Photo
            "video" -> AssetFilter.MimeType.Video
            else -> null
        }
}
