package app.base.account.platform

/** A sign-in through WeChat: what it is for and who hears the outcome. */
open class LoginRequest(val type: LoginType, val listener: LoginListener)
