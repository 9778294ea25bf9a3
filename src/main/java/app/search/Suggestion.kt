package app.search

import search.model.DocKey

/**
 * One hit of a search: the matched doc's title and the key of what it stands for.
 */
class Suggestion {
    var text: String? = null
    var searchSubject: DocKey = DocKey()
}
