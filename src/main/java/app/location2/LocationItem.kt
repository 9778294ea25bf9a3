/*
 * Wraps a city-grouped location, reading its name, ids and count lazily and building a 360 by 360
 * cover model on first access.
 */
package app.location2

import app.glide.asset.AssetEntryModel
import cn.lorriren.domain.core.entity.CityGroupedLocation

class LocationItem(val location: CityGroupedLocation) {

    val name by lazy { location.name }
    val locationIds by lazy { location.locationIds }
    val count by lazy { location.count }
    val cover by lazy { AssetEntryModel(location.cover, 360, 360) }

    /**
     * Equality and hashCode compare only name, so two items with equal names are equal even if
     * their ids or counts differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LocationItem

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    /**
     * Prints the number of location ids, not the ids themselves.
     */
    override fun toString(): String {
        return "LocationItem(name='$name', locationIds=${locationIds.size})"
    }

}
