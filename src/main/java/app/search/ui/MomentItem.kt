/*
 * Wraps a moment entry with its cover, exposing the moment's id, tag count and subtitle.
 */
package app.search.ui

import app.glide.asset.AssetEntryModel
import app.moment.importer.MomentEntry
import app.util2.CommonUtils

internal class MomentItem(val momentEntry: MomentEntry, val cover: AssetEntryModel?) {

    val id: String = momentEntry.moment.id
    val tagCount = CommonUtils.unboxInteger(momentEntry.moment.composeType?.types?.size)
    /**
     * This is empty when the moment has no subtitle.
     */
    val description = momentEntry.moment.subTitle ?: ""
}
