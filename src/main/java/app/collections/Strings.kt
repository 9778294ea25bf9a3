package app.collections

object Strings {
    /**
     * Returns the start index of the last match of [searchString] (as a regex) in [string], or -1.
     */
    @JvmStatic
    fun lastIndexOf(string: String?, searchString: String?): Int {
        return if (string == null || searchString == null) {
            -1
        } else {
            // searchString is compiled as a regex, so metacharacters need escaping and an invalid
            // pattern throws.
            val matches = Regex(searchString).findAll(string, 0)
            // Example: string "abab" with pattern "b" gives 3.
            if (!matches.iterator().hasNext()) -1 else matches.last().range.first
        }
    }
}
