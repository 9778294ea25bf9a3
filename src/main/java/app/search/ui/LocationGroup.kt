/*
 * One location result: its title, valid location ids, cover and asset count.
 */
package app.search.ui

import app.glide.asset.AssetEntryModel

class LocationGroup(
    val title: String,
    val locationIds: List<String>,
    val cover: AssetEntryModel?,
    val count: Int
)
