package app.search

/**
 * The keywords that the suggesters index for media types (1 image, 3 video), tags (by tag id) and
 * time ranges (by range name). Tags and time ranges have no keywords of their own here: a time
 * range then falls back to its name, and a tag is indexed by TagNameSuggester under its name.
 */
class SearchDictionary {
    val mediaTypeKeywords: Map<Byte, List<String>> =
        mapOf(1.toByte() to listOf("图片", "照片"), 3.toByte() to listOf("视频"))

    val tagKeywords: Map<Long, List<String>> = emptyMap()

    val timeRangeKeywords: Map<String, List<String>> = emptyMap()
}
