/*
 * Contract that opens a source given as a string and returns success.
 */
package app.privacy.api

interface SourceOpener {
    fun open(source: String): Boolean
}
