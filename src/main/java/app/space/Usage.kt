/*
 * Holds a usage amount, its quota and the quota's display text.
 */
package app.space

data class Usage(val usage: Long, val quota: Long, val quotaDisplay: String)
