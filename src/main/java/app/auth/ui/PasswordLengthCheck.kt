/*
 * Accepts a password of eight or more characters; null counts as length zero.
 */
package app.auth.ui

object PasswordLengthCheck : Function1<CharSequence?, Boolean> {
    override fun invoke(not: CharSequence?): Boolean {
        return (not?.length ?: 0) >= 8
    }
}
