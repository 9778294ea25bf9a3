/*
 * Holds one mutable time value as a Long, with no behavior.
 */
package app.collections

internal class Timestamp(@JvmField var time: Long)
