package cn.lorriren.domain.core.entity

/**
 * The place an asset was taken, from country down to street, with the names of businesses
 * nearby. Assets refer to it by id.
 */
open class Location(
    val id: String = "",
    val country: String? = null,
    val province: String? = null,
    val city: String? = null,
    val district: String? = null,
    val street: String? = null,
    val business: List<String>? = null
) {
    /** The most precise name: the business, else the street, district, city, province, country. */
    val title: String?
        get() = business?.joinToString("")?.takeIf { it.isNotEmpty() }
            ?: listOf(street, district, city, province, country).firstOrNull { !it.isNullOrEmpty() }

    /** The city, or the province where no city is given (as for municipalities). */
    val correctCity: String
        get() = if (!city.isNullOrEmpty()) city else province ?: ""

    fun isValid(): Boolean = this !== UNKNOWN_LOCATION && !formatString().isEmpty()

    /** The address as one text, country first, the way it is written in Chinese. */
    fun formatString(): String =
        listOf(country, province, city, district, street).filterNotNull().joinToString("") +
                (business?.joinToString("") ?: "")

    /** Country, province, city and district, each name once (a municipality is its province). */
    fun formatCityDistinct(): String =
        listOf(country, province, city, district).filterNot { it.isNullOrEmpty() }.distinct().joinToString("")

    override fun toString(): String = "Location(id=$id, ${formatString()})"

    companion object {
        @JvmField
        val UNKNOWN_LOCATION = Location()
    }
}
