/*
 * Groups location ids under a name with a cover asset; count is declared in the body, so equals,
 * hashCode and copy ignore it.
 */
package cn.lorriren.domain.core.entity

data class CityGroupedLocation(val name: String, val locationIds: Set<String>,
                               val cover: AssetEntry) {

    var count = 0
}
