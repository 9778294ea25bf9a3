/*
 * Offers two fixed media types as search documents and finds assets of the chosen types. Each
 * document stores the type byte in its long id under document type 7 and takes its keywords from
 * the dictionary. searchAssets runs one query per chosen document and merges the results in a set.
 * fillResult narrows the suggestion's long id back to a byte for the result types.
 */
package app.search

import app.space.SpaceContext
import app.domain.usecase.AssetQueryUseCase
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import io.reactivex.Observable
import search.model.SearchDoc
import java.util.HashSet

internal class MediaTypeSuggester
(private val dictionary: SearchDictionary,
 private val spaceContext: SpaceContext,
 private val getAssetEntriesByQuery: AssetQueryUseCase) : SuggestionSource {

  override fun fillResult(suggestion: Suggestion, result: SearchResult) {
    val searchSubject = suggestion.searchSubject
    (result.types as MutableCollection<Byte>).add(searchSubject.idLong.toInt().toByte())
  }

  override fun createDocs(): Observable<SearchDoc> {
    // 1 = image, 3 = video
    return Observable.just(1.toByte(), 3.toByte())
        .map { this.mapToDoc(it) }
  }

  override fun searchAssets(
      doc: List<SearchDoc>, search: SearchTransaction): Collection<AssetEntry> {
    val assets = HashSet<AssetEntry>()
    for (searchDoc in doc) {
      val query = AssetQuery.create(spaceContext)
      val type = searchDoc.id.idLong.toInt().toByte()
      // Type 3 excludes images and type 1 excludes videos; any other byte adds no media filter to
      // the query.
      if (type == 3.toByte()) {
        query.excludeImage()
      } else if (type == 1.toByte()) {
        query.excludeVideo()
      }
      val assetList = getAssetEntriesByQuery.queryRepo.queryAll(query)
      // The set drops assets matched by more than one document, so choosing both types lists each
      // asset once.
      assets.addAll(assetList)
    }
    return assets
  }

  override val type: Int
    get() = 7

  private fun mapToDoc
      (mediaType: Byte): SearchDoc {
    val doc = SearchDoc()
    doc.id.type = 7
    doc.id.idLong = mediaType.toLong()

    // This is null when the dictionary has no entry for the byte, and then the title is left
    // unset.
    doc.keywords = dictionary.mediaTypeKeywords[mediaType]

    if (doc.keywords != null && doc.keywords.size > 0) {
      doc.title = doc.keywords[0]
    }

    return doc
  }
}
