package app.migration

/**
 * email and refCode are plain constructor parameters, not stored properties.
 */
class UserInfo(
    @g.l.c.c0.b("id")
    val userId: Long?,

    @g.l.c.c0.b("name")
    val name: String?,

    email: String?,

    @g.l.c.c0.b("mobile")
    val mobile: String?,

    refCode: String?
)
