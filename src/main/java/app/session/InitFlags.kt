/*
 * Holds a process-wide ready flag; @Volatile makes a write on one thread visible to readers on
 * other threads.
 */
package app.session

object InitFlags {
  @JvmField
  @Volatile var ready = false
}
