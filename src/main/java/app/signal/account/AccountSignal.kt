package app.signal.account

import account.passport.impl.AccountServiceImpl
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Whether a user is signed in (AccountServiceImpl.isLogin), checked now and then every second, so
 * that the start's "after_login" stage can wait for it.
 */
object AccountSignal {
    @JvmStatic
    fun observe(): Observable<Boolean> =
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .map { AccountServiceImpl.isLogin() }
            .distinctUntilChanged()
}
