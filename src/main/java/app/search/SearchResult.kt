/*
 * Collects what a search returns: matched assets, set by getResult and null before that, plus sets
 * of albums and other entities that suggestion sources add in fillResult. Because these are
 * HashSets, repeated additions of equal elements keep one copy.
 */
package app.search

import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.domain.core.entity.TimeRange
import app.moment.importer.Moment
import app.domain.people.Person

/**
 * 搜索结果
 *
 */
class SearchResult {

    var assetEntries: Collection<AssetEntry>? = null

    val albums: MutableCollection<Album> = HashSet()

    val subjects: MutableCollection<Person> = HashSet()

    val tags: MutableCollection<Tag> = HashSet()

    val texts: MutableCollection<String> = HashSet()

    val excludedTags: MutableCollection<Tag> = HashSet()

    val types: MutableCollection<Byte> = HashSet()

    val timeRanges: MutableCollection<TimeRange> = HashSet()

    val names: MutableCollection<String> = HashSet()

      val faces: MutableCollection<Moment> = HashSet()

    override fun toString(): String {
        return "assetEntries" + assetEntries
    }

}
