/*
 * Contract for screens exposing a title and description, implemented by both auth fragments here.
 */
package app.auth.ui

interface TitleProvider {
    val title:CharSequence
    val description:CharSequence
}
