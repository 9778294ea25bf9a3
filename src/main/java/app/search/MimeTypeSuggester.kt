/*
 * Publishes one search document per known MIME type and finds the assets that match the chosen
 * ones. Each document uses the MIME string as its id and the type's name as its only keyword and
 * title. searchAssets turns each id back into an index with getMimeIndex, runs one query per
 * document through queryAssets, and merges the results in a set. fillResult adds the suggestion's
 * id string to the result names.
 */
package app.search

import app.space.SpaceContext
import app.domain.usecase.AssetQueryUseCase
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.MimeType
import cn.lorriren.domain.core.entity.getMimeIndex
import io.reactivex.Observable
import search.model.SearchDoc
import java.util.HashSet

internal class MimeTypeSuggester(dictionary: SearchDictionary, private val spaceContext: SpaceContext,
                                 private val getAssetEntriesByQuery: AssetQueryUseCase) :
    SuggestionSource {
  override val type: Int
    get() = 8

  override fun fillResult(suggestion: Suggestion, result: SearchResult) {
    val idStr = suggestion.searchSubject.idStr
    (result.names as MutableCollection<String>).add(idStr)
  }

  override fun createDocs(): Observable<SearchDoc> {
    return Observable.fromIterable(MimeType.allTypes)
        .map { mapToDoc(it) }
  }

  override fun searchAssets(
      doc: List<SearchDoc>, search: SearchTransaction): Collection<AssetEntry> {
    val assets = HashSet<AssetEntry>()
    for (searchDoc in doc) {
      val query = AssetQuery.create(spaceContext)
          .mimeType(getMimeIndex(searchDoc.id.idStr))
      val assetList = getAssetEntriesByQuery.queryAssets(query)
      assets.addAll(assetList)
    }
    return assets
  }

  companion object {

    private fun mapToDoc(type: MimeType): SearchDoc {
      val doc = SearchDoc()
      doc.id.type = 8
      doc.id.idStr = type.mime

      val keywords = ArrayList<String>()
      doc.keywords = keywords
      doc.keywords.add(type.name)

      // One name was just added, so the title is set to the MIME type's name.
      if (doc.keywords != null && doc.keywords.size > 0) {
        doc.title = doc.keywords[0]
      }

      return doc
    }
  }
}
