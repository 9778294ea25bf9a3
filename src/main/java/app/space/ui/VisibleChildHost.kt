package app.space.ui

/** A screen that holds child screens and tells whether one of them is showing. */
interface VisibleChildHost {
    fun hasVisibleChild(): Boolean
}
