/*
 * Contract that loads a resource by name and returns a success flag.
 */
package app.privacy.api

interface ResourceLoader {
    fun load(name: String): Boolean
}
