package app.search.ui

import app.domain.people.Person
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.TimeRange

/**
 * What one search found, mapped for the search screens: the photos, and the albums, people,
 * categories, locations and moments they show a section of each.
 */
class SearchCriteria internal constructor(
    val textToSearch: String,
    val assetEntries: Collection<AssetEntry>,
    internal val albums: List<AlbumItem>,
    val peoples: Collection<Person>,
    val categories: List<WrappedTag>,
    val locations: List<LocationGroup>,
    val colors: List<WrappedTag>,
    val types: Collection<Byte>,
    val timeRanges: Collection<TimeRange>,
    val mimes: Collection<String>,
    internal val moments: List<MomentItem>
)
