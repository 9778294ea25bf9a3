package app.search

/**
 * What the user typed; SearchEngine.tokenize splits [text] into the transaction's words.
 */
class SearchRequest {
    var text: String = ""
}
