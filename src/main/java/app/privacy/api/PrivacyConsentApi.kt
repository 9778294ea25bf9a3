/*
 * Consent contract whose request methods report the user's decision through a Boolean callback.
 */
package app.privacy.api

interface PrivacyConsentApi {
    fun init()

    /**
     * 直接请求用户授权政策
     */
    fun requestConsent(callback: (Boolean) -> Unit)

    /**
     * 定向请求用户授权政策
     */
    fun requestConsentFor(force: Boolean, reason: String, callback: (Boolean) -> Unit)
}
