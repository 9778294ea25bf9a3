/*
 * Contract that answers whether a feature, identified by an integer, is enabled.
 */
package app.privacy.api

interface FeatureGate {
    fun isEnabled(feature: Int): Boolean
}
