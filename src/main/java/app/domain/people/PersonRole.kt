package app.domain.people

/** Who a marked person is to the user; the moments single out the user's own photos. */
enum class PersonRole {
    Unknown,
    MySelf
}
