/*
 * Empty marker type accepted as a privacy status change listener.
 */
package app.privacy.api

interface PrivacyStatusListener
