package app.search

/**
 * Splits a search text into words: SearchEngine.tokenize calls prepare, then splits at delimiters.
 */
class SearchTokenizer {
    val delimiters = StringBuilder()

    fun prepare() {
        if (delimiters.isEmpty()) {
            delimiters.append(" \t\n,.;:!?，。；：！？、")
        }
    }
}
