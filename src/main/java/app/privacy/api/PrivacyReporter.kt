/*
 * Contract that reports a payload under a string type.
 */
package app.privacy.api

interface PrivacyReporter {
    fun report(type: String, payload: PrivacyPayload)
}
