/*
 * Limits a priority group to maxTouch triggers per process.
 */
package app.frequency

data class FrequencyRule(val groupId: Int, val maxTouch: Int)
