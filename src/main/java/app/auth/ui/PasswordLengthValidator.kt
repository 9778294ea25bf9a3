/*
 * Accepts text of eight or more characters; null counts as zero length.
 */
package app.auth.ui

object PasswordLengthValidator : (CharSequence?) -> Boolean {

    override fun invoke(value: CharSequence?): Boolean {
        return (value?.length ?: 0) >= 8
    }
}
