/*
 * Immutable space token with its end time and its display text.
 */
package module.provider

public data class SpaceToken(public val token: String, public val tokenTime: Long, public val tokenTimeInfo: String)
