/*
 * Empty marker type for data handed to the reporter.
 */
package app.privacy.api

interface PrivacyPayload
