/*
 * Empty class with no members.
 */
package app.privacy.api

class PrivacyConstants
