package app.moment.placeholder

import app.moment.importer.Moment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * The placeholders of a moment's brief title, written {name} or {name:arg}: the moment's place,
 * person, or the date of its newest content in the format that arg gives.
 */
object MomentPlaceholders {
    /** The functions by their lower-case key, filled on first use. */
    val functions = HashMap<String, PlaceholderFunction>()
    val pattern: Pattern = Pattern.compile("\\{(\\w+)(?::([^}]*))?\\}")

    enum class PlaceholderFunction(val key: String) {
        COUNTRY("country") {
            override fun evaluate(moment: Moment): String? = moment.country
        },
        PROVINCE("province") {
            override fun evaluate(moment: Moment): String? = moment.province
        },
        CITY("city") {
            override fun evaluate(moment: Moment): String? = moment.city
        },
        PERSON("person") {
            override fun evaluate(moment: Moment): String? = moment.person
        },
        DATE("date") {
            override fun evaluate(moment: Moment): String? =
                SimpleDateFormat(arg ?: "yyyy-MM-dd", Locale.getDefault()).format(Date(moment.lastedContentTime))
        };

        var arg: String? = null

        abstract fun evaluate(moment: Moment): String?
    }
}
