/*
 * Abstract callback that receives either a typed result or a failure.
 */
package account.entity

abstract class AuthCallback<T> {
    abstract fun onSuccess(result: T)
    abstract fun onError(throwable: Throwable)
}
