package app.base.account.platform

/** A sign-in through QQ, which answers through the host activity's result. */
class QqLoginRequest(type: LoginType, listener: LoginListener) : LoginRequest(type, listener)
