package app.domain.people

/** Who a marked person is to the user; the moments single out the user's own photos. */
enum class PersonRole(val label: String) {
    Unknown("未知"),
    MySelf("自己");

    companion object {
        /** The role named [name], or Unknown for a name that is none of them. */
        @JvmStatic
        fun fromString(name: String?): PersonRole = values().firstOrNull { it.name == name } ?: Unknown
    }
}
