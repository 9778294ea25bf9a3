package app.callback2

/**
 * Generic callback interface with a single no-argument action.
 */
interface Callback {
    /**
     * Takes no input and returns nothing, so any result must travel through side effects.
     */
    fun execute()
}
