package app.base.account.platform

/** Hears how a sign-in through another platform (WeChat, QQ) ended. */
interface LoginListener {
    fun onSuccess()
    fun onFailure(t: Throwable)
}
