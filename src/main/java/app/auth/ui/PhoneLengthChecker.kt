/*
 * Function object that accepts text only when it is non-null and longer than three characters,
 * shared through one companion instance.
 */
package app.auth.ui

internal class PhoneLengthChecker : (CharSequence?) -> Boolean {
    companion object {
        val instance = PhoneLengthChecker()
    }
    override operator fun invoke(text: CharSequence?): Boolean {
        return text != null && text.length > 3
    }
}
