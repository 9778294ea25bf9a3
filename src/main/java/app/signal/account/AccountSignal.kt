package app.signal.account

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Whether the home start has a signed-in user: false until the start's flow calls init() (after the
 * sign-in page when one was needed), so that the start's "after_login" stage can wait for it.
 */
object AccountSignal {
    private val signedIn: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    @JvmStatic
    fun init() {
        signedIn.onNext(true)
    }

    @JvmStatic
    fun observe(): Observable<Boolean> = signedIn.distinctUntilChanged()
}
