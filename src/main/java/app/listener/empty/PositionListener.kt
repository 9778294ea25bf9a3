/*
 * A callback that receives an integer position when it changes.
 */
package app.listener.empty

interface PositionListener {
    fun onPositionChanged(position: Int)
}
