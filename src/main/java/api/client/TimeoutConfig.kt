/*
 * Holds a fixed array of four timeout values, from 1000 up to 10000.
 */
package api.client

object TimeoutConfig {
    val timeouts = arrayOf(1000, 1000, 3000, 10000)
}
