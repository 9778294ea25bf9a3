/*
 * Password rule that is true only for eight or more characters; null counts as zero.
 */
package app.auth.ui

object LengthAtLeastEight : Function1<CharSequence?, Boolean> {
    override operator fun invoke(password: CharSequence?): Boolean {
        return (password?.length ?: 0) >= 8
    }
}
