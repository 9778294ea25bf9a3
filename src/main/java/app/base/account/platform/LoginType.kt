package app.base.account.platform

/** What a platform authorisation is asked for. */
enum class LoginType {
    LOGIN,
    BIND,
}
