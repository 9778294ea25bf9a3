/*
 * How a filter item responds to taps. None items get no click listener.
 */
package space.filter

enum class ClickType {
    None,
    Single,
    Multi
}
