package text.keyword

/**
 * Splits free text (memos, names) into the keywords the search index stores: runs of letters and
 * digits, lower-cased, each once, in the order they first appear.
 */
class KeywordExtractor {

    fun extract(text: String): List<String> {
        val keywords = LinkedHashSet<String>()
        val word = StringBuilder()
        for (ch in text) {
            if (Character.isLetterOrDigit(ch)) {
                word.append(ch.lowercaseChar())
            } else if (word.isNotEmpty()) {
                keywords.add(word.toString())
                word.setLength(0)
            }
        }
        if (word.isNotEmpty()) {
            keywords.add(word.toString())
        }
        return ArrayList(keywords)
    }

    companion object {
        @JvmStatic
        val instance = KeywordExtractor()
    }
}
