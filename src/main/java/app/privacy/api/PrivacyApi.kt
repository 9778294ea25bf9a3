/*
 * Privacy contract covering init, listener registration, and permission checks or policy lookups
 * by scope, name and action.
 */
package app.privacy.api

interface PrivacyApi {

    fun init()

    fun addPrivacyStatusChangeListener(listener: PrivacyStatusListener)

    fun isAllowed(scope: String, name: String, action: Int): Boolean

    fun fetchPolicy(scope: String, name: String, action: Int): String
}
