/*
 * Contract for any component that needs a no-argument init call.
 */
package app.privacy.api

interface Initializable {
    fun init()
}
