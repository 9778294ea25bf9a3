/*
 * Single-method functional interface, so a lambda can serve as a completion callback.
 */
package app.privacy.api

fun interface Callback {
    fun onComplete()
}
